/*
 * Binds the printing animation layout, whose FrameLayout root holds a LottieAnimationView and a
 * message TextView. inflate loads R.layout.layout_animaciones_printing, adds it to the parent only
 * when requested, and calls bind. bind looks up the two children in order and returns the holder
 * only when both exist.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rallenix.ordenar.R;

public final class LayoutAnimacionesPrintingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The Lottie view for the printing animation; the binding only stores the reference.
   */
  @NonNull
  public final LottieAnimationView animationView4;

  @NonNull
  public final TextView tvPopupText4;

  private LayoutAnimacionesPrintingBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView animationView4, @NonNull TextView tvPopupText4) {
    this.rootView = rootView;
    this.animationView4 = animationView4;
    this.tvPopupText4 = tvPopupText4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimacionesPrintingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimacionesPrintingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying a parent gives the root proper layout params; addView below then needs that parent
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_animaciones_printing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimacionesPrintingBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checked before tvPopupText4, so if both are absent, the error names animationView4.
      id = R.id.animationView4;
      LottieAnimationView animationView4 = ViewBindings.findChildViewById(rootView, id);
      if (animationView4 == null) {
        break missingId;
      }

      id = R.id.tvPopupText4;
      TextView tvPopupText4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText4 == null) {
        break missingId;
      }

      // The FrameLayout cast comes after both lookups, so a root of another type throws
      // ClassCastException only when both children exist.
      return new LayoutAnimacionesPrintingBinding((FrameLayout) rootView, animationView4,
          tvPopupText4);
    }
    // id identifies the child whose lookup returned null, and its resource name is placed in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
