/*
 * Binds the mesa_navigation_item layout, whose root is a LinearLayout, to an icon and a text
 * field. Both inflate methods end in bind, which looks up the two required children under the
 * given root and builds the binding, or throws NullPointerException naming the first child that
 * was not found.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class MesaNavigationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mesaIcon;

  @NonNull
  public final TextView mesaText;

  private MesaNavigationItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView mesaIcon,
      @NonNull TextView mesaText) {
    this.rootView = rootView;
    this.mesaIcon = mesaIcon;
    this.mesaText = mesaText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MesaNavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MesaNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes root the layout's own root rather than the parent; the
    // explicit addView then attaches it, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.mesa_navigation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MesaNavigationItemBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the resource that was not found.
    int id;
    // Lookups run in a fixed order and the first null breaks out, so only the first missing id is
    // reported; for example, with both children missing the message names the mesaIcon resource.
    missingId: {
      id = R.id.mesaIcon;
      ImageView mesaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mesaIcon == null) {
        break missingId;
      }

      id = R.id.mesaText;
      TextView mesaText = ViewBindings.findChildViewById(rootView, id);
      if (mesaText == null) {
        break missingId;
      }

      return new MesaNavigationItemBinding((LinearLayout) rootView, mesaIcon, mesaText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
