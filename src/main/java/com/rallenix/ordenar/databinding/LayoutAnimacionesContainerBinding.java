/*
 * Wraps a layout whose root FrameLayout is itself the container, exposed both as getRoot() and as
 * frameContainer. inflate loads R.layout.layout_animaciones_container and passes it to bind, which
 * performs no child lookups, only a null check and a cast.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rallenix.ordenar.R;

public final class LayoutAnimacionesContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view itself, not a child; bind assigns the cast root to both fields.
   */
  @NonNull
  public final FrameLayout frameContainer;

  private LayoutAnimacionesContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimacionesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimacionesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_animaciones_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimacionesContainerBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, and no child lookup here would touch rootView, so without
    // this check a binding holding null views would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a FrameLayout.
    FrameLayout frameContainer = (FrameLayout) rootView;

    return new LayoutAnimacionesContainerBinding((FrameLayout) rootView, frameContainer);
  }
}
