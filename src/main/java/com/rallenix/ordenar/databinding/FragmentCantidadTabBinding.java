/*
 * Binds the fragment_cantidad_tab layout: a LinearLayout root with twenty-one required children,
 * twenty MaterialButtons and one TextView named quantityDisplay. The layout is created through
 * either inflate overload, or an existing view is passed to bind. bind resolves every child by id
 * in the same order as the fields and the constructor parameters, and builds the binding only if
 * all are found. Otherwise it throws, naming the first missing id. Fields are public and final,
 * set once in the private constructor, so callers read views from the binding but never replace
 * them.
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

public final class FragmentCantidadTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btn0 through btn9 are ten separate fields rather than an array. Code that treats them the same
   * way, such as setting one listener on each, must list every field.
   */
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

  /**
   * btnClear, btnDot, btnMinus and btnPlus are declared, passed and looked up in alphabetical
   * order after btn9, not grouped by any role.
   */
  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnDot;

  @NonNull
  public final MaterialButton btnMinus;

  @NonNull
  public final MaterialButton btnPlus;

  /**
   * The only TextView in this binding; every other child field is a MaterialButton.
   */
  @NonNull
  public final TextView quantityDisplay;

  /**
   * The quickBtn fields are ordered lexicographically by name, so quickBtn10 and quickBtn100 come
   * before quickBtn25 and quickBtn5. The constructor and bind follow this same order.
   */
  @NonNull
  public final MaterialButton quickBtn1;

  @NonNull
  public final MaterialButton quickBtn10;

  @NonNull
  public final MaterialButton quickBtn100;

  @NonNull
  public final MaterialButton quickBtn25;

  @NonNull
  public final MaterialButton quickBtn5;

  @NonNull
  public final MaterialButton quickBtn50;

  /**
   * Private, so bind is the only way to create an instance. Twenty of the twenty-one view
   * arguments share the type MaterialButton, so swapping two of them here would compile but leave
   * two fields pointing at each other's views.
   */
  private FragmentCantidadTabBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btn0,
      @NonNull MaterialButton btn1, @NonNull MaterialButton btn2, @NonNull MaterialButton btn3,
      @NonNull MaterialButton btn4, @NonNull MaterialButton btn5, @NonNull MaterialButton btn6,
      @NonNull MaterialButton btn7, @NonNull MaterialButton btn8, @NonNull MaterialButton btn9,
      @NonNull MaterialButton btnClear, @NonNull MaterialButton btnDot,
      @NonNull MaterialButton btnMinus, @NonNull MaterialButton btnPlus,
      @NonNull TextView quantityDisplay, @NonNull MaterialButton quickBtn1,
      @NonNull MaterialButton quickBtn10, @NonNull MaterialButton quickBtn100,
      @NonNull MaterialButton quickBtn25, @NonNull MaterialButton quickBtn5,
      @NonNull MaterialButton quickBtn50) {
    this.rootView = rootView;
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
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.quantityDisplay = quantityDisplay;
    this.quickBtn1 = quickBtn1;
    this.quickBtn10 = quickBtn10;
    this.quickBtn100 = quickBtn100;
    this.quickBtn25 = quickBtn25;
    this.quickBtn5 = quickBtn5;
    this.quickBtn50 = quickBtn50;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCantidadTabBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves layout attributes on the root unapplied until a caller adds getRoot to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCantidadTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets matching layout params; attaching stays off so the
    // returned view is the LinearLayout root that bind casts.
    View root = inflater.inflate(R.layout.fragment_cantidad_tab, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCantidadTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the twenty-one checks sets id before its lookup, so a break leaves id naming the
    // view that was not found. Later lookups never run. For example, a layout without btnDot and
    // quickBtn5 reports btnDot, because it is checked twelfth while quickBtn5 is checked
    // twentieth.
    missingId: {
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

      id = R.id.btnMinus;
      MaterialButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      MaterialButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      // findChildViewById returns whatever type the assignment asks for. If the view with this id
      // is not a TextView, the assignment throws ClassCastException instead of taking the
      // missing-view path.
      id = R.id.quantityDisplay;
      TextView quantityDisplay = ViewBindings.findChildViewById(rootView, id);
      if (quantityDisplay == null) {
        break missingId;
      }

      id = R.id.quickBtn1;
      MaterialButton quickBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (quickBtn1 == null) {
        break missingId;
      }

      id = R.id.quickBtn10;
      MaterialButton quickBtn10 = ViewBindings.findChildViewById(rootView, id);
      if (quickBtn10 == null) {
        break missingId;
      }

      id = R.id.quickBtn100;
      MaterialButton quickBtn100 = ViewBindings.findChildViewById(rootView, id);
      if (quickBtn100 == null) {
        break missingId;
      }

      id = R.id.quickBtn25;
      MaterialButton quickBtn25 = ViewBindings.findChildViewById(rootView, id);
      if (quickBtn25 == null) {
        break missingId;
      }

      id = R.id.quickBtn5;
      MaterialButton quickBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (quickBtn5 == null) {
        break missingId;
      }

      id = R.id.quickBtn50;
      MaterialButton quickBtn50 = ViewBindings.findChildViewById(rootView, id);
      if (quickBtn50 == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeeded. The root must be a LinearLayout, or
      // this cast throws ClassCastException.
      return new FragmentCantidadTabBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4,
          btn5, btn6, btn7, btn8, btn9, btnClear, btnDot, btnMinus, btnPlus, quantityDisplay,
          quickBtn1, quickBtn10, quickBtn100, quickBtn25, quickBtn5, quickBtn50);
    }
    // getResourceName converts the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps every @NonNull field set on any binding that
    // exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
