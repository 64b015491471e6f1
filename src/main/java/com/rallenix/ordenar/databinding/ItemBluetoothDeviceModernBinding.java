/*
 * Holds typed references to the address, icon, name and status chip of the
 * item_bluetooth_device_modern layout, plus the card that is its root. Both inflate overloads end
 * in bind, which looks the children up by ID and throws on the first one missing. deviceCard and
 * getRoot return the same object, because bind takes deviceCard from the root instead of searching
 * for it.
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

public final class ItemBluetoothDeviceModernBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final MaterialCardView deviceCard;

  @NonNull
  public final ShapeableImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Chip deviceStatusChip;

  private ItemBluetoothDeviceModernBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView deviceAddress, @NonNull MaterialCardView deviceCard,
      @NonNull ShapeableImageView deviceIcon, @NonNull TextView deviceName,
      @NonNull Chip deviceStatusChip) {
    this.rootView = rootView;
    this.deviceAddress = deviceAddress;
    this.deviceCard = deviceCard;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceStatusChip = deviceStatusChip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothDeviceModernBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothDeviceModernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the card rather than the parent, so bind gets the right
    // root; addView below does any attaching. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_bluetooth_device_modern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothDeviceModernBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the ID that was not found.
      id = R.id.deviceAddress;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      // deviceCard is not searched for: it is the root itself, so it can never be the reported
      // missing view. This cast throws ClassCastException for a root that is not a
      // MaterialCardView, once deviceAddress has been found and before deviceIcon is looked up.
      MaterialCardView deviceCard = (MaterialCardView) rootView;

      id = R.id.deviceIcon;
      ShapeableImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceStatusChip;
      Chip deviceStatusChip = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusChip == null) {
        break missingId;
      }

      // Both rootView and deviceCard receive the same card instance.
      return new ItemBluetoothDeviceModernBinding((MaterialCardView) rootView, deviceAddress,
          deviceCard, deviceIcon, deviceName, deviceStatusChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
