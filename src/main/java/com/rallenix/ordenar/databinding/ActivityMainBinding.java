package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the activity_main layout (the connection screen). wifiStatusContainer exists
 * only in the portrait layout, so it is null in landscape; every other field is never null.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton buttonAvanzado;

  @NonNull
  public final MaterialButton buttonConnectar;

  @NonNull
  public final MaterialButton buttonIngresarIPManual;

  @NonNull
  public final MaterialButton buttonLimpiarAutoconexion;

  @NonNull
  public final MaterialButton buttonSoporteRemoto;

  @NonNull
  public final TextInputEditText editTextDireccionIP;

  @NonNull
  public final ExtendedFloatingActionButton fabDiagnostico;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewConectando;

  @NonNull
  public final TextView textViewVersion;

  @Nullable
  public final LinearLayout wifiStatusContainer;

  @NonNull
  public final ImageView wifiStatusIcon;

  @NonNull
  public final TextView wifiStatusText;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton buttonAvanzado, @NonNull MaterialButton buttonConnectar,
      @NonNull MaterialButton buttonIngresarIPManual,
      @NonNull MaterialButton buttonLimpiarAutoconexion,
      @NonNull MaterialButton buttonSoporteRemoto, @NonNull TextInputEditText editTextDireccionIP,
      @NonNull ExtendedFloatingActionButton fabDiagnostico, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextView textView2,
      @NonNull TextView textViewConectando, @NonNull TextView textViewVersion,
      @Nullable LinearLayout wifiStatusContainer, @NonNull ImageView wifiStatusIcon,
      @NonNull TextView wifiStatusText) {
    this.rootView = rootView;
    this.buttonAvanzado = buttonAvanzado;
    this.buttonConnectar = buttonConnectar;
    this.buttonIngresarIPManual = buttonIngresarIPManual;
    this.buttonLimpiarAutoconexion = buttonLimpiarAutoconexion;
    this.buttonSoporteRemoto = buttonSoporteRemoto;
    this.editTextDireccionIP = editTextDireccionIP;
    this.fabDiagnostico = fabDiagnostico;
    this.progressBar = progressBar;
    this.textInputLayout2 = textInputLayout2;
    this.textView2 = textView2;
    this.textViewConectando = textViewConectando;
    this.textViewVersion = textViewVersion;
    this.wifiStatusContainer = wifiStatusContainer;
    this.wifiStatusIcon = wifiStatusIcon;
    this.wifiStatusText = wifiStatusText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is updated before each required lookup, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.buttonAvanzado;
      MaterialButton buttonAvanzado = ViewBindings.findChildViewById(rootView, id);
      if (buttonAvanzado == null) {
        break missingId;
      }

      id = R.id.buttonConnectar;
      MaterialButton buttonConnectar = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnectar == null) {
        break missingId;
      }

      id = R.id.buttonIngresarIPManual;
      MaterialButton buttonIngresarIPManual = ViewBindings.findChildViewById(rootView, id);
      if (buttonIngresarIPManual == null) {
        break missingId;
      }

      id = R.id.buttonLimpiarAutoconexion;
      MaterialButton buttonLimpiarAutoconexion = ViewBindings.findChildViewById(rootView, id);
      if (buttonLimpiarAutoconexion == null) {
        break missingId;
      }

      id = R.id.buttonSoporteRemoto;
      MaterialButton buttonSoporteRemoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonSoporteRemoto == null) {
        break missingId;
      }

      id = R.id.editTextDireccionIP;
      TextInputEditText editTextDireccionIP = ViewBindings.findChildViewById(rootView, id);
      if (editTextDireccionIP == null) {
        break missingId;
      }

      id = R.id.fabDiagnostico;
      ExtendedFloatingActionButton fabDiagnostico = ViewBindings.findChildViewById(rootView, id);
      if (fabDiagnostico == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewConectando;
      TextView textViewConectando = ViewBindings.findChildViewById(rootView, id);
      if (textViewConectando == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      // Present only in some variants of the layout, so it may be null.
      LinearLayout wifiStatusContainer =
          ViewBindings.findChildViewById(rootView, R.id.wifiStatusContainer);

      id = R.id.wifiStatusIcon;
      ImageView wifiStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiStatusIcon == null) {
        break missingId;
      }

      id = R.id.wifiStatusText;
      TextView wifiStatusText = ViewBindings.findChildViewById(rootView, id);
      if (wifiStatusText == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, buttonAvanzado, buttonConnectar,
          buttonIngresarIPManual, buttonLimpiarAutoconexion, buttonSoporteRemoto,
          editTextDireccionIP, fabDiagnostico, progressBar, textInputLayout2, textView2,
          textViewConectando, textViewVersion, wifiStatusContainer, wifiStatusIcon,
          wifiStatusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
