/*
 * Gives typed access to four views of the activity_configuracion_simple layout. inflate builds the
 * tree and passes its root to bind, which finds each required view by ID. It either returns a
 * binding whose fields are all non-null or throws a NullPointerException naming the first missing
 * ID. getRoot returns the CoordinatorLayout root.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityConfiguracionSimpleBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout layoutConfigurarImpresoras;

  @NonNull
  public final LinearLayout layoutListaImpresoras;

  @NonNull
  public final SwitchMaterial switchPantallaCompleta;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityConfiguracionSimpleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout layoutConfigurarImpresoras, @NonNull LinearLayout layoutListaImpresoras,
      @NonNull SwitchMaterial switchPantallaCompleta, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.layoutConfigurarImpresoras = layoutConfigurarImpresoras;
    this.layoutListaImpresoras = layoutListaImpresoras;
    this.switchPantallaCompleta = switchPantallaCompleta;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's root rather than parent and
    // can be cast in bind; passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_configuracion_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionSimpleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id lives outside the block so that after any break it still names the view that was not
    // found, for example R.id.switchPantallaCompleta when that switch is absent, giving a message
    // ending in :id/switchPantallaCompleta.
    missingId: {
      id = R.id.layoutConfigurarImpresoras;
      LinearLayout layoutConfigurarImpresoras = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfigurarImpresoras == null) {
        break missingId;
      }

      id = R.id.layoutListaImpresoras;
      LinearLayout layoutListaImpresoras = ViewBindings.findChildViewById(rootView, id);
      if (layoutListaImpresoras == null) {
        break missingId;
      }

      id = R.id.switchPantallaCompleta;
      SwitchMaterial switchPantallaCompleta = ViewBindings.findChildViewById(rootView, id);
      if (switchPantallaCompleta == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CoordinatorLayout.
      return new ActivityConfiguracionSimpleBinding((CoordinatorLayout) rootView,
          layoutConfigurarImpresoras, layoutListaImpresoras, switchPantallaCompleta, topAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
