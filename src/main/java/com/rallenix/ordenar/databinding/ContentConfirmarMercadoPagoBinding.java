/*
 * Binds the content_confirmar_mercado_pago layout: its LinearLayout root plus an ImageView, a
 * ProgressBar and six TextViews found by id. Callers use one of the inflate overloads or pass an
 * existing view to bind. bind resolves the eight ids in declaration order and throws on the first
 * one not found, naming that id, so a returned binding has every field set.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class ContentConfirmarMercadoPagoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields are final and set only by the constructor, so they keep referring to the views of
   * the tree bind was given.
   */
  @NonNull
  public final ImageView imageViewBarCodeQR;

  @NonNull
  public final ProgressBar progressBarGeneral;

  @NonNull
  public final TextView textViewEmpresa;

  @NonNull
  public final TextView textViewEsperandoPago;

  @NonNull
  public final TextView textViewEstado;

  @NonNull
  public final TextView textViewTitulo;

  @NonNull
  public final TextView textViewTotal;

  @NonNull
  public final TextView textViewTotalTitulo;

  private ContentConfirmarMercadoPagoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewBarCodeQR, @NonNull ProgressBar progressBarGeneral,
      @NonNull TextView textViewEmpresa, @NonNull TextView textViewEsperandoPago,
      @NonNull TextView textViewEstado, @NonNull TextView textViewTitulo,
      @NonNull TextView textViewTotal, @NonNull TextView textViewTotalTitulo) {
    this.rootView = rootView;
    this.imageViewBarCodeQR = imageViewBarCodeQR;
    this.progressBarGeneral = progressBarGeneral;
    this.textViewEmpresa = textViewEmpresa;
    this.textViewEsperandoPago = textViewEsperandoPago;
    this.textViewEstado = textViewEstado;
    this.textViewTitulo = textViewTitulo;
    this.textViewTotal = textViewTotal;
    this.textViewTotalTitulo = textViewTotalTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated layout rather than parent, and the manual addView
    // below attaches it. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_confirmar_mercado_pago, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfirmarMercadoPagoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Control leaves the block only through the return below or through a break, so the throw
    // after it runs with id still set to the lookup that failed. For example, a layout without
    // textViewEstado passes the first four checks, and the message names textViewEstado.
    missingId: {
      id = R.id.imageViewBarCodeQR;
      // Assigning to ImageView means the view with this id must be an ImageView or a subclass;
      // otherwise this line throws ClassCastException instead of the missing-view message.
      ImageView imageViewBarCodeQR = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarCodeQR == null) {
        break missingId;
      }

      id = R.id.progressBarGeneral;
      ProgressBar progressBarGeneral = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGeneral == null) {
        break missingId;
      }

      id = R.id.textViewEmpresa;
      TextView textViewEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpresa == null) {
        break missingId;
      }

      id = R.id.textViewEsperandoPago;
      TextView textViewEsperandoPago = ViewBindings.findChildViewById(rootView, id);
      if (textViewEsperandoPago == null) {
        break missingId;
      }

      id = R.id.textViewEstado;
      TextView textViewEstado = ViewBindings.findChildViewById(rootView, id);
      if (textViewEstado == null) {
        break missingId;
      }

      id = R.id.textViewTitulo;
      TextView textViewTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitulo == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      id = R.id.textViewTotalTitulo;
      TextView textViewTotalTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalTitulo == null) {
        break missingId;
      }

      // The cast makes LinearLayout a requirement for the layout's root. The six TextView
      // arguments must stay in the constructor's order, since swapping two of them still compiles.
      return new ContentConfirmarMercadoPagoBinding((LinearLayout) rootView, imageViewBarCodeQR,
          progressBarGeneral, textViewEmpresa, textViewEsperandoPago, textViewEstado,
          textViewTitulo, textViewTotal, textViewTotalTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
