/*
 * Binds the three named views of the family-selector dialog layout under a LinearLayout root: a
 * text input, a RecyclerView and a toolbar. The inflate overloads create the layout and send its
 * root to bind. bind finds each view by id below the root and builds the holder only if all three
 * exist; otherwise it throws, naming the first id that was not found.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSelectorFamiliaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The views are found by id and assigned to typed fields, so a view of another class at this id
   * throws ClassCastException inside bind.
   */
  @NonNull
  public final TextInputEditText buscarFamilia;

  @NonNull
  public final RecyclerView recyclerFamiliaSelector;

  @NonNull
  public final MaterialToolbar toolbarSelectorFamilia;

  /**
   * Private so that instances come only from bind, after every view has been checked non-null.
   */
  private DialogSelectorFamiliaBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText buscarFamilia,
      @NonNull RecyclerView recyclerFamiliaSelector,
      @NonNull MaterialToolbar toolbarSelectorFamilia) {
    this.rootView = rootView;
    this.buscarFamilia = buscarFamilia;
    this.recyclerFamiliaSelector = recyclerFamiliaSelector;
    this.toolbarSelectorFamilia = toolbarSelectorFamilia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no container, so the inflated root lacks parent layout params and stays detached.
   */
  @NonNull
  public static DialogSelectorFamiliaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and then calls addView itself when attachToParent is
   * true, which requires a non-null parent.
   */
  @NonNull
  public static DialogSelectorFamiliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_selector_familia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectorFamiliaBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. The
    // order is buscarFamilia, recyclerFamiliaSelector, toolbarSelectorFamilia, and only the first
    // gap is reported.
    missingId: {
      id = R.id.buscarFamilia;
      TextInputEditText buscarFamilia = ViewBindings.findChildViewById(rootView, id);
      if (buscarFamilia == null) {
        break missingId;
      }

      id = R.id.recyclerFamiliaSelector;
      RecyclerView recyclerFamiliaSelector = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFamiliaSelector == null) {
        break missingId;
      }

      id = R.id.toolbarSelectorFamilia;
      MaterialToolbar toolbarSelectorFamilia = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSelectorFamilia == null) {
        break missingId;
      }

      // All three views were found. The root must be a LinearLayout, or the cast throws.
      return new DialogSelectorFamiliaBinding((LinearLayout) rootView, buscarFamilia,
          recyclerFamiliaSelector, toolbarSelectorFamilia);
    }
    // Converts the numeric id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
