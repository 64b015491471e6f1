/*
 * Binds the fragment_descuento_tab_portrait layout: the same keypad, clear and dot keys,
 * percentage and amount buttons, toggle group and price text views as FragmentDescuentoTabBinding,
 * but with no preset discount buttons at all. inflate builds the view tree and hands it to bind,
 * and bind can also be called on an existing view. bind resolves each ID in turn and throws on the
 * first missing one, so every field an instance holds is non-null. The instance is immutable once
 * built.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Because bind rejects any missing view, a successfully built instance holds all nineteen view
 * references besides the root.
 */
public final class FragmentDescuentoTabPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton amountButton;

  @NonNull
  public final MaterialButton btn0;

  @NonNull
  public final MaterialButton btn1;

  @NonNull
  public final MaterialButton btn2;

  @NonNull
  public final MaterialButton btn3;

  @NonNull
  public final MaterialButton btn4;

  @NonNull
  public final MaterialButton btn5;

  @NonNull
  public final MaterialButton btn6;

  @NonNull
  public final MaterialButton btn7;

  @NonNull
  public final MaterialButton btn8;

  @NonNull
  public final MaterialButton btn9;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnDot;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final TextView discountDisplay;

  @NonNull
  public final MaterialButtonToggleGroup discountTypeToggle;

  @NonNull
  public final TextView finalPrice;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final MaterialButton percentageButton;

  /**
   * Only stores the references, and it is private so that bind's checks cannot be bypassed.
   */
  private FragmentDescuentoTabPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton amountButton, @NonNull MaterialButton btn0,
      @NonNull MaterialButton btn1, @NonNull MaterialButton btn2, @NonNull MaterialButton btn3,
      @NonNull MaterialButton btn4, @NonNull MaterialButton btn5, @NonNull MaterialButton btn6,
      @NonNull MaterialButton btn7, @NonNull MaterialButton btn8, @NonNull MaterialButton btn9,
      @NonNull MaterialButton btnClear, @NonNull MaterialButton btnDot,
      @NonNull TextView discountAmount, @NonNull TextView discountDisplay,
      @NonNull MaterialButtonToggleGroup discountTypeToggle, @NonNull TextView finalPrice,
      @NonNull TextView originalPrice, @NonNull MaterialButton percentageButton) {
    this.rootView = rootView;
    this.amountButton = amountButton;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnClear = btnClear;
    this.btnDot = btnDot;
    this.discountAmount = discountAmount;
    this.discountDisplay = discountDisplay;
    this.discountTypeToggle = discountTypeToggle;
    this.finalPrice = finalPrice;
    this.originalPrice = originalPrice;
    this.percentageButton = percentageButton;
  }

  /**
   * Returns the LinearLayout that bind cast, so callers get the concrete root type without a cast
   * of their own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentDescuentoTabPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescuentoTabPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, and parent only provides layout
    // parameters at this step.
    View root = inflater.inflate(R.layout.fragment_descuento_tab_portrait, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. Attaching happens before bind, so if
      // bind then fails, the new view still stays inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing required view. Example: for a layout that lacks only
   * discountDisplay, the lookups through discountAmount succeed, id becomes R.id.discountDisplay,
   * the null result breaks out, and the exception message carries that ID's resource name.
   */
  @NonNull
  public static FragmentDescuentoTabPortraitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break skips the return and goes to the error path below the block.
    missingId: {
      // Each ID is assigned before its lookup, and this is what lets the error path know which
      // view was missing.
      id = R.id.amountButton;
      MaterialButton amountButton = ViewBindings.findChildViewById(rootView, id);
      if (amountButton == null) {
        break missingId;
      }

      id = R.id.btn0;
      MaterialButton btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      MaterialButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      MaterialButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      MaterialButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      MaterialButton btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      MaterialButton btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      MaterialButton btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      MaterialButton btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      MaterialButton btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      MaterialButton btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnClear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDot;
      MaterialButton btnDot = ViewBindings.findChildViewById(rootView, id);
      if (btnDot == null) {
        break missingId;
      }

      id = R.id.discountAmount;
      TextView discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discountDisplay;
      TextView discountDisplay = ViewBindings.findChildViewById(rootView, id);
      if (discountDisplay == null) {
        break missingId;
      }

      id = R.id.discountTypeToggle;
      MaterialButtonToggleGroup discountTypeToggle = ViewBindings.findChildViewById(rootView, id);
      if (discountTypeToggle == null) {
        break missingId;
      }

      id = R.id.finalPrice;
      TextView finalPrice = ViewBindings.findChildViewById(rootView, id);
      if (finalPrice == null) {
        break missingId;
      }

      id = R.id.originalPrice;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.percentageButton;
      MaterialButton percentageButton = ViewBindings.findChildViewById(rootView, id);
      if (percentageButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, because any other root makes this cast throw
      // ClassCastException even when every view was found. The arguments are positional and must
      // follow the constructor's order.
      return new FragmentDescuentoTabPortraitBinding((LinearLayout) rootView, amountButton, btn0,
          btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnClear, btnDot, discountAmount,
          discountDisplay, discountTypeToggle, finalPrice, originalPrice, percentageButton);
    }
    // id still holds the ID whose lookup failed, because each assignment comes before its lookup.
    // The resource name gives the readable package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
