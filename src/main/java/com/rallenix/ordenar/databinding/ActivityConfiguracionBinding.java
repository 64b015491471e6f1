/*
 * Binds the activity_configuracion layout, which has a toolbar and a settings container but,
 * unlike the balanza variant, no app bar reference. bind looks up the settings container, wraps it
 * in ContentConfiguracionBinding, and then finds the toolbar. It fails with the missing id's
 * resource name if either is absent.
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
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityConfiguracionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the settings_container view; the nested binding's fields give access to the views inside
   * that container.
   */
  @NonNull
  public final ContentConfiguracionBinding settingsContainer;

  @NonNull
  public final MaterialToolbar topAppBar;

  private ActivityConfiguracionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentConfiguracionBinding settingsContainer,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout's own root is returned, then attaches by hand;
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityConfiguracionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_configuracion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.settings_container;
      View settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }
      // The container binding is built as soon as its view is found, so it exists before the
      // toolbar lookup can fail.
      ContentConfiguracionBinding binding_settingsContainer = ContentConfiguracionBinding.bind(settingsContainer);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast requires the given root to be a CoordinatorLayout, otherwise it throws
      // ClassCastException.
      return new ActivityConfiguracionBinding((CoordinatorLayout) rootView, binding_settingsContainer,
          topAppBar);
    }
    // Reports settings_container if that view is absent, otherwise topAppBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
