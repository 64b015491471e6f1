/*
 * Holds typed references to the badge, CUIT, address, name and client-type texts of the
 * item_cliente_search layout, plus the card that is its root. Both inflate overloads end in bind,
 * which looks each text view up by ID and throws on the first one missing. cardView and getRoot
 * return the same object, since bind takes cardView from the root rather than searching for it.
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

public final class ItemClienteSearchBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView cuitText;

  @NonNull
  public final TextView direccionText;

  @NonNull
  public final TextView nombreText;

  @NonNull
  public final TextView tipoClienteText;

  private ItemClienteSearchBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView badgeText, @NonNull MaterialCardView cardView, @NonNull TextView cuitText,
      @NonNull TextView direccionText, @NonNull TextView nombreText,
      @NonNull TextView tipoClienteText) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.cardView = cardView;
    this.cuitText = cuitText;
    this.direccionText = direccionText;
    this.nombreText = nombreText;
    this.tipoClienteText = tipoClienteText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClienteSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClienteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card rather than the parent, so bind gets the right
    // root; addView below does any attaching. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_cliente_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClienteSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // cardView is the root itself and is never looked up, so it cannot be reported missing. The
      // cast throws ClassCastException for a non-card root, once badgeText has been found and
      // before cuitText is looked up.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.cuitText;
      TextView cuitText = ViewBindings.findChildViewById(rootView, id);
      if (cuitText == null) {
        break missingId;
      }

      id = R.id.direccionText;
      TextView direccionText = ViewBindings.findChildViewById(rootView, id);
      if (direccionText == null) {
        break missingId;
      }

      id = R.id.nombreText;
      TextView nombreText = ViewBindings.findChildViewById(rootView, id);
      if (nombreText == null) {
        break missingId;
      }

      id = R.id.tipoClienteText;
      TextView tipoClienteText = ViewBindings.findChildViewById(rootView, id);
      if (tipoClienteText == null) {
        break missingId;
      }

      // Both rootView and cardView receive the same card instance.
      return new ItemClienteSearchBinding((MaterialCardView) rootView, badgeText, cardView, cuitText,
          direccionText, nombreText, tipoClienteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
