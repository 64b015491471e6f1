/*
 * Binds the comment entry layout to typed fields: a text input layout, an edit text, a label and a
 * chip group. inflate creates the tree from fragment_comment and passes it to bind. bind resolves
 * the four views once and returns an instance, or throws naming the first one that is absent.
 * Every field is required and non-null.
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
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Constructed only through bind; it holds no state beyond references into one tree.
 */
public final class FragmentCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding adds no chips to this group; callers must fill it.
   */
  @NonNull
  public final ChipGroup chipGroupComentarios;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentInputLayout;

  @NonNull
  public final TextView labelComentariosSugeridos;

  private FragmentCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroup chipGroupComentarios, @NonNull TextInputEditText commentEditText,
      @NonNull TextInputLayout commentInputLayout,
      @NonNull TextView labelComentariosSugeridos) {
    this.rootView = rootView;
    this.chipGroupComentarios = chipGroupComentarios;
    this.commentEditText = commentEditText;
    this.commentInputLayout = commentInputLayout;
    this.labelComentariosSugeridos = labelComentariosSugeridos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself is returned; attaching happens below when asked.
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout holding all four ids. For example, a tree without
   * commentEditText throws naming commentEditText after chipGroupComentarios is found.
   */
  @NonNull
  public static FragmentCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chipGroupComentarios;
      ChipGroup chipGroupComentarios = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupComentarios == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentInputLayout;
      TextInputLayout commentInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentInputLayout == null) {
        break missingId;
      }

      id = R.id.labelComentariosSugeridos;
      TextView labelComentariosSugeridos = ViewBindings.findChildViewById(rootView, id);
      if (labelComentariosSugeridos == null) {
        break missingId;
      }

      return new FragmentCommentBinding((LinearLayout) rootView, chipGroupComentarios,
          commentEditText, commentInputLayout, labelComentariosSugeridos);
    }
    // Reached only through a break, with id set to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
