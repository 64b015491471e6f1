/*
 * Binds the invoice animation layout, exposing a LinearLayout, a LottieAnimationView and a popup
 * TextView beneath a CoordinatorLayout root. The inflate overloads share one path: inflate
 * R.layout.layout_animaciones_invoice, optionally add it to the parent, then bind. bind checks the
 * three children in order and throws a NullPointerException naming the first one missing. Its
 * fields are final and set only in the private constructor, so a binding either has every view or
 * is not created.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.rallenix.ordenar.R;

public final class LayoutAnimacionesInvoiceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A LinearLayout child looked up by id; it is not the root.
   */
  @NonNull
  public final LinearLayout animacion;

  /**
   * The Lottie view for the invoice animation; playing it is left to callers.
   */
  @NonNull
  public final LottieAnimationView animationViewInvoice;

  @NonNull
  public final TextView tvPopupText;

  private LayoutAnimacionesInvoiceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout animacion, @NonNull LottieAnimationView animationViewInvoice,
      @NonNull TextView tvPopupText) {
    this.rootView = rootView;
    this.animacion = animacion;
    this.animationViewInvoice = animationViewInvoice;
    this.tvPopupText = tvPopupText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnimacionesInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnimacionesInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here even though attaching is deferred; passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_animaciones_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnimacionesInvoiceBinding bind(@NonNull View rootView) {
    // Required child views are looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checked first, so a layout missing both animacion and tvPopupText reports animacion.
      id = R.id.animacion;
      LinearLayout animacion = ViewBindings.findChildViewById(rootView, id);
      if (animacion == null) {
        break missingId;
      }

      id = R.id.animationViewInvoice;
      LottieAnimationView animationViewInvoice = ViewBindings.findChildViewById(rootView, id);
      if (animationViewInvoice == null) {
        break missingId;
      }

      id = R.id.tvPopupText;
      TextView tvPopupText = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded; the root must be a CoordinatorLayout or
      // the cast throws ClassCastException.
      return new LayoutAnimacionesInvoiceBinding((CoordinatorLayout) rootView, animacion,
          animationViewInvoice, tvPopupText);
    }
    // id was last set before the failing lookup, so the message names exactly that child, for
    // example package:id/tvPopupText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
