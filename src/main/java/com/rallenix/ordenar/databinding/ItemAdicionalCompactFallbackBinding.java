/*
 * Holds typed references to the two text views of the item_adicional_compact_fallback layout,
 * whose root is a LinearLayout. Callers either inflate the layout through an inflate overload,
 * which always ends in bind, or pass an already inflated view straight to bind. bind resolves each
 * child by ID once, so later code reads these fields instead of searching the view tree again.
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

public final class ItemAdicionalCompactFallbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewName;

  private ItemAdicionalCompactFallbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewInfo, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.textViewInfo = textViewInfo;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdicionalCompactFallbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdicionalCompactFallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, which is what
    // bind needs; the parent still supplies layout params, and attaching is left to addView below.
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_adicional_compact_fallback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdicionalCompactFallbackBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id always holds the last ID tried, so after a break it names the missing view: with
      // textViewInfo found and textViewName absent, the message carries the resource name of
      // textViewName.
      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      return new ItemAdicionalCompactFallbackBinding((LinearLayout) rootView, textViewInfo,
          textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
