package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Holds the views of the activity_login layout: the seller code keypad, its display, the company
 * name and logo, and the update progress bar. bind refuses to build an instance while any is missing.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton button0;

  @NonNull
  public final MaterialButton button1;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton button3;

  @NonNull
  public final MaterialButton button4;

  @NonNull
  public final MaterialButton button5;

  @NonNull
  public final MaterialButton button6;

  @NonNull
  public final MaterialButton button7;

  @NonNull
  public final MaterialButton button8;

  @NonNull
  public final MaterialButton button9;

  @NonNull
  public final MaterialButton buttonBorrar;

  @NonNull
  public final MaterialButton buttonConnectar;

  @NonNull
  public final ExtendedFloatingActionButton buttonDiagnostico;

  @NonNull
  public final MaterialButton buttonSalir;

  @NonNull
  public final TextView empresaTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressUpdateVentas;

  @NonNull
  public final TextView textViewImporteRecibido;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton button0,
      @NonNull MaterialButton button1, @NonNull MaterialButton button2,
      @NonNull MaterialButton button3, @NonNull MaterialButton button4,
      @NonNull MaterialButton button5, @NonNull MaterialButton button6,
      @NonNull MaterialButton button7, @NonNull MaterialButton button8,
      @NonNull MaterialButton button9, @NonNull MaterialButton buttonBorrar,
      @NonNull MaterialButton buttonConnectar,
      @NonNull ExtendedFloatingActionButton buttonDiagnostico, @NonNull MaterialButton buttonSalir,
      @NonNull TextView empresaTextView, @NonNull ImageView imageView,
      @NonNull ProgressBar progressUpdateVentas, @NonNull TextView textViewImporteRecibido) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonBorrar = buttonBorrar;
    this.buttonConnectar = buttonConnectar;
    this.buttonDiagnostico = buttonDiagnostico;
    this.buttonSalir = buttonSalir;
    this.empresaTextView = empresaTextView;
    this.imageView = imageView;
    this.progressUpdateVentas = progressUpdateVentas;
    this.textViewImporteRecibido = textViewImporteRecibido;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id is updated before each required lookup, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.button0;
      MaterialButton button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      MaterialButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      MaterialButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      MaterialButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      MaterialButton button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      MaterialButton button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      MaterialButton button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      MaterialButton button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      MaterialButton button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonBorrar;
      MaterialButton buttonBorrar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorrar == null) {
        break missingId;
      }

      id = R.id.buttonConnectar;
      MaterialButton buttonConnectar = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnectar == null) {
        break missingId;
      }

      id = R.id.buttonDiagnostico;
      ExtendedFloatingActionButton buttonDiagnostico = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiagnostico == null) {
        break missingId;
      }

      id = R.id.buttonSalir;
      MaterialButton buttonSalir = ViewBindings.findChildViewById(rootView, id);
      if (buttonSalir == null) {
        break missingId;
      }

      id = R.id.empresaTextView;
      TextView empresaTextView = ViewBindings.findChildViewById(rootView, id);
      if (empresaTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressUpdateVentas;
      ProgressBar progressUpdateVentas = ViewBindings.findChildViewById(rootView, id);
      if (progressUpdateVentas == null) {
        break missingId;
      }

      id = R.id.textViewImporteRecibido;
      TextView textViewImporteRecibido = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteRecibido == null) {
        break missingId;
      }

      return new ActivityLoginBinding((CoordinatorLayout) rootView, button0, button1, button2,
          button3, button4, button5, button6, button7, button8, button9, buttonBorrar,
          buttonConnectar, buttonDiagnostico, buttonSalir, empresaTextView, imageView,
          progressUpdateVentas, textViewImporteRecibido);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
