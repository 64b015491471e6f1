/*
 * Holds the views of the item_mesa_producto layout: a LinearLayout root and TextViews for an
 * item's name, price and quantity. Callers either inflate the layout through one of the two
 * inflate overloads or pass an existing root to bind. Either way, bind resolves each child by ID
 * and builds the binding only if every child exists. Otherwise it throws a NullPointerException
 * naming the first child it could not find.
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

public final class ItemMesaProductoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemQuantity;

  private ItemMesaProductoBinding(@NonNull LinearLayout rootView, @NonNull TextView itemName,
      @NonNull TextView itemPrice, @NonNull TextView itemQuantity) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemQuantity = itemQuantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMesaProductoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMesaProductoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from that parent without
    // attaching it. Adding it afterwards keeps the inflated view, not parent, as what bind
    // receives. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mesa_producto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMesaProductoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error message.
    int id;
    // Each failed lookup leaves id at the ID it was searching for. If itemName and itemPrice exist
    // but itemQuantity does not, the message names itemQuantity. If itemName itself is absent,
    // neither of the other two is searched.
    missingId: {
      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemQuantity;
      TextView itemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (itemQuantity == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found, so a root of
      // another type fails here rather than during the lookups.
      return new ItemMesaProductoBinding((LinearLayout) rootView, itemName, itemPrice,
          itemQuantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
