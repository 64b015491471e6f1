/*
 * Wraps the content_configuracion_impresora_bluetooth layout in a binding that holds only its
 * ConstraintLayout root. Both inflate overloads end in bind, which rejects null and casts the
 * view.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rallenix.ordenar.R;

public final class ContentConfiguracionImpresoraBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentConfiguracionImpresoraBluetoothBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfiguracionImpresoraBluetoothBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfiguracionImpresoraBluetoothBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps root as the inflated layout rather than parent.
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.content_configuracion_impresora_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfiguracionImpresoraBluetoothBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a ConstraintLayout, for example a
    // view from a different layout.
    return new ContentConfiguracionImpresoraBluetoothBinding((ConstraintLayout) rootView);
  }
}
