/*
 * Binds the USB device list card, giving access to its icon, name, description, id text and a type
 * chip. Both inflate overloads end in bind, which takes the root as the deviceCard field and then
 * resolves five children by id in a fixed order. The first child that cannot be found stops the
 * process with a NullPointerException naming that id. A returned binding therefore always holds
 * every view, and getRoot() and deviceCard are the same card.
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
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemUsbDeviceModernBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Not looked up by id: bind stores the root view here, so it is identical to getRoot().
   */
  @NonNull
  public final MaterialCardView deviceCard;

  @NonNull
  public final TextView deviceDescription;

  @NonNull
  public final ShapeableImageView deviceIcon;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Chip deviceTypeChip;

  private ItemUsbDeviceModernBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView deviceCard, @NonNull TextView deviceDescription,
      @NonNull ShapeableImageView deviceIcon, @NonNull TextView deviceId,
      @NonNull TextView deviceName, @NonNull Chip deviceTypeChip) {
    this.rootView = rootView;
    this.deviceCard = deviceCard;
    this.deviceDescription = deviceDescription;
    this.deviceIcon = deviceIcon;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.deviceTypeChip = deviceTypeChip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsbDeviceModernBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsbDeviceModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes the root's layout params; attaching, if wanted, is a
    // separate addView below.
    View root = inflater.inflate(R.layout.item_usb_device_modern, parent, false);
    // A null parent with attachToParent true reaches addView on null, so attaching callers must
    // supply a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUsbDeviceModernBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Done before any lookup, so a root that is not a MaterialCardView fails with
      // ClassCastException even when children are also missing.
      MaterialCardView deviceCard = (MaterialCardView) rootView;

      // id is first assigned here; every later break follows such an assignment, so id is always
      // set when the block is left early.
      id = R.id.deviceDescription;
      TextView deviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (deviceDescription == null) {
        break missingId;
      }

      id = R.id.deviceIcon;
      ShapeableImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.deviceId;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceTypeChip;
      Chip deviceTypeChip = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeChip == null) {
        break missingId;
      }

      // Built only after all five children were found; deviceCard and the rootView argument are
      // the same object.
      return new ItemUsbDeviceModernBinding((MaterialCardView) rootView, deviceCard,
          deviceDescription, deviceIcon, deviceId, deviceName, deviceTypeChip);
    }
    // Converts the id of the first missing child, for example the deviceTypeChip id, into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
