/*
 * Binds the mesas_item_modern layout, a MaterialCardView root holding eleven required children,
 * into twelve typed fields. Either inflate method builds the view tree and hands its root to bind,
 * which treats the root as cardMesas and looks up the children in a fixed order. The private
 * constructor is reached only when every lookup succeeds, so a binding never holds a null view;
 * otherwise bind throws NullPointerException naming the first child not found.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;

public final class MesasItemModernBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardMesas;

  @NonNull
  public final LinearLayout centerContent;

  @NonNull
  public final ConstraintLayout constraintMesas;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView labelMesa;

  @NonNull
  public final LinearLayout mesaInfo;

  @NonNull
  public final LinearLayout rightContent;

  /**
   * Declared as plain View, so bind accepts any view type under that id.
   */
  @NonNull
  public final View statusIndicator;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewMonto;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView tvTimer;

  private MesasItemModernBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardMesas, @NonNull LinearLayout centerContent,
      @NonNull ConstraintLayout constraintMesas, @NonNull ImageView ivIcono,
      @NonNull TextView labelMesa, @NonNull LinearLayout mesaInfo,
      @NonNull LinearLayout rightContent, @NonNull View statusIndicator, @NonNull TextView textView,
      @NonNull TextView textViewMonto, @NonNull TextView textViewNombre,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.cardMesas = cardMesas;
    this.centerContent = centerContent;
    this.constraintMesas = constraintMesas;
    this.ivIcono = ivIcono;
    this.labelMesa = labelMesa;
    this.mesaInfo = mesaInfo;
    this.rightContent = rightContent;
    this.statusIndicator = statusIndicator;
    this.textView = textView;
    this.textViewMonto = textViewMonto;
    this.textViewNombre = textViewNombre;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MesasItemModernBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MesasItemModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the card itself instead of the parent, which bind
    // requires; the parent still supplies layout parameters, and attaching happens next, so a null
    // parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.mesas_item_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MesasItemModernBinding bind(@NonNull View rootView) {
    // The card is the root cast directly, so getRoot and cardMesas return one object, and a root
    // of another type throws ClassCastException before any lookup.
    MaterialCardView cardMesas = (MaterialCardView) rootView;

    // When a required child is missing, id holds the resource that was not found.
    int id;
    // Lookups stop at the first null, leaving id set to that child: a layout lacking both mesaInfo
    // and tvTimer reports mesaInfo, since mesaInfo is checked earlier.
    missingId: {
      id = R.id.centerContent;
      // findChildViewById takes its return type from the assignment, so each result is cast to the
      // declared widget type; a view of the wrong class under an id fails with ClassCastException
      // rather than yielding null.
      LinearLayout centerContent = ViewBindings.findChildViewById(rootView, id);
      if (centerContent == null) {
        break missingId;
      }

      id = R.id.constraintMesas;
      ConstraintLayout constraintMesas = ViewBindings.findChildViewById(rootView, id);
      if (constraintMesas == null) {
        break missingId;
      }

      id = R.id.ivIcono;
      ImageView ivIcono = ViewBindings.findChildViewById(rootView, id);
      if (ivIcono == null) {
        break missingId;
      }

      id = R.id.labelMesa;
      TextView labelMesa = ViewBindings.findChildViewById(rootView, id);
      if (labelMesa == null) {
        break missingId;
      }

      id = R.id.mesaInfo;
      LinearLayout mesaInfo = ViewBindings.findChildViewById(rootView, id);
      if (mesaInfo == null) {
        break missingId;
      }

      id = R.id.rightContent;
      LinearLayout rightContent = ViewBindings.findChildViewById(rootView, id);
      if (rightContent == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      View statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textViewMonto;
      TextView textViewMonto = ViewBindings.findChildViewById(rootView, id);
      if (textViewMonto == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      return new MesasItemModernBinding((MaterialCardView) rootView, cardMesas, centerContent,
          constraintMesas, ivIcono, labelMesa, mesaInfo, rightContent, statusIndicator, textView,
          textViewMonto, textViewNombre, tvTimer);
    }
    // Only reached via a break; the id is turned into its resource name so the message identifies
    // the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
