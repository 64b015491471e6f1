/*
 * Binds the content_popup_opcionales layout, exposing its LinearLayout root and a single
 * RecyclerView. inflate builds the tree and passes it to bind, which either finds the RecyclerView
 * and builds the binding or throws, naming the missing id.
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

public final class ContentPopupOpcionalesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvOpcionales;

  private ContentPopupOpcionalesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvOpcionales) {
    this.rootView = rootView;
    this.rvOpcionales = rvOpcionales;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPopupOpcionalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPopupOpcionalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_popup_opcionales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPopupOpcionalesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The layout id is rv_opcionales while the field is rvOpcionales. The lookup goes by the id,
      // so renaming the field alone does not change which view is found.
      id = R.id.rv_opcionales;
      RecyclerView rvOpcionales = ViewBindings.findChildViewById(rootView, id);
      if (rvOpcionales == null) {
        break missingId;
      }

      return new ContentPopupOpcionalesBinding((LinearLayout) rootView, rvOpcionales);
    }
    // Reached only through the break, when no view below rootView carries rv_opcionales.
    // getResourceName turns the number into the id's resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
