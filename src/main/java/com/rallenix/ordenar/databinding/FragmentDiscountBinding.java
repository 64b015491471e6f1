/*
 * Binds the fragment_discount layout: ten digit buttons plus backspace and clear keys, a discount
 * text view, and six preset quick-discount buttons. Unlike the other two bindings, bind checks
 * nothing: each lookup may return null and the binding is built anyway, so it throws no
 * missing-view exception and any field may be null. The root stays a plain View, so bind accepts a
 * root of any type. inflate creates the hierarchy and passes it straight to bind.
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
import com.google.android.material.button.MaterialButton;

/**
 * Every public field is nullable, so each use of a view needs a null check, and a binding whose
 * fields are all null is still a valid result.
 */
public final class FragmentDiscountBinding implements ViewBinding {
  /**
   * Kept as a View with no cast, which is why bind never fails on the type of the root.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton button0;

  @Nullable
  public final MaterialButton button1;

  @Nullable
  public final MaterialButton button2;

  @Nullable
  public final MaterialButton button3;

  @Nullable
  public final MaterialButton button4;

  @Nullable
  public final MaterialButton button5;

  @Nullable
  public final MaterialButton button6;

  @Nullable
  public final MaterialButton button7;

  @Nullable
  public final MaterialButton button8;

  @Nullable
  public final MaterialButton button9;

  @Nullable
  public final MaterialButton buttonBackspace;

  @Nullable
  public final MaterialButton buttonClear;

  @Nullable
  public final TextView discountText;

  @Nullable
  public final MaterialButton quickDiscount10;

  @Nullable
  public final MaterialButton quickDiscount15;

  @Nullable
  public final MaterialButton quickDiscount20;

  @Nullable
  public final MaterialButton quickDiscount25;

  @Nullable
  public final MaterialButton quickDiscount5;

  @Nullable
  public final MaterialButton quickDiscount50;

  /**
   * Stores whatever bind found, nulls included, and performs no validation.
   */
  private FragmentDiscountBinding(@NonNull View rootView, @Nullable MaterialButton button0,
      @Nullable MaterialButton button1, @Nullable MaterialButton button2,
      @Nullable MaterialButton button3, @Nullable MaterialButton button4,
      @Nullable MaterialButton button5, @Nullable MaterialButton button6,
      @Nullable MaterialButton button7, @Nullable MaterialButton button8,
      @Nullable MaterialButton button9, @Nullable MaterialButton buttonBackspace,
      @Nullable MaterialButton buttonClear, @Nullable TextView discountText,
      @Nullable MaterialButton quickDiscount10, @Nullable MaterialButton quickDiscount15,
      @Nullable MaterialButton quickDiscount20, @Nullable MaterialButton quickDiscount25,
      @Nullable MaterialButton quickDiscount5, @Nullable MaterialButton quickDiscount50) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonBackspace = buttonBackspace;
    this.buttonClear = buttonClear;
    this.discountText = discountText;
    this.quickDiscount10 = quickDiscount10;
    this.quickDiscount15 = quickDiscount15;
    this.quickDiscount20 = quickDiscount20;
    this.quickDiscount25 = quickDiscount25;
    this.quickDiscount5 = quickDiscount5;
    this.quickDiscount50 = quickDiscount50;
  }

  /**
   * Returns exactly the view given to bind, with no narrower type available.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no container supplies layout parameters and nothing is
   * attached.
   */
  @NonNull
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so parent only shapes the layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_discount, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // This bind cannot reject the layout, so after inflation the only failure left for the caller
    // is a null field.
    return bind(root);
  }

  /**
   * Each lookup is independent: a missing view only makes its own field null and produces no
   * error. If rootView holds none of these IDs, the result still wraps the root, with all nineteen
   * view fields null.
   */
  @NonNull
  public static FragmentDiscountBinding bind(@NonNull View rootView) {
    // All views are optional here: none of them exists in every layout variant
    MaterialButton button0 = ViewBindings.findChildViewById(rootView, R.id.button0);
    MaterialButton button1 = ViewBindings.findChildViewById(rootView, R.id.button1);
    MaterialButton button2 = ViewBindings.findChildViewById(rootView, R.id.button2);
    MaterialButton button3 = ViewBindings.findChildViewById(rootView, R.id.button3);
    MaterialButton button4 = ViewBindings.findChildViewById(rootView, R.id.button4);
    MaterialButton button5 = ViewBindings.findChildViewById(rootView, R.id.button5);
    MaterialButton button6 = ViewBindings.findChildViewById(rootView, R.id.button6);
    MaterialButton button7 = ViewBindings.findChildViewById(rootView, R.id.button7);
    MaterialButton button8 = ViewBindings.findChildViewById(rootView, R.id.button8);
    MaterialButton button9 = ViewBindings.findChildViewById(rootView, R.id.button9);
    MaterialButton buttonBackspace = ViewBindings.findChildViewById(rootView, R.id.buttonBackspace);
    MaterialButton buttonClear = ViewBindings.findChildViewById(rootView, R.id.buttonClear);
    TextView discountText = ViewBindings.findChildViewById(rootView, R.id.discountText);
    MaterialButton quickDiscount10 = ViewBindings.findChildViewById(rootView, R.id.quickDiscount10);
    MaterialButton quickDiscount15 = ViewBindings.findChildViewById(rootView, R.id.quickDiscount15);
    MaterialButton quickDiscount20 = ViewBindings.findChildViewById(rootView, R.id.quickDiscount20);
    MaterialButton quickDiscount25 = ViewBindings.findChildViewById(rootView, R.id.quickDiscount25);
    MaterialButton quickDiscount5 = ViewBindings.findChildViewById(rootView, R.id.quickDiscount5);
    MaterialButton quickDiscount50 = ViewBindings.findChildViewById(rootView, R.id.quickDiscount50);

    // Arguments are matched by position, so their order must follow the constructor's parameter
    // list. Because most are MaterialButtons, a swap would compile but attach views to the wrong
    // fields.
    return new FragmentDiscountBinding(rootView, button0, button1, button2, button3, button4,
        button5, button6, button7, button8, button9, buttonBackspace, buttonClear, discountText,
        quickDiscount10, quickDiscount15, quickDiscount20, quickDiscount25, quickDiscount5,
        quickDiscount50);
  }
}
