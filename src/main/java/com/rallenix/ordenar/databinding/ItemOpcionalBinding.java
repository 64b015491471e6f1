/*
 * Binds the item_opcional layout, whose root is a MaterialCardView containing two MaterialButtons
 * and two TextViews, and exposes each as a final public field. Both inflate overloads inflate the
 * layout and hand its root to bind. bind searches for the four children by ID in a fixed order. A
 * missing one causes a NullPointerException naming it; when all are present, they are stored
 * together with the card root.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemOpcionalBinding implements ViewBinding {
  /**
   * Declared as MaterialCardView, so getRoot returns the card type and bind accepts only a layout
   * whose top-level view is a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDecrease;

  @NonNull
  public final MaterialButton btnIncrease;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView tvCantidad;

  private ItemOpcionalBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDecrease, @NonNull MaterialButton btnIncrease,
      @NonNull TextView textViewName, @NonNull TextView tvCantidad) {
    this.rootView = rootView;
    this.btnDecrease = btnDecrease;
    this.btnIncrease = btnIncrease;
    this.textViewName = textViewName;
    this.tvCantidad = tvCantidad;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpcionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpcionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attachToParent is true. This way
    // the returned view is always the card rather than parent, and parent still supplies its
    // layout params. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.item_opcional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpcionalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error message.
    int id;
    // Order of lookups is btnDecrease, btnIncrease, textViewName, tvCantidad, and the first
    // failure ends the search. For example, if both buttons are found but textViewName is not, id
    // is R.id.textViewName and tvCantidad is never looked up.
    missingId: {
      id = R.id.btnDecrease;
      MaterialButton btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }

      id = R.id.btnIncrease;
      MaterialButton btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.tvCantidad;
      TextView tvCantidad = ViewBindings.findChildViewById(rootView, id);
      if (tvCantidad == null) {
        break missingId;
      }

      // The card cast happens only once all four children exist. A root of any other type throws
      // ClassCastException at this point instead of the missing-view error.
      return new ItemOpcionalBinding((MaterialCardView) rootView, btnDecrease, btnIncrease,
          textViewName, tvCantidad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
