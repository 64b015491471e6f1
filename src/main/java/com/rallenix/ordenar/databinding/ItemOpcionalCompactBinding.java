/*
 * Binds the item_opcional_compact layout: a LinearLayout root holding two MaterialButtons and two
 * TextViews, kept as final public fields. The child IDs are the same four that
 * ItemOpcionalBindingbind checks, but here the root must be a LinearLayout rather than a
 * MaterialCardView. Both inflate overloads pass the inflated root to bind. bind then either builds
 * the binding or throws a NullPointerException naming the first missing child.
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

public final class ItemOpcionalCompactBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns it without a cast, and bind only accepts a root of
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDecrease;

  @NonNull
  public final MaterialButton btnIncrease;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView tvCantidad;

  private ItemOpcionalCompactBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOpcionalCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params at inflation, so its layout_ attributes
    // take effect only once a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOpcionalCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the row itself; attaching is done separately
    // below, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_opcional_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOpcionalCompactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error message.
    int id;
    // The four IDs are tried in the same order as in ItemOpcionalBinding. If btnDecrease is
    // absent, id is still R.id.btnDecrease at the break, so the exception names it and the other
    // three are never searched.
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

      // Casting to LinearLayout means a card-rooted item_opcional view passed here would pass the
      // child lookups and then fail with ClassCastException.
      return new ItemOpcionalCompactBinding((LinearLayout) rootView, btnDecrease, btnIncrease,
          textViewName, tvCantidad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
