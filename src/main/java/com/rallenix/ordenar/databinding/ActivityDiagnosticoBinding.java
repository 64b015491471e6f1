package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the activity_diagnostico layout: the ping row, the test button and one result
 * text per check. bind refuses to build an instance while any of them is missing.
 */
public final class ActivityDiagnosticoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonRealizarTest;

  @NonNull
  public final TextView textViewResultadoTest0;

  @NonNull
  public final TextView textViewResultadoTest1;

  @NonNull
  public final TextView textViewResultadoTest10;

  @NonNull
  public final TextView textViewResultadoTest2;

  @NonNull
  public final TextView textViewResultadoTest3;

  @NonNull
  public final TextView textViewResultadoTest4;

  @NonNull
  public final TextView textViewResultadoTest5;

  @NonNull
  public final TextView textViewResultadoTest6;

  @NonNull
  public final TextView textViewResultadoTest7;

  @NonNull
  public final TextView textViewResultadoTest8;

  @NonNull
  public final TextView textViewResultadoTest9;

  @NonNull
  public final TextView textViewResultadoTestPing;

  @NonNull
  public final TextView textViewResultadoTestTCP;

  @NonNull
  public final TextView textViewTestPing;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityDiagnosticoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonRealizarTest, @NonNull TextView textViewResultadoTest0,
      @NonNull TextView textViewResultadoTest1, @NonNull TextView textViewResultadoTest10,
      @NonNull TextView textViewResultadoTest2, @NonNull TextView textViewResultadoTest3,
      @NonNull TextView textViewResultadoTest4, @NonNull TextView textViewResultadoTest5,
      @NonNull TextView textViewResultadoTest6, @NonNull TextView textViewResultadoTest7,
      @NonNull TextView textViewResultadoTest8, @NonNull TextView textViewResultadoTest9,
      @NonNull TextView textViewResultadoTestPing, @NonNull TextView textViewResultadoTestTCP,
      @NonNull TextView textViewTestPing, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonRealizarTest = buttonRealizarTest;
    this.textViewResultadoTest0 = textViewResultadoTest0;
    this.textViewResultadoTest1 = textViewResultadoTest1;
    this.textViewResultadoTest10 = textViewResultadoTest10;
    this.textViewResultadoTest2 = textViewResultadoTest2;
    this.textViewResultadoTest3 = textViewResultadoTest3;
    this.textViewResultadoTest4 = textViewResultadoTest4;
    this.textViewResultadoTest5 = textViewResultadoTest5;
    this.textViewResultadoTest6 = textViewResultadoTest6;
    this.textViewResultadoTest7 = textViewResultadoTest7;
    this.textViewResultadoTest8 = textViewResultadoTest8;
    this.textViewResultadoTest9 = textViewResultadoTest9;
    this.textViewResultadoTestPing = textViewResultadoTestPing;
    this.textViewResultadoTestTCP = textViewResultadoTestTCP;
    this.textViewTestPing = textViewTestPing;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiagnosticoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiagnosticoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diagnostico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiagnosticoBinding bind(@NonNull View rootView) {
    // id is updated before each required lookup, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.buttonRealizarTest;
      MaterialButton buttonRealizarTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonRealizarTest == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest0;
      TextView textViewResultadoTest0 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest0 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest1;
      TextView textViewResultadoTest1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest1 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest10;
      TextView textViewResultadoTest10 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest10 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest2;
      TextView textViewResultadoTest2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest2 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest3;
      TextView textViewResultadoTest3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest3 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest4;
      TextView textViewResultadoTest4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest4 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest5;
      TextView textViewResultadoTest5 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest5 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest6;
      TextView textViewResultadoTest6 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest6 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest7;
      TextView textViewResultadoTest7 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest7 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest8;
      TextView textViewResultadoTest8 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest8 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTest9;
      TextView textViewResultadoTest9 = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTest9 == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTestPing;
      TextView textViewResultadoTestPing = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTestPing == null) {
        break missingId;
      }

      id = R.id.textViewResultadoTestTCP;
      TextView textViewResultadoTestTCP = ViewBindings.findChildViewById(rootView, id);
      if (textViewResultadoTestTCP == null) {
        break missingId;
      }

      id = R.id.textViewTestPing;
      TextView textViewTestPing = ViewBindings.findChildViewById(rootView, id);
      if (textViewTestPing == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDiagnosticoBinding((CoordinatorLayout) rootView, buttonRealizarTest,
          textViewResultadoTest0, textViewResultadoTest1, textViewResultadoTest10,
          textViewResultadoTest2, textViewResultadoTest3, textViewResultadoTest4,
          textViewResultadoTest5, textViewResultadoTest6, textViewResultadoTest7,
          textViewResultadoTest8, textViewResultadoTest9, textViewResultadoTestPing,
          textViewResultadoTestTCP, textViewTestPing, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
