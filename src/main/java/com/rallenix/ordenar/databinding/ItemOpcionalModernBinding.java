/*
 * Binds the item_opcional_modern layout, a MaterialCardView containing a MaterialCheckBox and
 * three TextViews for name, description and price. Both inflate overloads inflate the layout and
 * pass its root to bind. bind resolves the four children by ID in a fixed order and keeps them
 * with the card root in final fields. If any child is absent, it throws a NullPointerException
 * naming the first one it could not find.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemOpcionalModernBinding implements ViewBinding {
  /**
   * The card passed to bind, returned unchanged by getRoot; nothing else in the binding refers to
   * it.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as MaterialCheckBox, so the view found under opcionalCheckbox must be of that class or a
   * subclass; findChildViewById returns it through a generic unchecked cast.
   */
  @NonNull
  public final MaterialCheckBox opcionalCheckbox;

  @NonNull
  public final TextView opcionalDescription;

  @NonNull
  public final TextView opcionalName;

  @NonNull
  public final TextView opcionalPrice;

  private ItemOpcionalModernBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCheckBox opcionalCheckbox, @NonNull TextView opcionalDescription,
      @NonNull TextView opcionalName, @NonNull TextView opcionalPrice) {
    this.rootView = rootView;
    this.opcionalCheckbox = opcionalCheckbox;
    this.opcionalDescription = opcionalDescription;
    this.opcionalName = opcionalName;
    this.opcionalPrice = opcionalPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpcionalModernBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpcionalModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView makes the returned root the card
    // itself in both cases. It also lets parent, when given, supply layout params. parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_opcional_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpcionalModernBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error message.
    int id;
    // opcionalCheckbox is searched first, then the three text views in the order written. Example:
    // with the checkbox and description present but opcionalName absent, id is R.id.opcionalName
    // when the block is left, and opcionalPrice is never looked up.
    missingId: {
      id = R.id.opcionalCheckbox;
      MaterialCheckBox opcionalCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (opcionalCheckbox == null) {
        break missingId;
      }

      id = R.id.opcionalDescription;
      TextView opcionalDescription = ViewBindings.findChildViewById(rootView, id);
      if (opcionalDescription == null) {
        break missingId;
      }

      id = R.id.opcionalName;
      TextView opcionalName = ViewBindings.findChildViewById(rootView, id);
      if (opcionalName == null) {
        break missingId;
      }

      id = R.id.opcionalPrice;
      TextView opcionalPrice = ViewBindings.findChildViewById(rootView, id);
      if (opcionalPrice == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null. The root cast requires the layout's
      // top-level view to be a MaterialCardView.
      return new ItemOpcionalModernBinding((MaterialCardView) rootView, opcionalCheckbox,
          opcionalDescription, opcionalName, opcionalPrice);
    }
    // getResourceName turns the numeric ID held in id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
