/*
 * Binds the five named views of the server-selection dialog layout, under a LinearLayout root: two
 * buttons, a title, a subtitle and a RecyclerView. The inflate overloads build the layout and hand
 * its root to bind. bind requires all five ids below the root, and returns a holder with final
 * non-null fields or throws NullPointerException naming the first id that could not be found.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;

public final class DialogServerSelectionBinding implements ViewBinding {
  /**
   * Private root container, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnManualIP;

  @NonNull
  public final MaterialButton btnSearchAgain;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RecyclerView serversRecyclerView;

  /**
   * Private, so no instance exists unless bind has resolved all five views.
   */
  private DialogServerSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnManualIP, @NonNull MaterialButton btnSearchAgain,
      @NonNull TextView dialogSubtitle, @NonNull TextView dialogTitle,
      @NonNull RecyclerView serversRecyclerView) {
    this.rootView = rootView;
    this.btnManualIP = btnManualIP;
    this.btnSearchAgain = btnSearchAgain;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.serversRecyclerView = serversRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no container layout params and is left unattached.
   */
  @NonNull
  public static DialogServerSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches the root. It is added separately with addView when
   * attachToParent is true, so that case requires a non-null parent.
   */
  @NonNull
  public static DialogServerSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_server_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are located by id and then assigned to typed locals, so a view of an unexpected class at
   * one of these ids raises ClassCastException here rather than the missing-view error.
   */
  @NonNull
  public static DialogServerSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being searched for, so a break carries the failed id
    // out of the block. The checks go btnManualIP, btnSearchAgain, dialogSubtitle, dialogTitle,
    // serversRecyclerView, so the earliest missing one wins.
    missingId: {
      id = R.id.btnManualIP;
      MaterialButton btnManualIP = ViewBindings.findChildViewById(rootView, id);
      if (btnManualIP == null) {
        break missingId;
      }

      id = R.id.btnSearchAgain;
      MaterialButton btnSearchAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchAgain == null) {
        break missingId;
      }

      id = R.id.dialogSubtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.serversRecyclerView;
      RecyclerView serversRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (serversRecyclerView == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded. The cast requires the root to be a LinearLayout.
      return new DialogServerSelectionBinding((LinearLayout) rootView, btnManualIP, btnSearchAgain,
          dialogSubtitle, dialogTitle, serversRecyclerView);
    }
    // For example, a missing manual-IP button yields "Missing required view with ID:
    // com.rallenix.ordenar:id/btnManualIP".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
