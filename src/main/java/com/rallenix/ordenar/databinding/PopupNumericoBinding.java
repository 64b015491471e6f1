/*
 * Wraps the numeric keypad popup layout so callers can reach its widgets through final fields
 * instead of their own findViewById calls. inflate turns the popup_numerico resource into a view
 * tree and passes its root to bind. bind looks up every named child in a fixed order and hands
 * them all to the private constructor. The result exposes ten digit buttons, the Borrar and Punto
 * buttons, two text views and the root LinearLayout. bind also accepts a tree inflated elsewhere,
 * but it throws instead of returning a partial binding if any expected child is absent.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class PopupNumericoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts whatever root it receives to
   * LinearLayout only after every child lookup has passed, so a root of another type fails at that
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final Button buttonBorrar;

  @NonNull
  public final Button buttonPunto;

  /**
   * Not looked up by id: bind stores the root view itself here, so this field and getRoot() return
   * the same object.
   */
  @NonNull
  public final LinearLayout layoutNumerico;

  @NonNull
  public final TextView textViewMontoTotal;

  @NonNull
  public final TextView textViewTitulo;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null
   * before any field is set.
   */
  private PopupNumericoBinding(@NonNull LinearLayout rootView, @NonNull Button button0,
      @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull Button button6,
      @NonNull Button button7, @NonNull Button button8, @NonNull Button button9,
      @NonNull Button buttonBorrar, @NonNull Button buttonPunto,
      @NonNull LinearLayout layoutNumerico, @NonNull TextView textViewMontoTotal,
      @NonNull TextView textViewTitulo) {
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
    this.buttonPunto = buttonPunto;
    this.layoutNumerico = layoutNumerico;
    this.textViewMontoTotal = textViewMontoTotal;
    this.textViewTitulo = textViewTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNumericoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes from the XML are dropped until the caller supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNumericoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the popup's own root rather
    // than parent; parent only supplies layout params. Attaching is then done by hand with
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_numerico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNumericoBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first child
    // that was not found. The checks run button0 through button9, then buttonBorrar, buttonPunto
    // and the two text views.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; reaching the
    // return means every required child was found.
    missingId: {
      id = R.id.button0;
      // findChildViewById searches the views beneath rootView but not rootView itself, which is
      // why layoutNumerico is taken from the root directly further down.
      Button button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonBorrar;
      Button buttonBorrar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorrar == null) {
        break missingId;
      }

      id = R.id.buttonPunto;
      Button buttonPunto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPunto == null) {
        break missingId;
      }

      // The root is reused as layoutNumerico with no lookup. The cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      LinearLayout layoutNumerico = (LinearLayout) rootView;

      id = R.id.textViewMontoTotal;
      TextView textViewMontoTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewMontoTotal == null) {
        break missingId;
      }

      id = R.id.textViewTitulo;
      TextView textViewTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitulo == null) {
        break missingId;
      }

      return new PopupNumericoBinding((LinearLayout) rootView, button0, button1, button2, button3,
          button4, button5, button6, button7, button8, button9, buttonBorrar, buttonPunto,
          layoutNumerico, textViewMontoTotal, textViewTitulo);
    }
    // getResourceName returns the full package:type/entry form; for example, if buttonPunto is
    // absent, the name ends in id/buttonPunto.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets this exception carrying the resource name and never receives a binding for
    // an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
