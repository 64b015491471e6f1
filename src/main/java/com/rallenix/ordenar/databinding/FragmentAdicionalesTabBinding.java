/*
 * Binds the fragment_adicionales_tab layout, a LinearLayout root with one required RecyclerView
 * child. The inflate overloads create the view tree and pass it to bind, which fails with an
 * exception when the child cannot be found.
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

public final class FragmentAdicionalesTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView adicionalesRecycler;

  private FragmentAdicionalesTabBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView adicionalesRecycler) {
    this.rootView = rootView;
    this.adicionalesRecycler = adicionalesRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdicionalesTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must attach getRoot itself; root layout
    // attributes apply only once it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdicionalesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching stays off. The returned view is therefore
    // the LinearLayout root, which bind expects.
    View root = inflater.inflate(R.layout.fragment_adicionales_tab, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdicionalesTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one lookup runs, so a failure always reports adicionalesRecycler.
    missingId: {
      id = R.id.adicionalesRecycler;
      RecyclerView adicionalesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (adicionalesRecycler == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentAdicionalesTabBinding((LinearLayout) rootView, adicionalesRecycler);
    }
    // The name comes from the app's resources, so the message gives the view's id name rather than
    // its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
