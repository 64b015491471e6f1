/*
 * Binds the three named views of the server-search dialog layout, a progress bar and two text
 * views under a LinearLayout root. The inflate overloads build that layout and pass its root to
 * bind. bind resolves every id before creating the holder and otherwise throws, naming the first
 * id that was not found.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class DialogSearchingServerBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView searchingSubtext;

  @NonNull
  public final TextView searchingText;

  /**
   * Private, so every instance comes from bind with all three views already confirmed non-null.
   */
  private DialogSearchingServerBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView searchingSubtext,
      @NonNull TextView searchingText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.searchingSubtext = searchingSubtext;
    this.searchingText = searchingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no container layout params and is not attached.
   */
  @NonNull
  public static DialogSearchingServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then adds the root itself when asked, so attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static DialogSearchingServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_searching_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchingServerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as progressBar, searchingSubtext, searchingText, and id tracks the current one,
    // so a break reports the first missing view in that order.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchingSubtext;
      TextView searchingSubtext = ViewBindings.findChildViewById(rootView, id);
      if (searchingSubtext == null) {
        break missingId;
      }

      id = R.id.searchingText;
      TextView searchingText = ViewBindings.findChildViewById(rootView, id);
      if (searchingText == null) {
        break missingId;
      }

      return new DialogSearchingServerBinding((LinearLayout) rootView, progressBar,
          searchingSubtext, searchingText);
    }
    // Only reachable after a break. The int id becomes a package:type/name string for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
