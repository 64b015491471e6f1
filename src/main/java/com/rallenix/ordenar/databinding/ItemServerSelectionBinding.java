/*
 * Binds the server selection card, exposing the company name, server icon, id chip, info
 * container, IP and name views. inflate loads R.layout.item_server_selection, optionally adds it
 * to the parent, then calls bind, which checks each required child in a fixed order and throws at
 * the first one that is absent. The root card is exposed twice: as getRoot() and as serverCard.
 * Because every field is final and set once in the private constructor, a binding either has all
 * its views or is never created.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemServerSelectionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView companyName;

  /**
   * The same object as the root: bind assigns the cast root view here, so styling serverCard also
   * styles getRoot().
   */
  @NonNull
  public final MaterialCardView serverCard;

  @NonNull
  public final ShapeableImageView serverIcon;

  @NonNull
  public final Chip serverIdChip;

  /**
   * A LinearLayout container inside the card, typed as LinearLayout so callers can add or reorder
   * children without casting.
   */
  @NonNull
  public final LinearLayout serverInfoContainer;

  @NonNull
  public final TextView serverIp;

  @NonNull
  public final TextView serverName;

  private ItemServerSelectionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView companyName, @NonNull MaterialCardView serverCard,
      @NonNull ShapeableImageView serverIcon, @NonNull Chip serverIdChip,
      @NonNull LinearLayout serverInfoContainer, @NonNull TextView serverIp,
      @NonNull TextView serverName) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.serverCard = serverCard;
    this.serverIcon = serverIcon;
    this.serverIdChip = serverIdChip;
    this.serverInfoContainer = serverInfoContainer;
    this.serverIp = serverIp;
    this.serverName = serverName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only provides layout params here; adding to the parent happens in the
    // next step when requested.
    View root = inflater.inflate(R.layout.item_server_selection, parent, false);
    // attachToParent true needs a non-null parent, since addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerSelectionBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.companyName;
      TextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      // No lookup for serverCard: it is the root cast to MaterialCardView, and the cast throws
      // ClassCastException if the layout root has another type. It comes after companyName, so a
      // missing companyName is reported before any type mismatch.
      MaterialCardView serverCard = (MaterialCardView) rootView;

      id = R.id.serverIcon;
      ShapeableImageView serverIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.serverIdChip;
      Chip serverIdChip = ViewBindings.findChildViewById(rootView, id);
      if (serverIdChip == null) {
        break missingId;
      }

      id = R.id.serverInfoContainer;
      LinearLayout serverInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (serverInfoContainer == null) {
        break missingId;
      }

      id = R.id.serverIp;
      TextView serverIp = ViewBindings.findChildViewById(rootView, id);
      if (serverIp == null) {
        break missingId;
      }

      id = R.id.serverName;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      // Reached only when all five looked-up children were found; the root is cast again for the
      // private rootView field.
      return new ItemServerSelectionBinding((MaterialCardView) rootView, companyName, serverCard,
          serverIcon, serverIdChip, serverInfoContainer, serverIp, serverName);
    }
    // id keeps the value set just before the failing lookup; for example, if serverIdChip is
    // missing, the message ends with that id's resource name in the form package:id/serverIdChip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
