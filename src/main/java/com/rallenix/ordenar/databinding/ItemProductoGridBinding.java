/*
 * Binds the product grid cell layout: a card root holding an image container card, the product
 * image and text views for code, name, price and a quantity badge. The one-argument inflate
 * delegates to the three-argument form, which inflates R.layout.item_producto_grid and hands the
 * tree to bind. bind finds each child by id under the root and, only when all six are present,
 * returns a holder with final fields. Unlike some sibling bindings, no field aliases the root
 * here; imageContainer is a separate card found by id.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemProductoGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A MaterialCardView nested inside the root card, looked up by id rather than taken from the
   * root.
   */
  @NonNull
  public final MaterialCardView imageContainer;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView quantityBadge;

  private ItemProductoGridBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView imageContainer, @NonNull TextView productCode,
      @NonNull ImageView productImage, @NonNull TextView productName, @NonNull TextView productPrice,
      @NonNull TextView quantityBadge) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.productCode = productCode;
    this.productImage = productImage;
    this.productName = productName;
    this.productPrice = productPrice;
    this.quantityBadge = quantityBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the inflated root even though attachment
    // is deferred to the check below.
    View root = inflater.inflate(R.layout.item_producto_grid, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers attaching must pass
    // the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductoGridBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in field order: imageContainer, productCode, productImage, productName,
      // productPrice, quantityBadge; if both productImage and productName were absent, only
      // productImage would be reported, since the block exits at the first null.
      id = R.id.imageContainer;
      MaterialCardView imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.productCode;
      TextView productCode = ViewBindings.findChildViewById(rootView, id);
      if (productCode == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.quantityBadge;
      TextView quantityBadge = ViewBindings.findChildViewById(rootView, id);
      if (quantityBadge == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup succeeded; a root that is not a
      // MaterialCardView throws ClassCastException at this point rather than a missing-id error.
      return new ItemProductoGridBinding((MaterialCardView) rootView, imageContainer, productCode,
          productImage, productName, productPrice, quantityBadge);
    }
    // Reached only through a break, so id names the child whose lookup returned null, turned into
    // a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
