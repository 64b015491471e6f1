/*
 * Gives typed access to the views of the dialogo_comensales layout: a ConstraintLayout root and
 * seven required children, among them two MaterialButtons, an EditText, an ImageView and a
 * Guideline. Both inflate overloads inflate the layout and then pass its root to bind. bind
 * resolves each child by id in a fixed order and builds the binding only if all of them are
 * present; otherwise it throws, naming the first id that was missing. Every field is final and is
 * set once in the private constructor, which only bind calls.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;

public final class DialogoComensalesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final EditText comensalesEditText;

  @NonNull
  public final TextView comensalesTitle;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so bind is the only way to get an instance. Arguments are positional, and several
   * share a type, so reordering two of the buttons or two of the TextViews would still compile but
   * would bind each field to the wrong view.
   */
  private DialogoComensalesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAceptar, @NonNull MaterialButton btnCancelar,
      @NonNull EditText comensalesEditText, @NonNull TextView comensalesTitle,
      @NonNull Guideline guideline1, @NonNull ImageView ivIcono, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.comensalesEditText = comensalesEditText;
    this.comensalesTitle = comensalesTitle;
    this.guideline1 = guideline1;
    this.ivIcono = ivIcono;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoComensalesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoComensalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the root take layout params from that parent.
    // The method can then still hand the layout root, not the parent, to bind.
    View root = inflater.inflate(R.layout.dialogo_comensales, parent, false);
    // If attachToParent is true, parent is dereferenced here, so a null parent throws
    // NullPointerException at this point.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoComensalesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failing check jumps past the return to the error path, leaving id set to the id that
    // failed. Because the checks stop at the first null, a layout lacking both comensalesTitle and
    // ivIcono reports only comensalesTitle, which is looked up first.
    missingId: {
      id = R.id.btnAceptar;
      MaterialButton btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      MaterialButton btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.comensalesEditText;
      EditText comensalesEditText = ViewBindings.findChildViewById(rootView, id);
      if (comensalesEditText == null) {
        break missingId;
      }

      id = R.id.comensalesTitle;
      TextView comensalesTitle = ViewBindings.findChildViewById(rootView, id);
      if (comensalesTitle == null) {
        break missingId;
      }

      id = R.id.guideline1;
      // guideline1 is a View child in the hierarchy even though it draws nothing, so removing it
      // from the layout makes bind fail like any other missing view.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.ivIcono;
      ImageView ivIcono = ViewBindings.findChildViewById(rootView, id);
      if (ivIcono == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The root must actually be a ConstraintLayout, or this cast throws ClassCastException after
      // all the children were found.
      return new DialogoComensalesBinding((ConstraintLayout) rootView, btnAceptar, btnCancelar,
          comensalesEditText, comensalesTitle, guideline1, ivIcono, tvTitulo);
    }
    // getResourceName expects an id that exists in the app's resources; here id always holds one
    // of the R.id values assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
