/*
 * Exposes the three views of a layout whose RelativeLayout root holds a MaterialButton, a
 * TextInputEditText and a TextInputLayout. inflate inflates custom_edittext and passes the root to
 * bind, which looks up customButton, customEditText and tilCustomEditText in that order. The
 * object is built only when all three are found; otherwise bind throws a NullPointerException
 * naming the first missing id, and later ids are not checked.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CustomEdittextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton customButton;

  /**
   * The edit text and its TextInputLayout are bound by separate ids; bind does not check that one
   * sits inside the other.
   */
  @NonNull
  public final TextInputEditText customEditText;

  @NonNull
  public final TextInputLayout tilCustomEditText;

  private CustomEdittextBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton customButton, @NonNull TextInputEditText customEditText,
      @NonNull TextInputLayout tilCustomEditText) {
    this.rootView = rootView;
    this.customButton = customButton;
    this.customEditText = customEditText;
    this.tilCustomEditText = tilCustomEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only shapes layout params here, and attachToParent true
    // needs a non-null parent for addView below.
    View root = inflater.inflate(R.layout.custom_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomEdittextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.customButton;
      // A plain Button under this id fails here with ClassCastException, since the declared type
      // requires a MaterialButton.
      MaterialButton customButton = ViewBindings.findChildViewById(rootView, id);
      if (customButton == null) {
        break missingId;
      }

      id = R.id.customEditText;
      TextInputEditText customEditText = ViewBindings.findChildViewById(rootView, id);
      if (customEditText == null) {
        break missingId;
      }

      id = R.id.tilCustomEditText;
      TextInputLayout tilCustomEditText = ViewBindings.findChildViewById(rootView, id);
      if (tilCustomEditText == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root class fails on this cast even after all
      // three lookups pass.
      return new CustomEdittextBinding((RelativeLayout) rootView, customButton, customEditText,
          tilCustomEditText);
    }
    // The resource name gives the id's entry name, such as tilCustomEditText, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
