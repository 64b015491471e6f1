/*
 * Wraps the item_mercadopago_product layout, exposing its three TextViews for price, name and
 * quantity as final public fields next to the LinearLayout root. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up every child by ID and constructs the
 * instance only when all of them exist. Otherwise it throws a NullPointerException that names the
 * first ID it could not find.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class ItemMercadopagoProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView productNameTextView;

  @NonNull
  public final TextView quantityTextView;

  private ItemMercadopagoProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView priceTextView, @NonNull TextView productNameTextView,
      @NonNull TextView quantityTextView) {
    this.rootView = rootView;
    this.priceTextView = priceTextView;
    this.productNameTextView = productNameTextView;
    this.quantityTextView = quantityTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMercadopagoProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container creates layout params for the root, so the root's layout_
    // attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMercadopagoProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand, so the returned binding's
    // root is the inflated item rather than parent. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_mercadopago_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMercadopagoProductBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error message.
    int id;
    // Lookups follow a fixed order: priceTextView, productNameTextView, then quantityTextView. For
    // example, with only productNameTextView absent, the price lookup succeeds, id becomes
    // R.id.productNameTextView, the break skips the quantity lookup, and that ID is reported.
    missingId: {
      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.productNameTextView;
      TextView productNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      return new ItemMercadopagoProductBinding((LinearLayout) rootView, priceTextView,
          productNameTextView, quantityTextView);
    }
    // getResourceName turns the integer ID into its package:type/name string, so the message shows
    // a readable view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
