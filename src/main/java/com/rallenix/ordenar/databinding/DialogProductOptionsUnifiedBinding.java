/*
 * Gathers the fourteen named views of the unified product-options dialog layout, whose root is a
 * ConstraintLayout, into one final-field holder. The inflate overloads create the layout and hand
 * its root to bind. bind finds each required id below the root in a fixed order and stops at the
 * first one that is absent, turning that id into a readable resource name for the thrown
 * exception. Only a fully resolved set of views reaches the private constructor, so no public
 * field is ever null on a returned instance.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogProductOptionsUnifiedBinding implements ViewBinding {
  /**
   * Private root container, exposed through getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton acceptButton;

  /**
   * One of six MaterialCardView fields: adicionalesTab, cantidadTab, comentarioTab, descuentoTab,
   * opcionalesTab and precioTab. bind requires every one of them.
   */
  @NonNull
  public final MaterialCardView adicionalesTab;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialCardView cantidadTab;

  @NonNull
  public final MaterialCardView comentarioTab;

  @NonNull
  public final ViewPager2 contentViewPager;

  @NonNull
  public final MaterialCardView descuentoTab;

  /**
   * Typed as plain View, so any widget class with this id satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final MaterialCardView opcionalesTab;

  @NonNull
  public final MaterialCardView precioTab;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView productNameText;

  /**
   * Private, so instances exist only after bind has found all fourteen views. The arguments follow
   * the alphabetical order of the field names.
   */
  private DialogProductOptionsUnifiedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton acceptButton, @NonNull MaterialCardView adicionalesTab,
      @NonNull LinearLayout bottomPanel, @NonNull MaterialButton cancelButton,
      @NonNull MaterialCardView cantidadTab, @NonNull MaterialCardView comentarioTab,
      @NonNull ViewPager2 contentViewPager, @NonNull MaterialCardView descuentoTab,
      @NonNull View headerDivider, @NonNull LinearLayout headerLayout,
      @NonNull MaterialCardView opcionalesTab, @NonNull MaterialCardView precioTab,
      @NonNull TextView priceText, @NonNull TextView productNameText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.adicionalesTab = adicionalesTab;
    this.bottomPanel = bottomPanel;
    this.cancelButton = cancelButton;
    this.cantidadTab = cantidadTab;
    this.comentarioTab = comentarioTab;
    this.contentViewPager = contentViewPager;
    this.descuentoTab = descuentoTab;
    this.headerDivider = headerDivider;
    this.headerLayout = headerLayout;
    this.opcionalesTab = opcionalesTab;
    this.precioTab = precioTab;
    this.priceText = priceText;
    this.productNameText = productNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: the root is inflated without container layout params and stays detached.
   */
  @NonNull
  public static DialogProductOptionsUnifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. When attachToParent is true, the root is added with
   * addView afterwards, which needs a non-null parent.
   */
  @NonNull
  public static DialogProductOptionsUnifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_product_options_unified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are found by id only. If an id resolves to a view of a different class, for example
   * a plain View at bottomPanel, the typed assignment throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static DialogProductOptionsUnifiedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the failed one. With both
    // cancelButton and priceText missing, cancelButton is named because it is checked first.
    missingId: {
      id = R.id.acceptButton;
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.adicionalesTab;
      MaterialCardView adicionalesTab = ViewBindings.findChildViewById(rootView, id);
      if (adicionalesTab == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cantidadTab;
      MaterialCardView cantidadTab = ViewBindings.findChildViewById(rootView, id);
      if (cantidadTab == null) {
        break missingId;
      }

      id = R.id.comentarioTab;
      MaterialCardView comentarioTab = ViewBindings.findChildViewById(rootView, id);
      if (comentarioTab == null) {
        break missingId;
      }

      id = R.id.contentViewPager;
      ViewPager2 contentViewPager = ViewBindings.findChildViewById(rootView, id);
      if (contentViewPager == null) {
        break missingId;
      }

      id = R.id.descuentoTab;
      MaterialCardView descuentoTab = ViewBindings.findChildViewById(rootView, id);
      if (descuentoTab == null) {
        break missingId;
      }

      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.opcionalesTab;
      MaterialCardView opcionalesTab = ViewBindings.findChildViewById(rootView, id);
      if (opcionalesTab == null) {
        break missingId;
      }

      id = R.id.precioTab;
      MaterialCardView precioTab = ViewBindings.findChildViewById(rootView, id);
      if (precioTab == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.productNameText;
      TextView productNameText = ViewBindings.findChildViewById(rootView, id);
      if (productNameText == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups have succeeded. The root cast assumes the layout's
      // top element is a ConstraintLayout.
      return new DialogProductOptionsUnifiedBinding((ConstraintLayout) rootView, acceptButton,
          adicionalesTab, bottomPanel, cancelButton, cantidadTab, comentarioTab, contentViewPager,
          descuentoTab, headerDivider, headerLayout, opcionalesTab, precioTab, priceText,
          productNameText);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/name
    // text, such as com.rallenix.ordenar:id/precioTab, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
