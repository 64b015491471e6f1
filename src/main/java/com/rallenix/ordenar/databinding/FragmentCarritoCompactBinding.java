/*
 * Binds the compact cart layout: client, diner, discount, cart list, save, clear and total views,
 * plus subtotal and tax rows and a table header with info text and a status indicator. inflate
 * creates the tree from fragment_carrito_compact and hands it to bind, which resolves sixteen
 * child views in a fixed order. Every view here is required, so all fields are non-null on any
 * instance that exists. A layout without a table header or a tax row cannot be bound and throws
 * instead. There is no mesaStatus text field in this binding.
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
 * Only bind builds an instance; each one references views in a single tree and holds no other
 * state.
 */
public final class FragmentCarritoCompactBinding implements ViewBinding {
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
   * Required in this layout, so code using this binding can read the table header without null
   * checks.
   */
  @NonNull
  public final LinearLayout mesaHeader;

  @NonNull
  public final TextView mesaInfo;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View mesaStatusIndicator;

  @NonNull
  public final RecyclerView recyclerViewCart;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Subtotal and tax each come as a row layout and an amount text view; the binding does not
   * decide whether the rows are shown.
   */
  @NonNull
  public final TextView subtotalAmount;

  @NonNull
  public final LinearLayout subtotalLayout;

  @NonNull
  public final TextView taxAmount;

  @NonNull
  public final LinearLayout taxLayout;

  @NonNull
  public final TextView totalAmount;

  /**
   * Private; its parameters follow the same order as the lookups in bind.
   */
  private FragmentCarritoCompactBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton changeClientButton, @NonNull MaterialButton clearButton,
      @NonNull TextView clientName, @NonNull MaterialButton comensalesButton,
      @NonNull TextView discountAmount, @NonNull LinearLayout discountLayout,
      @NonNull LinearLayout mesaHeader, @NonNull TextView mesaInfo,
      @NonNull View mesaStatusIndicator, @NonNull RecyclerView recyclerViewCart,
      @NonNull MaterialButton saveButton, @NonNull TextView subtotalAmount,
      @NonNull LinearLayout subtotalLayout, @NonNull TextView taxAmount,
      @NonNull LinearLayout taxLayout, @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.changeClientButton = changeClientButton;
    this.clearButton = clearButton;
    this.clientName = clientName;
    this.comensalesButton = comensalesButton;
    this.discountAmount = discountAmount;
    this.discountLayout = discountLayout;
    this.mesaHeader = mesaHeader;
    this.mesaInfo = mesaInfo;
    this.mesaStatusIndicator = mesaStatusIndicator;
    this.recyclerViewCart = recyclerViewCart;
    this.saveButton = saveButton;
    this.subtotalAmount = subtotalAmount;
    this.subtotalLayout = subtotalLayout;
    this.taxAmount = taxAmount;
    this.taxLayout = taxLayout;
    this.totalAmount = totalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarritoCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarritoCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.fragment_carrito_compact, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. Views are checked in the order below, and the first null ends
   * the search.
   */
  @NonNull
  public static FragmentCarritoCompactBinding bind(@NonNull View rootView) {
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

      // The table-header views are checked like the others here, so a layout lacking mesaHeader
      // fails at this step with its name in the message.
      id = R.id.mesaHeader;
      LinearLayout mesaHeader = ViewBindings.findChildViewById(rootView, id);
      if (mesaHeader == null) {
        break missingId;
      }

      id = R.id.mesaInfo;
      TextView mesaInfo = ViewBindings.findChildViewById(rootView, id);
      if (mesaInfo == null) {
        break missingId;
      }

      id = R.id.mesaStatusIndicator;
      View mesaStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mesaStatusIndicator == null) {
        break missingId;
      }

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

      // Example: if everything up to saveButton resolves and subtotalAmount does not, id holds
      // R.id.subtotalAmount at the break. subtotalLayout, taxAmount, taxLayout and totalAmount are
      // then never looked up.
      id = R.id.subtotalAmount;
      TextView subtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (subtotalAmount == null) {
        break missingId;
      }

      id = R.id.subtotalLayout;
      LinearLayout subtotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtotalLayout == null) {
        break missingId;
      }

      id = R.id.taxAmount;
      TextView taxAmount = ViewBindings.findChildViewById(rootView, id);
      if (taxAmount == null) {
        break missingId;
      }

      id = R.id.taxLayout;
      LinearLayout taxLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxLayout == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast fails with ClassCastException if
      // the root is another view type.
      return new FragmentCarritoCompactBinding((LinearLayout) rootView, changeClientButton,
          clearButton, clientName, comensalesButton, discountAmount, discountLayout, mesaHeader,
          mesaInfo, mesaStatusIndicator, recyclerViewCart, saveButton, subtotalAmount,
          subtotalLayout, taxAmount, taxLayout, totalAmount);
    }
    // id is the first missing required id, and its resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
