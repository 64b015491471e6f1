/*
 * Binds the cart screen layout, which holds client and diner buttons, a discount row, a
 * RecyclerView for cart lines, save and clear buttons, a total label and an optional table header.
 * inflate builds the tree from fragment_carrito and passes it to bind. bind looks up each view
 * once and either returns an instance holding all of them or throws naming the first required id
 * that is absent. The four table-header fields may be null, so any code that touches them must
 * check first, while every other field is non-null.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;

/**
 * Constructed only by bind; its fields are final and point into the single tree passed to bind.
 */
public final class FragmentCarritoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton changeClientButton;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final TextView clientName;

  @NonNull
  public final MaterialButton comensalesButton;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final LinearLayout discountLayout;

  /**
   * Null when the inflated layout has no view with this id; the same holds for mesaInfo,
   * mesaStatus and mesaStatusIndicator.
   */
  @Nullable
  public final LinearLayout mesaHeader;

  @Nullable
  public final TextView mesaInfo;

  @Nullable
  public final TextView mesaStatus;

  @Nullable
  public final View mesaStatusIndicator;

  /**
   * List of cart lines; the binding sets no adapter or layout manager, so the caller must.
   */
  @NonNull
  public final RecyclerView recyclerViewCart;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextView totalAmount;

  /**
   * Takes the optional views as nullable and the rest as non-null, matching the checks done in
   * bind.
   */
  private FragmentCarritoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton changeClientButton, @NonNull MaterialButton clearButton,
      @NonNull TextView clientName, @NonNull MaterialButton comensalesButton,
      @NonNull TextView discountAmount, @NonNull LinearLayout discountLayout,
      @Nullable LinearLayout mesaHeader, @Nullable TextView mesaInfo, @Nullable TextView mesaStatus,
      @Nullable View mesaStatusIndicator, @NonNull RecyclerView recyclerViewCart,
      @NonNull MaterialButton saveButton, @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.changeClientButton = changeClientButton;
    this.clearButton = clearButton;
    this.clientName = clientName;
    this.comensalesButton = comensalesButton;
    this.discountAmount = discountAmount;
    this.discountLayout = discountLayout;
    this.mesaHeader = mesaHeader;
    this.mesaInfo = mesaInfo;
    this.mesaStatus = mesaStatus;
    this.mesaStatusIndicator = mesaStatusIndicator;
    this.recyclerViewCart = recyclerViewCart;
    this.saveButton = saveButton;
    this.totalAmount = totalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarritoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarritoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_carrito, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. Required views are checked in declaration order, and optional
   * ones are looked up without a check.
   */
  @NonNull
  public static FragmentCarritoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.changeClientButton;
      MaterialButton changeClientButton = ViewBindings.findChildViewById(rootView, id);
      if (changeClientButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.clientName;
      TextView clientName = ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.comensalesButton;
      MaterialButton comensalesButton = ViewBindings.findChildViewById(rootView, id);
      if (comensalesButton == null) {
        break missingId;
      }

      id = R.id.discountAmount;
      TextView discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      // The table header views are optional in this layout.
      LinearLayout mesaHeader = ViewBindings.findChildViewById(rootView, R.id.mesaHeader);

      TextView mesaInfo = ViewBindings.findChildViewById(rootView, R.id.mesaInfo);

      TextView mesaStatus = ViewBindings.findChildViewById(rootView, R.id.mesaStatus);

      View mesaStatusIndicator = ViewBindings.findChildViewById(rootView, R.id.mesaStatusIndicator);

      // id is reset here because the optional lookups above did not set it. Without this step, a
      // missing RecyclerView would be reported under the discountLayout name.
      id = R.id.recyclerViewCart;
      RecyclerView recyclerViewCart = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCart == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // Example: a layout with no mesaHeader but all required views still binds, with mesaHeader
      // left null. A missing saveButton instead throws naming saveButton.
      return new FragmentCarritoBinding((LinearLayout) rootView, changeClientButton, clearButton,
          clientName, comensalesButton, discountAmount, discountLayout, mesaHeader, mesaInfo,
          mesaStatus, mesaStatusIndicator, recyclerViewCart, saveButton, totalAmount);
    }
    // Runs only after a break, when id holds the first missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
