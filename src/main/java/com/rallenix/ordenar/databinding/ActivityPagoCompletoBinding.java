/*
 * Binds the activity_pago_completo layout, whose top view is a CoordinatorLayout, to twelve
 * required views: two buttons, a card, an icon, a status layout, a progress overlay, a toolbar and
 * five text views. inflate creates the tree and passes its top view to bind. bind resolves every
 * id, throwing on the first one missing, and only then builds the binding. No field can be null
 * after construction.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Private construction through bind means every instance has already passed all twelve lookups.
 */
public final class ActivityPagoCompletoBinding implements ViewBinding {
  /**
   * Returned by getRoot; its type is fixed by the cast in bind, so the layout must keep a
   * CoordinatorLayout at the top.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnCancelarPago;

  @NonNull
  public final MaterialButton btnFinalizar;

  @NonNull
  public final MaterialCardView cardTransaccionInfo;

  @NonNull
  public final ImageView ivEstadoIcon;

  @NonNull
  public final LinearLayout layoutEstadoPago;

  /**
   * Typed as a FrameLayout, so the view with this id must be a FrameLayout or subclass for bind to
   * succeed.
   */
  @NonNull
  public final FrameLayout progressOverlay;

  /**
   * This is the appcompat Toolbar type, so a Material toolbar in the layout also satisfies the
   * lookup, being a subclass of it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEstadoPago;

  @NonNull
  public final TextView tvMesaInfo;

  @NonNull
  public final TextView tvMetodoPago;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTransaccionId;

  /**
   * Stores the resolved views as given; the argument order matches the field order and the order
   * of the lookups in bind.
   */
  private ActivityPagoCompletoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnCancelarPago, @NonNull MaterialButton btnFinalizar,
      @NonNull MaterialCardView cardTransaccionInfo, @NonNull ImageView ivEstadoIcon,
      @NonNull LinearLayout layoutEstadoPago, @NonNull FrameLayout progressOverlay,
      @NonNull Toolbar toolbar, @NonNull TextView tvEstadoPago, @NonNull TextView tvMesaInfo,
      @NonNull TextView tvMetodoPago, @NonNull TextView tvTotal, @NonNull TextView tvTransaccionId) {
    this.rootView = rootView;
    this.btnCancelarPago = btnCancelarPago;
    this.btnFinalizar = btnFinalizar;
    this.cardTransaccionInfo = cardTransaccionInfo;
    this.ivEstadoIcon = ivEstadoIcon;
    this.layoutEstadoPago = layoutEstadoPago;
    this.progressOverlay = progressOverlay;
    this.toolbar = toolbar;
    this.tvEstadoPago = tvEstadoPago;
    this.tvMesaInfo = tvMesaInfo;
    this.tvMetodoPago = tvMetodoPago;
    this.tvTotal = tvTotal;
    this.tvTransaccionId = tvTransaccionId;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagoCompletoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not turned into LayoutParams, and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagoCompletoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's top view rather than the parent, while the
    // parent still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_pago_completo, parent, false);
    // A true flag needs a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent view in field order: if ivEstadoIcon and tvTotal were both missing,
   * the message would name ivEstadoIcon and tvTotal would not be looked up.
   */
  @NonNull
  public static ActivityPagoCompletoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.btnCancelarPago;
      // A null result means no view under rootView has this id; a view of the wrong class fails
      // the cast before the null check.
      MaterialButton btnCancelarPago = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarPago == null) {
        break missingId;
      }

      id = R.id.btnFinalizar;
      MaterialButton btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
        break missingId;
      }

      id = R.id.cardTransaccionInfo;
      MaterialCardView cardTransaccionInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardTransaccionInfo == null) {
        break missingId;
      }

      id = R.id.ivEstadoIcon;
      ImageView ivEstadoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEstadoIcon == null) {
        break missingId;
      }

      id = R.id.layoutEstadoPago;
      LinearLayout layoutEstadoPago = ViewBindings.findChildViewById(rootView, id);
      if (layoutEstadoPago == null) {
        break missingId;
      }

      id = R.id.progressOverlay;
      FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEstadoPago;
      TextView tvEstadoPago = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoPago == null) {
        break missingId;
      }

      id = R.id.tvMesaInfo;
      TextView tvMesaInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMesaInfo == null) {
        break missingId;
      }

      id = R.id.tvMetodoPago;
      TextView tvMetodoPago = ViewBindings.findChildViewById(rootView, id);
      if (tvMetodoPago == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tvTransaccionId;
      TextView tvTransaccionId = ViewBindings.findChildViewById(rootView, id);
      if (tvTransaccionId == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned a view.
      return new ActivityPagoCompletoBinding((CoordinatorLayout) rootView, btnCancelarPago,
          btnFinalizar, cardTransaccionInfo, ivEstadoIcon, layoutEstadoPago, progressOverlay,
          toolbar, tvEstadoPago, tvMesaInfo, tvMetodoPago, tvTotal, tvTransaccionId);
    }
    // id holds the id whose lookup failed, since each step assigns it first; getResourceName turns
    // it into package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
