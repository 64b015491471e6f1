/*
 * Wraps the dialogo_cliente layout so callers get typed, non-null references to its seven child
 * views and its ConstraintLayout root. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated view to bind. Both routes end in bind, which looks
 * up every required child by id and only then calls the private constructor. A binding therefore
 * exists only when every child was found, and getRoot returns the exact view that bind received.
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

public final class DialogoClienteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAceptar;

  @NonNull
  public final MaterialButton btnCancelar;

  @NonNull
  public final TextView clienteTitle;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView ivIcono;

  @NonNull
  public final EditText taskEditText;

  @NonNull
  public final TextView tvTitulo;

  private DialogoClienteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAceptar, @NonNull MaterialButton btnCancelar,
      @NonNull TextView clienteTitle, @NonNull Guideline guideline1, @NonNull ImageView ivIcono,
      @NonNull EditText taskEditText, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.btnCancelar = btnCancelar;
    this.clienteTitle = clienteTitle;
    this.guideline1 = guideline1;
    this.ivIcono = ivIcono;
    this.taskEditText = taskEditText;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogoClienteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root element's
    // layout attributes are not applied until some caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogoClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Parent is still passed so the root gets layout
    // params that suit it. Attaching is done by hand below because inflating with attach set to
    // true would return the parent, not the layout root that bind needs.
    View root = inflater.inflate(R.layout.dialogo_cliente, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogoClienteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that failed. Lookups
    // run in field order, so the first absent view is the one reported. For example, if btnAceptar
    // exists but btnCancelar does not, the message names btnCancelar and the later views are never
    // searched.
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

      id = R.id.clienteTitle;
      TextView clienteTitle = ViewBindings.findChildViewById(rootView, id);
      if (clienteTitle == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.ivIcono;
      ImageView ivIcono = ViewBindings.findChildViewById(rootView, id);
      if (ivIcono == null) {
        break missingId;
      }

      id = R.id.taskEditText;
      EditText taskEditText = ViewBindings.findChildViewById(rootView, id);
      if (taskEditText == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root view
      // throws ClassCastException here.
      return new DialogoClienteBinding((ConstraintLayout) rootView, btnAceptar, btnCancelar,
          clienteTitle, guideline1, ivIcono, taskEditText, tvTitulo);
    }
    // getResourceName turns the numeric id into its full name, in the form package:type/entry, so
    // the message identifies the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no instance is ever built with an unset @NonNull field, so a layout
    // mismatch surfaces at bind time instead of on a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
