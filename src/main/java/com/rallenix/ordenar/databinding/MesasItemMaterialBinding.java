/*
 * Binds the mesas_item_material layout, whose root is a LinearLayout, to eleven typed views, ten
 * found by id below the root and one that is the root itself. Both inflate methods end in bind,
 * which checks each child in a fixed order and either builds the binding with all of them or
 * throws NullPointerException naming the first absent one. Unlike the card-rooted layouts,
 * cardMesas here is a child found by lookup, not the root.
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

public final class MesasItemMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardLinea;

  @NonNull
  public final MaterialCardView cardMesas;

  @NonNull
  public final ConstraintLayout constraintMesas;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView labelMesa;

  /**
   * Same object as rootView; bind assigns it from the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout layoutMesas;

  @NonNull
  public final LinearLayout linearMesa;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewMonto;

  @NonNull
  public final TextView textViewNombre;

  @NonNull
  public final TextView tvTimer;

  private MesasItemMaterialBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardLinea, @NonNull MaterialCardView cardMesas,
      @NonNull ConstraintLayout constraintMesas, @NonNull ImageView ivIcono,
      @NonNull TextView labelMesa, @NonNull LinearLayout layoutMesas,
      @NonNull LinearLayout linearMesa, @NonNull TextView textView,
      @NonNull TextView textViewMonto, @NonNull TextView textViewNombre,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.cardLinea = cardLinea;
    this.cardMesas = cardMesas;
    this.constraintMesas = constraintMesas;
    this.ivIcono = ivIcono;
    this.labelMesa = labelMesa;
    this.layoutMesas = layoutMesas;
    this.linearMesa = linearMesa;
    this.textView = textView;
    this.textViewMonto = textViewMonto;
    this.textViewNombre = textViewNombre;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MesasItemMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MesasItemMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own LinearLayout root, not the parent,
    // which is what bind casts; the later addView requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mesas_item_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MesasItemMaterialBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the resource that was not found.
    int id;
    // Each failed lookup breaks out with id left at the child just tried, so only the first
    // missing child is reported: with cardLinea present but cardMesas absent, the message names
    // cardMesas.
    missingId: {
      id = R.id.cardLinea;
      MaterialCardView cardLinea = ViewBindings.findChildViewById(rootView, id);
      if (cardLinea == null) {
        break missingId;
      }

      id = R.id.cardMesas;
      MaterialCardView cardMesas = ViewBindings.findChildViewById(rootView, id);
      if (cardMesas == null) {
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

      // layoutMesas needs no lookup and no null check because it is the root cast to LinearLayout,
      // so id is not updated for it; a root of another type throws ClassCastException here.
      LinearLayout layoutMesas = (LinearLayout) rootView;

      id = R.id.linearMesa;
      LinearLayout linearMesa = ViewBindings.findChildViewById(rootView, id);
      if (linearMesa == null) {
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

      // The root appears twice in the call, once as rootView and once, already cast, as
      // layoutMesas.
      return new MesasItemMaterialBinding((LinearLayout) rootView, cardLinea, cardMesas,
          constraintMesas, ivIcono, labelMesa, layoutMesas, linearMesa, textView, textViewMonto,
          textViewNombre, tvTimer);
    }
    // Reached only through a break; getResourceName converts the stored id into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
