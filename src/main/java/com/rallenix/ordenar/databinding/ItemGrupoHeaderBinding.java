/*
 * Inflates the item_grupo_header layout and keeps direct references to its three TextView
 * children, so callers can fill them without repeated view lookups. Both inflate overloads end in
 * bind, which finds each child by ID below the root. If a child is absent, bind throws a
 * NullPointerException naming it; otherwise it wraps the LinearLayout root and the three children
 * in an immutable instance.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class ItemGrupoHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescripcionGrupo;

  @NonNull
  public final TextView tvIndicadorProgreso;

  @NonNull
  public final TextView tvTituloGrupo;

  private ItemGrupoHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescripcionGrupo, @NonNull TextView tvIndicadorProgreso,
      @NonNull TextView tvTituloGrupo) {
    this.rootView = rootView;
    this.tvDescripcionGrupo = tvDescripcionGrupo;
    this.tvIndicadorProgreso = tvIndicadorProgreso;
    this.tvTituloGrupo = tvTituloGrupo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrupoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrupoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params while
    // the call still returns the layout's own root; passing true would return the parent instead.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_grupo_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrupoHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error message.
    int id;
    // Children are checked in the order written. If tvDescripcionGrupo is found but
    // tvIndicadorProgreso is not, id still holds R.id.tvIndicadorProgreso at the break, the
    // exception names that view, and tvTituloGrupo is never looked up.
    missingId: {
      id = R.id.tvDescripcionGrupo;
      TextView tvDescripcionGrupo = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcionGrupo == null) {
        break missingId;
      }

      id = R.id.tvIndicadorProgreso;
      TextView tvIndicadorProgreso = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicadorProgreso == null) {
        break missingId;
      }

      id = R.id.tvTituloGrupo;
      TextView tvTituloGrupo = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloGrupo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and it runs only after all three
      // children have been found.
      return new ItemGrupoHeaderBinding((LinearLayout) rootView, tvDescripcionGrupo,
          tvIndicadorProgreso, tvTituloGrupo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
