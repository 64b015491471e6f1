/*
 * Binds the views of the mesa_floating_button layout, whose root is a MaterialCardView, into typed
 * fields. Callers either inflate the layout through one of the two inflate methods or hand an
 * already inflated root to bind; both paths end in bind, which resolves the two required children
 * and builds the immutable binding. A missing child makes bind throw NullPointerException naming
 * that child's resource.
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
import com.google.android.material.card.MaterialCardView;

public final class MesaFloatingButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView mesaFloatingCard;

  @NonNull
  public final TextView mesaNumber;

  @NonNull
  public final View statusIndicator;

  private MesaFloatingButtonBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView mesaFloatingCard, @NonNull TextView mesaNumber,
      @NonNull View statusIndicator) {
    this.rootView = rootView;
    this.mesaFloatingCard = mesaFloatingCard;
    this.mesaNumber = mesaNumber;
    this.statusIndicator = statusIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MesaFloatingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MesaFloatingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view as the layout's own
    // root, which bind needs, while the parent can still supply layout parameters; attaching is
    // done afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.mesa_floating_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MesaFloatingButtonBinding bind(@NonNull View rootView) {
    // The card is the root itself, so mesaFloatingCard and getRoot return the same view; a root of
    // any other type fails here with ClassCastException.
    MaterialCardView mesaFloatingCard = (MaterialCardView) rootView;

    // When a required child is missing, id holds the resource that was not found.
    int id;
    missingId: {
      id = R.id.mesaNumber;
      TextView mesaNumber = ViewBindings.findChildViewById(rootView, id);
      if (mesaNumber == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      View statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      return new MesaFloatingButtonBinding((MaterialCardView) rootView, mesaFloatingCard, mesaNumber,
          statusIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
