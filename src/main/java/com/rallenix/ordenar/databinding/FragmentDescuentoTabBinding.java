/*
 * Holds typed references to the views of the fragment_descuento_tab layout: a LinearLayout root, a
 * digit keypad with clear and dot keys, preset discount buttons, percentage and amount buttons, a
 * toggle group, and text views for the original price, the discount and the final price. Callers
 * get an instance from inflate, which inflates the layout and passes the result to bind, or they
 * call bind on a view that already holds this layout. bind looks up every view by ID and throws
 * when a required one is absent, while discount25 and discount50 are allowed to be null. Each
 * field is final and is set once in the private constructor.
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
 * Instances come only from bind, because the constructor is private, and every reference stays
 * fixed for the lifetime of the binding.
 */
public final class FragmentDescuentoTabBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, exposed only through getRoot so the binding can be passed to
   * code that expects a ViewBinding.
   */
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
  public final MaterialButton discount10;

  @NonNull
  public final MaterialButton discount15;

  @NonNull
  public final MaterialButton discount20;

  /**
   * May be null, because bind looks it up without the required-view check, so any code that uses
   * it must test for null first.
   */
  @Nullable
  public final MaterialButton discount25;

  @NonNull
  public final MaterialButton discount5;

  /**
   * Nullable for the same reason as discount25, so callers must guard it the same way.
   */
  @Nullable
  public final MaterialButton discount50;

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

  private FragmentDescuentoTabBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton amountButton, @NonNull MaterialButton btn0,
      @NonNull MaterialButton btn1, @NonNull MaterialButton btn2, @NonNull MaterialButton btn3,
      @NonNull MaterialButton btn4, @NonNull MaterialButton btn5, @NonNull MaterialButton btn6,
      @NonNull MaterialButton btn7, @NonNull MaterialButton btn8, @NonNull MaterialButton btn9,
      @NonNull MaterialButton btnClear, @NonNull MaterialButton btnDot,
      @NonNull MaterialButton discount10, @NonNull MaterialButton discount15,
      @NonNull MaterialButton discount20, @Nullable MaterialButton discount25,
      @NonNull MaterialButton discount5, @Nullable MaterialButton discount50,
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
    this.discount10 = discount10;
    this.discount15 = discount15;
    this.discount20 = discount20;
    this.discount25 = discount25;
    this.discount5 = discount5;
    this.discount50 = discount50;
    this.discountAmount = discountAmount;
    this.discountDisplay = discountDisplay;
    this.discountTypeToggle = discountTypeToggle;
    this.finalPrice = finalPrice;
    this.originalPrice = originalPrice;
    this.percentageButton = percentageButton;
  }

  /**
   * Returns the same LinearLayout that bind received, declared with a narrower type than the View
   * the interface asks for.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false), so no container supplies layout parameters and the
   * root is not attached anywhere.
   */
  @NonNull
  public static FragmentDescuentoTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because false is passed to the inflater, parent only supplies layout parameters during
   * inflation, and attaching is done afterwards with addView. When attachToParent is true, parent
   * must not be null, otherwise addView is called on null and throws NullPointerException.
   */
  @NonNull
  public static FragmentDescuentoTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_descuento_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the inflated layout lacks a required view, and with attachToParent
    // true the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * Walks the required IDs in a fixed order and stores each one in id before its lookup, so when a
   * lookup returns null the break leaves id naming the first missing view. rootView must be a
   * LinearLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentDescuentoTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labeled block used as a forward jump: every break lands on the error path after the block,
    // while a complete set of lookups returns from inside it.
    missingId: {
      // Example: if the layout has every view except btn3, the lookups for amountButton through
      // btn2 succeed, id is set to R.id.btn3, that lookup returns null, and the exception reports
      // btn3's resource name.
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

      id = R.id.discount10;
      MaterialButton discount10 = ViewBindings.findChildViewById(rootView, id);
      if (discount10 == null) {
        break missingId;
      }

      id = R.id.discount15;
      MaterialButton discount15 = ViewBindings.findChildViewById(rootView, id);
      if (discount15 == null) {
        break missingId;
      }

      id = R.id.discount20;
      MaterialButton discount20 = ViewBindings.findChildViewById(rootView, id);
      if (discount20 == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      MaterialButton discount25 = ViewBindings.findChildViewById(rootView, R.id.discount25);

      // id must be reassigned here because the optional lookup above leaves it at R.id.discount20.
      // Optional lookups never change id, so they can never appear in the error message.
      id = R.id.discount5;
      MaterialButton discount5 = ViewBindings.findChildViewById(rootView, id);
      if (discount5 == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      MaterialButton discount50 = ViewBindings.findChildViewById(rootView, R.id.discount50);

      // Required checks resume after the second optional lookup, with the same assign-then-look-up
      // order.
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

      // Arguments are matched by position, so their order must follow the constructor's parameter
      // list. Swapping two MaterialButton arguments would still compile but would wire the wrong
      // views. The cast fails with ClassCastException for a root of any other type.
      return new FragmentDescuentoTabBinding((LinearLayout) rootView, amountButton, btn0, btn1,
          btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnClear, btnDot, discount10, discount15,
          discount20, discount25, discount5, discount50, discountAmount, discountDisplay,
          discountTypeToggle, finalPrice, originalPrice, percentageButton);
    }
    // Reached only through a break. getResourceName turns the integer ID into its
    // package:type/name form, so the message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException and no partial binding is returned, so the caller either
    // gets every required view or nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
