/*
 * Binds the activity_confirmar_mercado_pago layout without requiring any view. bind looks up the
 * app bar, the toolbar and an included content view, leaves absent ones null, and never throws for
 * a missing ID. The included view, when present, is wrapped in its own
 * ContentConfirmarMercadoPagoBinding, so its children are reached through that nested object.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityConfirmarMercadoPagoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nullable because the layout may lack this view; callers must null-check it and the two fields
   * below before use.
   */
  @Nullable
  public final AppBarLayout appBarLayout;

  @Nullable
  public final ContentConfirmarMercadoPagoBinding contentConfirmarMercadoPago;

  @Nullable
  public final MaterialToolbar toolbar;

  private ActivityConfirmarMercadoPagoBinding(@NonNull CoordinatorLayout rootView,
      @Nullable AppBarLayout appBarLayout,
      @Nullable ContentConfirmarMercadoPagoBinding contentConfirmarMercadoPago,
      @Nullable MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentConfirmarMercadoPago = contentConfirmarMercadoPago;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so bind receives the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_confirmar_mercado_pago, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmarMercadoPagoBinding bind(@NonNull View rootView) {
    // All views here are optional; missing ones are left null.
    AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);

    View contentConfirmarMercadoPago = ViewBindings.findChildViewById(rootView, R.id.contentConfirmarMercadoPago);
    ContentConfirmarMercadoPagoBinding binding_contentConfirmarMercadoPago = null;
    // Checked first because the nested bind takes a non-null view; with no included view the
    // nested binding stays null.
    if (contentConfirmarMercadoPago != null) {
      binding_contentConfirmarMercadoPago = ContentConfirmarMercadoPagoBinding.bind(contentConfirmarMercadoPago);
    }

    MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);

    // No lookup can fail this call, but the cast still requires a CoordinatorLayout root.
    return new ActivityConfirmarMercadoPagoBinding((CoordinatorLayout) rootView, appBarLayout,
        binding_contentConfirmarMercadoPago, toolbar);
  }
}
