/*
 * Holds typed references to the two icons, image and name text of the item_familia_selector
 * layout, plus the LinearLayout that is its root. Both inflate overloads end in bind, which looks
 * each child up by ID and throws on the first one missing. layoutFamiliaItem and getRoot return
 * the same object, because bind takes it from the root rather than searching for it.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemFamiliaSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconFavorito;

  @NonNull
  public final ImageView iconSeleccionado;

  @NonNull
  public final ShapeableImageView imageFamilia;

  @NonNull
  public final LinearLayout layoutFamiliaItem;

  @NonNull
  public final TextView textNombreFamilia;

  private ItemFamiliaSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconFavorito, @NonNull ImageView iconSeleccionado,
      @NonNull ShapeableImageView imageFamilia, @NonNull LinearLayout layoutFamiliaItem,
      @NonNull TextView textNombreFamilia) {
    this.rootView = rootView;
    this.iconFavorito = iconFavorito;
    this.iconSeleccionado = iconSeleccionado;
    this.imageFamilia = imageFamilia;
    this.layoutFamiliaItem = layoutFamiliaItem;
    this.textNombreFamilia = textNombreFamilia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamiliaSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamiliaSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, so bind gets
    // the right view; addView below attaches it. parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_familia_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamiliaSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups stop at the first gap, so if iconFavorito and imageFamilia are both absent, only
      // iconFavorito is reported.
      id = R.id.iconFavorito;
      ImageView iconFavorito = ViewBindings.findChildViewById(rootView, id);
      if (iconFavorito == null) {
        break missingId;
      }

      id = R.id.iconSeleccionado;
      ImageView iconSeleccionado = ViewBindings.findChildViewById(rootView, id);
      if (iconSeleccionado == null) {
        break missingId;
      }

      id = R.id.imageFamilia;
      ShapeableImageView imageFamilia = ViewBindings.findChildViewById(rootView, id);
      if (imageFamilia == null) {
        break missingId;
      }

      // The root is cast only after three lookups, so a root that is not a LinearLayout and also
      // lacks iconFavorito reports the missing view, not a ClassCastException. layoutFamiliaItem
      // is never searched for and cannot be reported missing.
      LinearLayout layoutFamiliaItem = (LinearLayout) rootView;

      id = R.id.textNombreFamilia;
      TextView textNombreFamilia = ViewBindings.findChildViewById(rootView, id);
      if (textNombreFamilia == null) {
        break missingId;
      }

      // Both rootView and layoutFamiliaItem receive the same LinearLayout instance.
      return new ItemFamiliaSelectorBinding((LinearLayout) rootView, iconFavorito, iconSeleccionado,
          imageFamilia, layoutFamiliaItem, textNombreFamilia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
