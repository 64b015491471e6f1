/*
 * Gives typed access to seven views of the activity_device_list layout: a button, two list views,
 * two text views, an app bar and a toolbar. inflate builds the tree and passes its root to bind,
 * which requires every view. If any view is missing, bind throws a NullPointerException naming the
 * first missing ID; otherwise it returns a binding whose fields are all non-null. getRoot returns
 * the CoordinatorLayout root.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityDeviceListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonScan;

  @NonNull
  public final ListView newDevices;

  @NonNull
  public final ListView pairedDevices;

  @NonNull
  public final TextView titleNewDevices;

  @NonNull
  public final TextView titlePairedDevices;

  @NonNull
  public final AppBarLayout topAbout;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private; only bind calls it, after all seven lookups succeeded.
   */
  private ActivityDeviceListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonScan, @NonNull ListView newDevices, @NonNull ListView pairedDevices,
      @NonNull TextView titleNewDevices, @NonNull TextView titlePairedDevices,
      @NonNull AppBarLayout topAbout, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.buttonScan = buttonScan;
    this.newDevices = newDevices;
    this.pairedDevices = pairedDevices;
    this.titleNewDevices = titleNewDevices;
    this.titlePairedDevices = titlePairedDevices;
    this.topAbout = topAbout;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes LayoutInflater return the layout's root rather than parent;
    // attaching, if asked, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the ID that
    // failed to resolve, which the code after the block turns into the message.
    missingId: {
      // The XML IDs use underscores while the fields are camelCase. The exception therefore
      // reports the underscore name, such as com.rallenix.ordenar:id/button_scan.
      id = R.id.button_scan;
      Button buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.new_devices;
      ListView newDevices = ViewBindings.findChildViewById(rootView, id);
      if (newDevices == null) {
        break missingId;
      }

      id = R.id.paired_devices;
      ListView pairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (pairedDevices == null) {
        break missingId;
      }

      id = R.id.title_new_devices;
      TextView titleNewDevices = ViewBindings.findChildViewById(rootView, id);
      if (titleNewDevices == null) {
        break missingId;
      }

      id = R.id.title_paired_devices;
      TextView titlePairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (titlePairedDevices == null) {
        break missingId;
      }

      // From here on the IDs are camelCase like the fields, so a missing app bar is reported as
      // :id/topAbout.
      id = R.id.topAbout;
      AppBarLayout topAbout = ViewBindings.findChildViewById(rootView, id);
      if (topAbout == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // A binding is built only when none of the seven lookups broke out; the cast requires a
      // CoordinatorLayout root.
      return new ActivityDeviceListBinding((CoordinatorLayout) rootView, buttonScan, newDevices,
          pairedDevices, titleNewDevices, titlePairedDevices, topAbout, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run top to bottom, so if both paired_devices and topAppBar are missing, the message
    // names only paired_devices.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
