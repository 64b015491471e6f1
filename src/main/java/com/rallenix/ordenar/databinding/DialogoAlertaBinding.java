/*
 * Binds the six named views of the alert dialog layout under a LinearLayout root: two buttons, an
 * icon and three text views. The inflate overloads create the layout and pass its root to bind.
 * bind checks each required id below the root in a fixed order and builds the holder only when all
 * are present; otherwise it throws with the resource name of the first id that was not found.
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
import com.google.android.material.button.MaterialButton;

public final class DialogoAlertaBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  /**
   * Required like the text views: bind throws if the layout has no view with this id.
   */
  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView tvDetalle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so each instance comes from bind with all six views already checked non-null.
   */
  private DialogoAlertaBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAceptar,
      @NonNull MaterialButton btnCancelar, @NonNull ImageView ivIcono, @NonNull TextView tvDetalle,
      @NonNull TextView tvMessage, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.ivIcono = ivIcono;
    this.tvDetalle = tvDetalle;
    this.tvMessage = tvMessage;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static DialogoAlertaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and attaches through addView when asked, which needs
   * a non-null parent.
   */
  @NonNull
  public static DialogoAlertaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogo_alerta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The views are found by id and assigned to typed locals, so a view of another class at one of
   * these ids throws ClassCastException here.
   */
  @NonNull
  public static DialogoAlertaBinding bind(@NonNull View rootView) {
    int id;
    // id follows each lookup so a break leaves the failed id behind. With tvDetalle and tvTitulo
    // both missing, tvDetalle is reported because it is checked earlier.
    missingId: {
      id = R.id.btnAceptar;
      MaterialButton btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.ivIcono;
      ImageView ivIcono = ViewBindings.findChildViewById(rootView, id);
      if (ivIcono == null) {
        break missingId;
      }

      id = R.id.tvDetalle;
      TextView tvDetalle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetalle == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast assumes a LinearLayout root.
      return new DialogoAlertaBinding((LinearLayout) rootView, btnAceptar, btnCancelar, ivIcono,
          tvDetalle, tvMessage, tvTitulo);
    }
    // Reached only through a break. getResourceName turns the int id into package:type/name text,
    // such as com.rallenix.ordenar:id/ivIcono.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
