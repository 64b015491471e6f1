/*
 * Binds the activity_configuracion_lista_de_impresoras layout, exposing its floating action
 * button, app bar, RecyclerView and toolbar as final fields. Both inflate overloads end in bind,
 * which resolves the four ids in declaration order and builds the object only when all are
 * present. Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityConfiguracionListaDeImpresorasBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton agregarImpresora;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Only the view reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityConfiguracionListaDeImpresorasBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton agregarImpresora, @NonNull AppBarLayout appbar,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.agregarImpresora = agregarImpresora;
    this.appbar = appbar;
    this.recyclerView = recyclerView;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root for bind; when attachToParent is true,
    // parent has to be non-null or addView throws, and the root stays attached even if bind then
    // throws.
    View root = inflater.inflate(R.layout.activity_configuracion_lista_de_impresoras, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionListaDeImpresorasBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.agregarImpresora;
      FloatingActionButton agregarImpresora = ViewBindings.findChildViewById(rootView, id);
      if (agregarImpresora == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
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

      // Reached only after all four lookups succeeded; a root that is not a CoordinatorLayout
      // fails here with a ClassCastException.
      return new ActivityConfiguracionListaDeImpresorasBinding((CoordinatorLayout) rootView,
          agregarImpresora, appbar, recyclerView, topAppBar);
    }
    // For example, if only the RecyclerView is missing, agregarImpresora and appbar resolve, id
    // holds R.id.recyclerView, and the message ends in <package>:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
