/*
 * Binds a layout whose LinearLayout root holds a plain View, an ImageView and a TextView, exposed
 * as mesaColorBackground, mesaIcon and mesaText. inflate inflates custom_mesa_nav_item and passes
 * the root to bind, which looks up the three ids in that order and builds the object only when all
 * are present. Otherwise it throws a NullPointerException naming the first id that was not found.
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

public final class CustomMesaNavItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so any widget class under R.id.mesaColorBackground passes bind; only its
   * absence makes bind fail.
   */
  @NonNull
  public final View mesaColorBackground;

  @NonNull
  public final ImageView mesaIcon;

  @NonNull
  public final TextView mesaText;

  private CustomMesaNavItemBinding(@NonNull LinearLayout rootView,
      @NonNull View mesaColorBackground, @NonNull ImageView mesaIcon, @NonNull TextView mesaText) {
    this.rootView = rootView;
    this.mesaColorBackground = mesaColorBackground;
    this.mesaIcon = mesaIcon;
    this.mesaText = mesaText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMesaNavItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMesaNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params; attaching is done below, and only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_mesa_nav_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMesaNavItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.mesaColorBackground;
      View mesaColorBackground = ViewBindings.findChildViewById(rootView, id);
      if (mesaColorBackground == null) {
        break missingId;
      }

      id = R.id.mesaIcon;
      // The declared ImageView type means a view of another class under R.id.mesaIcon throws
      // ClassCastException here instead of the missing-view message.
      ImageView mesaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mesaIcon == null) {
        break missingId;
      }

      id = R.id.mesaText;
      TextView mesaText = ViewBindings.findChildViewById(rootView, id);
      if (mesaText == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout; the cast throws ClassCastException otherwise,
      // after all three lookups have already passed.
      return new CustomMesaNavItemBinding((LinearLayout) rootView, mesaColorBackground, mesaIcon,
          mesaText);
    }
    // Reached only through a break, with id still holding the lookup that failed; if mesaIcon is
    // absent, the message ends in id/mesaIcon and mesaText is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
