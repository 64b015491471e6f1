/*
 * Wraps the product list popup. inflate builds the popup_productos tree, and bind checks that it
 * contains the rvProductos RecyclerView before pairing it with the root LinearLayout. Callers
 * reach the list through rvProductos and the whole popup through getRoot.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class PopupProductosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProductos;

  private PopupProductosBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvProductos) {
    this.rootView = rootView;
    this.rvProductos = rvProductos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupProductosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupProductosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the popup root rather than parent is returned; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.popup_productos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupProductosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvProductos;
      // This searches only below rootView, so a root that is itself the RecyclerView does not
      // satisfy it.
      RecyclerView rvProductos = ViewBindings.findChildViewById(rootView, id);
      if (rvProductos == null) {
        break missingId;
      }

      return new PopupProductosBinding((LinearLayout) rootView, rvProductos);
    }
    // rvProductos is the only lookup, so this message can only name that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
