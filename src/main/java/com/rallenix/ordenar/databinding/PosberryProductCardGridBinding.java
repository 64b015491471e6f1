/*
 * Wraps the grid product card layout, posberry_product_card_grid, whose root is a
 * MaterialCardView. inflate builds the tree and passes the root to bind. bind requires four
 * children, the price and quantity badges, the product image and the product name, and throws
 * naming the first one it cannot find. On success it stores them with the card in final fields.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class PosberryProductCardGridBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot returns the card itself and callers can use card methods
   * on it without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView priceBadge;

  @NonNull
  public final ShapeableImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView quantityBadge;

  private PosberryProductCardGridBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView priceBadge, @NonNull ShapeableImageView productImage,
      @NonNull TextView productName, @NonNull TextView quantityBadge) {
    this.rootView = rootView;
    this.priceBadge = priceBadge;
    this.productImage = productImage;
    this.productName = productName;
    this.quantityBadge = quantityBadge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PosberryProductCardGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosberryProductCardGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the card root is returned. If attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.posberry_product_card_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosberryProductCardGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in alphabetical order (priceBadge, productImage, productName, quantityBadge),
      // and id keeps the current one so a failure reports exactly which view was absent.
      id = R.id.priceBadge;
      // findChildViewById searches below rootView only, so these ids must sit on views inside the
      // card.
      TextView priceBadge = ViewBindings.findChildViewById(rootView, id);
      if (priceBadge == null) {
        break missingId;
      }

      id = R.id.productImage;
      ShapeableImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.quantityBadge;
      TextView quantityBadge = ViewBindings.findChildViewById(rootView, id);
      if (quantityBadge == null) {
        break missingId;
      }

      // The card cast happens after all lookups pass; a root of another type throws
      // ClassCastException here.
      return new PosberryProductCardGridBinding((MaterialCardView) rootView, priceBadge,
          productImage, productName, quantityBadge);
    }
    // The numeric id is turned into its package:type/entry name, so the exception text shows which
    // badge, image or name view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
