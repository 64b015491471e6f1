/*
 * Binds the item_payment_group layout: a MaterialCardView root holding an add button, a delete
 * ImageButton, a ChipGroup, a plain View indicator, a Spinner and two TextViews. Both inflate
 * overloads inflate the layout and hand the root to bind. bind finds each child by ID in a fixed
 * order and throws a NullPointerException naming the first absent one. The card root is exposed
 * twice, through getRoot and through the public card field, and both refer to one object.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

public final class ItemPaymentGroupBinding implements ViewBinding {
  /**
   * Same object as card; getRoot returns it through the ViewBinding interface.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton addItemsButton;

  /**
   * Set from the root itself in bind, not by an ID lookup, so it always equals rootView.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ChipGroup itemsChipGroup;

  /**
   * Declared only as View, so any view class under the paidIndicator ID is accepted.
   */
  @NonNull
  public final View paidIndicator;

  @NonNull
  public final Spinner paymentMethodSpinner;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView totalText;

  private ItemPaymentGroupBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton addItemsButton, @NonNull MaterialCardView card,
      @NonNull ImageButton deleteButton, @NonNull ChipGroup itemsChipGroup,
      @NonNull View paidIndicator, @NonNull Spinner paymentMethodSpinner,
      @NonNull TextView titleText, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.addItemsButton = addItemsButton;
    this.card = card;
    this.deleteButton = deleteButton;
    this.itemsChipGroup = itemsChipGroup;
    this.paidIndicator = paidIndicator;
    this.paymentMethodSpinner = paymentMethodSpinner;
    this.titleText = titleText;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card rather than parent, while parent can
    // still supply layout params. When attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.item_payment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentGroupBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error message.
    int id;
    // Lookups run addItemsButton, deleteButton, itemsChipGroup, paidIndicator,
    // paymentMethodSpinner, titleText, then totalText. The first null ends the search, so a layout
    // lacking both itemsChipGroup and titleText reports only itemsChipGroup.
    missingId: {
      id = R.id.addItemsButton;
      MaterialButton addItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (addItemsButton == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and never returns rootView itself, so the
      // card is taken from the root directly. This step does not touch id, so a later break still
      // reports the right child.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.itemsChipGroup;
      ChipGroup itemsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (itemsChipGroup == null) {
        break missingId;
      }

      id = R.id.paidIndicator;
      View paidIndicator = ViewBindings.findChildViewById(rootView, id);
      if (paidIndicator == null) {
        break missingId;
      }

      id = R.id.paymentMethodSpinner;
      Spinner paymentMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodSpinner == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // The cast repeats the one made for card and runs only after all seven child lookups
      // succeed; a non-card root throws ClassCastException at the earlier cast instead.
      return new ItemPaymentGroupBinding((MaterialCardView) rootView, addItemsButton, card,
          deleteButton, itemsChipGroup, paidIndicator, paymentMethodSpinner, titleText, totalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
