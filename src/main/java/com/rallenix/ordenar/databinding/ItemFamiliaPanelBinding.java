/*
 * Holds typed references to the favourite icon, image and label of the item_familia_panel layout,
 * plus the card that is its root. Both inflate overloads end in bind, which looks the three
 * children up by ID and throws on the first one missing. cardFamiliaPanel and getRoot return the
 * same object, because bind takes it from the root instead of searching for it.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemFamiliaPanelBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardFamiliaPanel;

  @NonNull
  public final ImageView iconFavoritoPanel;

  @NonNull
  public final ShapeableImageView imageFamiliaPanel;

  @NonNull
  public final TextView textFamiliaPanel;

  private ItemFamiliaPanelBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardFamiliaPanel, @NonNull ImageView iconFavoritoPanel,
      @NonNull ShapeableImageView imageFamiliaPanel, @NonNull TextView textFamiliaPanel) {
    this.rootView = rootView;
    this.cardFamiliaPanel = cardFamiliaPanel;
    this.iconFavoritoPanel = iconFavoritoPanel;
    this.imageFamiliaPanel = imageFamiliaPanel;
    this.textFamiliaPanel = textFamiliaPanel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamiliaPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamiliaPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card rather than the parent, so bind gets the right
    // root; addView below does any attaching. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_familia_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamiliaPanelBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The card is taken from the root before id is first set, and no break comes before that
      // first assignment. A root that is not a MaterialCardView fails here with ClassCastException
      // before any child is searched for.
      MaterialCardView cardFamiliaPanel = (MaterialCardView) rootView;

      id = R.id.iconFavoritoPanel;
      ImageView iconFavoritoPanel = ViewBindings.findChildViewById(rootView, id);
      if (iconFavoritoPanel == null) {
        break missingId;
      }

      id = R.id.imageFamiliaPanel;
      ShapeableImageView imageFamiliaPanel = ViewBindings.findChildViewById(rootView, id);
      if (imageFamiliaPanel == null) {
        break missingId;
      }

      id = R.id.textFamiliaPanel;
      TextView textFamiliaPanel = ViewBindings.findChildViewById(rootView, id);
      if (textFamiliaPanel == null) {
        break missingId;
      }

      // Both rootView and cardFamiliaPanel receive the same card instance.
      return new ItemFamiliaPanelBinding((MaterialCardView) rootView, cardFamiliaPanel,
          iconFavoritoPanel, imageFamiliaPanel, textFamiliaPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
