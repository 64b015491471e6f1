/*
 * Holds direct references to the views of the payment transaction list item, so callers can set
 * amount, method, person and status text without repeated lookups. Both inflate overloads load
 * R.layout.item_payment_transaction and pass the resulting tree to bind. bind can also wrap a view
 * inflated elsewhere; it resolves each child by id and builds a holder whose fields never change
 * afterwards. The card field is the root view itself, so card and getRoot() return the same
 * MaterialCardView.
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

public final class ItemPaymentTransactionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView methodText;

  @NonNull
  public final TextView personText;

  @NonNull
  public final TextView statusText;

  private ItemPaymentTransactionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView amountText, @NonNull MaterialCardView card, @NonNull TextView methodText,
      @NonNull TextView personText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.card = card;
    this.methodText = methodText;
    this.personText = personText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // to the root without adding it yet; attaching is handled separately below, so one path serves
    // both cases.
    View root = inflater.inflate(R.layout.item_payment_transaction, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentTransactionBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      // The card is the root itself, not a looked-up child, so no id check applies; the cast
      // throws ClassCastException if the layout's root is not a MaterialCardView.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.methodText;
      TextView methodText = ViewBindings.findChildViewById(rootView, id);
      if (methodText == null) {
        break missingId;
      }

      id = R.id.personText;
      TextView personText = ViewBindings.findChildViewById(rootView, id);
      if (personText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ItemPaymentTransactionBinding((MaterialCardView) rootView, amountText, card,
          methodText, personText, statusText);
    }
    // id still holds the last id tried, so a break at the methodText lookup reports that name in
    // the form package:id/methodText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
