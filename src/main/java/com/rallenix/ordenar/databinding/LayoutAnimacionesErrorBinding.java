/*
 * Binds the error animation layout: a CoordinatorLayout root containing a LinearLayout, a
 * LottieAnimationView and a message TextView. inflate loads R.layout.layout_animaciones_error,
 * attaches it to the parent only if asked, and calls bind. bind looks up the three children in a
 * fixed order and returns the holder only when all are present; otherwise it reports the first
 * missing id. The root is cast to CoordinatorLayout only after the lookups succeed.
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

public final class LayoutAnimacionesErrorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A LinearLayout child found by id, distinct from the CoordinatorLayout root.
   */
  @NonNull
  public final LinearLayout animacionError;

  /**
   * The Lottie view that renders the animation; the binding only holds the reference and starts
   * nothing.
   */
  @NonNull
  public final LottieAnimationView animationView3;

  @NonNull
  public final TextView tvPopupText3;

  private LayoutAnimacionesErrorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout animacionError, @NonNull LottieAnimationView animationView3,
      @NonNull TextView tvPopupText3) {
    this.rootView = rootView;
    this.animacionError = animacionError;
    this.animationView3 = animationView3;
    this.tvPopupText3 = tvPopupText3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimacionesErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimacionesErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, provides layout params without attaching; a true attachToParent then
    // needs that parent to be non-null for addView.
    View root = inflater.inflate(R.layout.layout_animaciones_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimacionesErrorBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Order matters for error reporting: if animacionError and tvPopupText3 are both absent, the
      // message names only animacionError.
      id = R.id.animacionError;
      LinearLayout animacionError = ViewBindings.findChildViewById(rootView, id);
      if (animacionError == null) {
        break missingId;
      }

      id = R.id.animationView3;
      LottieAnimationView animationView3 = ViewBindings.findChildViewById(rootView, id);
      if (animationView3 == null) {
        break missingId;
      }

      id = R.id.tvPopupText3;
      TextView tvPopupText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText3 == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs last, so a root of another type throws ClassCastException
      // only when every child was found.
      return new LayoutAnimacionesErrorBinding((CoordinatorLayout) rootView, animacionError,
          animationView3, tvPopupText3);
    }
    // id holds the id whose lookup returned null, and its resource name is added to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
