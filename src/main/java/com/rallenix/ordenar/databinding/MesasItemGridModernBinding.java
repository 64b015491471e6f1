/*
 * Binds the mesas_item_grid_modern layout, rooted in a MaterialCardView, to eleven typed views:
 * the card itself plus ten children. Each inflate method funnels into bind, which resolves the
 * children one by one in the listed order and passes them with the root to the private
 * constructor, so a constructed binding holds every view. If any child is absent, bind stops at
 * that child and throws NullPointerException carrying its resource name; none of the remaining
 * lookups run.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;

public final class MesasItemGridModernBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object as cardMesas, since bind passes the one root view for
   * both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardMesas;

  @NonNull
  public final LinearLayout constraintMesas;

  @NonNull
  public final ImageView ivComensales;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView labelMesa;

  @NonNull
  public final LinearLayout linearTimer;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewMonto;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView tvComensales;

  @NonNull
  public final TextView tvTimer;

  private MesasItemGridModernBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardMesas, @NonNull LinearLayout constraintMesas,
      @NonNull ImageView ivComensales, @NonNull ImageView ivIcono, @NonNull TextView labelMesa,
      @NonNull LinearLayout linearTimer, @NonNull TextView textView,
      @NonNull TextView textViewMonto, @NonNull TextView textViewNombre,
      @NonNull TextView tvComensales, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.cardMesas = cardMesas;
    this.constraintMesas = constraintMesas;
    this.ivComensales = ivComensales;
    this.ivIcono = ivIcono;
    this.labelMesa = labelMesa;
    this.linearTimer = linearTimer;
    this.textView = textView;
    this.textViewMonto = textViewMonto;
    this.textViewNombre = textViewNombre;
    this.tvComensales = tvComensales;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MesasItemGridModernBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MesasItemGridModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated card rather than the parent, so bind receives the
    // layout's own root; the parent only informs layout parameters here, and when attachToParent
    // is true it must be non-null for the addView below.
    View root = inflater.inflate(R.layout.mesas_item_grid_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MesasItemGridModernBinding bind(@NonNull View rootView) {
    // No lookup for the card: it is the root view, cast directly, which throws ClassCastException
    // if bind is given a root that is not a MaterialCardView.
    MaterialCardView cardMesas = (MaterialCardView) rootView;

    // When a required child is missing, id holds the resource that was not found.
    int id;
    // The labelled block acts as an early exit: each failed lookup breaks out with id still set to
    // the child just tried, so a layout missing only tvTimer passes nine checks and then reports
    // tvTimer.
    missingId: {
      id = R.id.constraintMesas;
      // findChildViewById searches below rootView by id and returns null instead of throwing when
      // nothing matches, which is what the null checks rely on.
      LinearLayout constraintMesas = ViewBindings.findChildViewById(rootView, id);
      if (constraintMesas == null) {
        break missingId;
      }

      id = R.id.ivComensales;
      ImageView ivComensales = ViewBindings.findChildViewById(rootView, id);
      if (ivComensales == null) {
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

      id = R.id.linearTimer;
      LinearLayout linearTimer = ViewBindings.findChildViewById(rootView, id);
      if (linearTimer == null) {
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

      id = R.id.tvComensales;
      TextView tvComensales = ViewBindings.findChildViewById(rootView, id);
      if (tvComensales == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      return new MesasItemGridModernBinding((MaterialCardView) rootView, cardMesas, constraintMesas,
          ivComensales, ivIcono, labelMesa, linearTimer, textView, textViewMonto, textViewNombre,
          tvComensales, tvTimer);
    }
    // Reached only after a break, since the block otherwise returns; getResourceName turns the
    // numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
