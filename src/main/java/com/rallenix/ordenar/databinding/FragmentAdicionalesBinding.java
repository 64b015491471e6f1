/*
 * Binds the fragment_adicionales layout, whose root is a NestedScrollView holding a LinearLayout
 * and a RecyclerView, both required. inflate creates the views and bind looks up the two children.
 * If either is absent, bind throws instead of returning a partial binding.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class FragmentAdicionalesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout emptyStateContainer;

  @NonNull
  public final RecyclerView recyclerViewAdicionales;

  private FragmentAdicionalesBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout emptyStateContainer,
      @NonNull RecyclerView recyclerViewAdicionales) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.recyclerViewAdicionales = recyclerViewAdicionales;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdicionalesBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means layout params declared on the root element are not applied until the
    // view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdicionalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. That way the inflater returns the
    // layout root itself, and attaching happens manually just after.
    View root = inflater.inflate(R.layout.fragment_adicionales, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdicionalesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // emptyStateContainer is checked first, so if both children are missing the exception names
    // emptyStateContainer.
    missingId: {
      id = R.id.emptyStateContainer;
      LinearLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.recyclerViewAdicionales;
      RecyclerView recyclerViewAdicionales = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAdicionales == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other type makes this cast throw
      // ClassCastException.
      return new FragmentAdicionalesBinding((NestedScrollView) rootView, emptyStateContainer,
          recyclerViewAdicionales);
    }
    // On failure id holds the lookup that returned null, and its resource name forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
