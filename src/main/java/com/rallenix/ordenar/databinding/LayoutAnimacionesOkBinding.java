/*
 * Binds the success animation layout: a CoordinatorLayout root with a LinearLayout, a
 * LottieAnimationView and a text view for the popup message. inflate loads
 * R.layout.layout_animaciones_ok and passes the tree to bind, attaching it to a parent only when
 * requested. bind resolves the children in declaration order and stops at the first id it cannot
 * find. A successful call returns a holder whose final fields all point at views inside that one
 * tree.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rallenix.ordenar.R;

public final class LayoutAnimacionesOkBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A LinearLayout child found by id, separate from the CoordinatorLayout root.
   */
  @NonNull
  public final LinearLayout animacionOK;

  /**
   * The Lottie view for the success animation; the binding holds it without configuring or
   * starting it.
   */
  @NonNull
  public final LottieAnimationView animationView2;

  @NonNull
  public final TextView tvPopupText2;

  private LayoutAnimacionesOkBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout animacionOK, @NonNull LottieAnimationView animationView2,
      @NonNull TextView tvPopupText2) {
    this.rootView = rootView;
    this.animacionOK = animacionOK;
    this.animationView2 = animationView2;
    this.tvPopupText2 = tvPopupText2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimacionesOkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimacionesOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, lends layout params to the root; attaching is done separately and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_animaciones_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimacionesOkBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // First of three ordered lookups; if this one fails, later children are not checked and this
      // id is the one reported.
      id = R.id.animacionOK;
      LinearLayout animacionOK = ViewBindings.findChildViewById(rootView, id);
      if (animacionOK == null) {
        break missingId;
      }

      id = R.id.animationView2;
      LottieAnimationView animationView2 = ViewBindings.findChildViewById(rootView, id);
      if (animationView2 == null) {
        break missingId;
      }

      id = R.id.tvPopupText2;
      TextView tvPopupText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText2 == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, so a wrong root type surfaces as
      // ClassCastException after every child has been found.
      return new LayoutAnimacionesOkBinding((CoordinatorLayout) rootView, animacionOK,
          animationView2, tvPopupText2);
    }
    // Builds the exception message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
