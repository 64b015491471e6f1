/*
 * Wraps the content_configuracion layout in a binding that exposes only its LinearLayout root and
 * no child views. inflate builds the view tree and hands it to bind, which checks for null and
 * wraps it.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rallenix.ordenar.R;

public final class ContentConfiguracionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ContentConfiguracionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_configuracion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfiguracionBinding bind(@NonNull View rootView) {
    // The annotation does not enforce anything at runtime, so a null from a caller that ignores it
    // is caught here, with a message naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentConfiguracionBinding((LinearLayout) rootView);
  }
}
