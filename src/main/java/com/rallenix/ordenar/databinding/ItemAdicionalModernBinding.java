/*
 * Holds typed references to the name, price, quantity and subtotal texts and the minus and plus
 * buttons of the item_adicional_modern layout, whose root is a MaterialCardView. Both inflate
 * overloads end in bind, which can also be called on a view inflated elsewhere. bind checks all
 * six children in a fixed order and either returns a binding with every field non-null or throws,
 * so holders of a binding never need null checks on its fields.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemAdicionalModernBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView adicionalName;

  @NonNull
  public final TextView adicionalPrice;

  @NonNull
  public final TextView adicionalQuantity;

  @NonNull
  public final TextView adicionalSubtotal;

  @NonNull
  public final MaterialButton btnMinusAdicional;

  @NonNull
  public final MaterialButton btnPlusAdicional;

  private ItemAdicionalModernBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView adicionalName, @NonNull TextView adicionalPrice,
      @NonNull TextView adicionalQuantity, @NonNull TextView adicionalSubtotal,
      @NonNull MaterialButton btnMinusAdicional, @NonNull MaterialButton btnPlusAdicional) {
    this.rootView = rootView;
    this.adicionalName = adicionalName;
    this.adicionalPrice = adicionalPrice;
    this.adicionalQuantity = adicionalQuantity;
    this.adicionalSubtotal = adicionalSubtotal;
    this.btnMinusAdicional = btnMinusAdicional;
    this.btnPlusAdicional = btnPlusAdicional;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdicionalModernBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdicionalModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card itself rather than the parent, so bind gets the
    // right root; attaching happens through addView below. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_adicional_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdicionalModernBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first gap, so only one missing view is
      // reported: if both adicionalPrice and btnPlusAdicional are absent, the message names
      // adicionalPrice.
      id = R.id.adicionalName;
      TextView adicionalName = ViewBindings.findChildViewById(rootView, id);
      if (adicionalName == null) {
        break missingId;
      }

      id = R.id.adicionalPrice;
      TextView adicionalPrice = ViewBindings.findChildViewById(rootView, id);
      if (adicionalPrice == null) {
        break missingId;
      }

      id = R.id.adicionalQuantity;
      TextView adicionalQuantity = ViewBindings.findChildViewById(rootView, id);
      if (adicionalQuantity == null) {
        break missingId;
      }

      id = R.id.adicionalSubtotal;
      TextView adicionalSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (adicionalSubtotal == null) {
        break missingId;
      }

      id = R.id.btnMinusAdicional;
      MaterialButton btnMinusAdicional = ViewBindings.findChildViewById(rootView, id);
      if (btnMinusAdicional == null) {
        break missingId;
      }

      id = R.id.btnPlusAdicional;
      MaterialButton btnPlusAdicional = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusAdicional == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; otherwise this cast throws ClassCastException after
      // all six lookups have succeeded, instead of the missing-view exception.
      return new ItemAdicionalModernBinding((MaterialCardView) rootView, adicionalName,
          adicionalPrice, adicionalQuantity, adicionalSubtotal, btnMinusAdicional, btnPlusAdicional);
    }
    // id still holds the ID whose lookup failed, because each break follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
