/*
 * Binds a portrait quantity-entry layout to typed fields so callers skip repeated lookups: ten
 * digit buttons, a clear button, a dot button and a text display. Callers get an instance through
 * inflate, which builds the view tree and then hands it to bind, or they call bind directly on a
 * tree they already have. bind resolves every view once, in a fixed order, and fails fast with the
 * resource name of the first absent id. After that the fields never change, and getRoot returns
 * the same LinearLayout that was bound.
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

/**
 * Instances exist only through the static factories, since the constructor is private. Each
 * instance holds references into one inflated tree and has no state of its own.
 */
public final class FragmentCantidadTabPortraitBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot to satisfy ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The digit buttons btn0 through btn9 are all required, so each is non-null once an instance
   * exists.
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

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnDot;

  /**
   * Text view for the entered quantity; the binding only holds it and never writes to it.
   */
  @NonNull
  public final TextView quantityDisplay;

  /**
   * Private so that only bind can create an instance, after it has checked every view for null.
   */
  private FragmentCantidadTabPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btn0, @NonNull MaterialButton btn1, @NonNull MaterialButton btn2,
      @NonNull MaterialButton btn3, @NonNull MaterialButton btn4, @NonNull MaterialButton btn5,
      @NonNull MaterialButton btn6, @NonNull MaterialButton btn7, @NonNull MaterialButton btn8,
      @NonNull MaterialButton btn9, @NonNull MaterialButton btnClear,
      @NonNull MaterialButton btnDot, @NonNull TextView quantityDisplay) {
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
    this.quantityDisplay = quantityDisplay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentCantidadTabPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCantidadTabPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself
    // rather than the parent. The parent is still used to compute layout params.
    View root = inflater.inflate(R.layout.fragment_cantidad_tab_portrait, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that holds every listed id among the views beneath it.
   */
  @NonNull
  public static FragmentCantidadTabPortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if btn0 to btn4 are found and btn5 is not, id still holds R.id.btn5 at the break.
    // The thrown message then names btn5, and later ids are never looked up.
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

      id = R.id.quantityDisplay;
      TextView quantityDisplay = ViewBindings.findChildViewById(rootView, id);
      if (quantityDisplay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all
      // children were found.
      return new FragmentCantidadTabPortraitBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3,
          btn4, btn5, btn6, btn7, btn8, btn9, btnClear, btnDot, quantityDisplay);
    }
    // Turns the numeric id into its full resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
