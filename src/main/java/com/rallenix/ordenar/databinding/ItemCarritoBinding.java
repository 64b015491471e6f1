/*
 * Holds typed references to the decrease and increase buttons and the six text views of the
 * item_carrito layout, whose root is a MaterialCardView. Both inflate overloads end in bind, which
 * can also wrap a view inflated elsewhere. bind checks all eight children in a fixed order and
 * either returns a binding with every field non-null or throws, naming the first child it could
 * not find.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemCarritoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton decreaseButton;

  @NonNull
  public final ImageButton increaseButton;

  @NonNull
  public final TextView itemCode;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemOptions;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemTotal;

  @NonNull
  public final TextView quantityText;

  private ItemCarritoBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton decreaseButton, @NonNull ImageButton increaseButton,
      @NonNull TextView itemCode, @NonNull TextView itemName, @NonNull TextView itemOptions,
      @NonNull TextView itemPrice, @NonNull TextView itemTotal, @NonNull TextView quantityText) {
    this.rootView = rootView;
    this.decreaseButton = decreaseButton;
    this.increaseButton = increaseButton;
    this.itemCode = itemCode;
    this.itemName = itemName;
    this.itemOptions = itemOptions;
    this.itemPrice = itemPrice;
    this.itemTotal = itemTotal;
    this.quantityText = quantityText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarritoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarritoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card rather than the parent, so bind gets the right
    // root; addView below attaches it. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_carrito, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarritoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run from decreaseButton to quantityText and stop at the first gap: if itemCode and
      // itemTotal are both absent, the message names itemCode and itemTotal is never searched for.
      id = R.id.decreaseButton;
      ImageButton decreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseButton == null) {
        break missingId;
      }

      id = R.id.increaseButton;
      ImageButton increaseButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseButton == null) {
        break missingId;
      }

      id = R.id.itemCode;
      TextView itemCode = ViewBindings.findChildViewById(rootView, id);
      if (itemCode == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemOptions;
      TextView itemOptions = ViewBindings.findChildViewById(rootView, id);
      if (itemOptions == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemTotal;
      TextView itemTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemTotal == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; otherwise this cast throws ClassCastException after
      // all eight lookups have succeeded, instead of the missing-view exception.
      return new ItemCarritoBinding((MaterialCardView) rootView, decreaseButton, increaseButton,
          itemCode, itemName, itemOptions, itemPrice, itemTotal, quantityText);
    }
    // id still holds the ID whose lookup failed, because each break follows its own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
