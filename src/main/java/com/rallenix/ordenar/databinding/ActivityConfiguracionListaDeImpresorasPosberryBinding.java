/*
 * Holds references to the root and five named child views of a printer-list layout. Both inflate
 * overloads end in bind, which looks each view up by ID and only then calls the private
 * constructor. A successful bind therefore yields an instance whose fields are all non-null. A
 * layout lacking any of the five IDs fails with a NullPointerException that names that ID.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ActivityConfiguracionListaDeImpresorasPosberryBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the given root to it; getRoot returns this same
   * instance.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton agregarImpresora;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private ActivityConfiguracionListaDeImpresorasPosberryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton agregarImpresora, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout emptyStateLayout, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.agregarImpresora = agregarImpresora;
    this.appbar = appbar;
    this.emptyStateLayout = emptyStateLayout;
    this.recyclerView = recyclerView;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasPosberryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasPosberryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes can be resolved into LayoutParams for
    // it, but attaching is left to the next step; with attachToParent true the parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_configuracion_lista_de_impresoras_posberry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasPosberryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // Each lookup assigns id first, so any break leaves id holding the view that was not found;
    // the block ends normally only through the return.
    missingId: {
      id = R.id.agregarImpresora;
      ExtendedFloatingActionButton agregarImpresora = ViewBindings.findChildViewById(rootView, id);
      if (agregarImpresora == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, even when every
      // child was found.
      return new ActivityConfiguracionListaDeImpresorasPosberryBinding((CoordinatorLayout) rootView,
          agregarImpresora, appbar, emptyStateLayout, recyclerView, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.rallenix.ordenar:id/appbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
