/*
 * Gives typed, pre-checked access to the 24 views of the
 * activity_configuracion_nueva_impresora_posberry layout. Either inflate overload builds the tree
 * and hands its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * up every child by resource ID in a fixed order. Only when all of them are found does it pass
 * them to the private constructor, so each public field of a returned instance is non-null and
 * never reassigned. If any lookup fails, it throws a NullPointerException naming the first missing
 * ID instead of returning a partial object.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances are immutable holders: every field is final and set once in the constructor, so a
 * binding stays tied to the view tree it was made from, and a second inflation needs a new
 * instance.
 */
public final class ActivityConfiguracionNuevaImpresoraPosberryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its CoordinatorLayout type relies on the cast
   * in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView advancedOptionsCard;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonBluetooth;

  @NonNull
  public final MaterialButton buttonEliminar;

  @NonNull
  public final MaterialButton buttonGuardar;

  @NonNull
  public final MaterialButton buttonProbar;

  @NonNull
  public final MaterialButton buttonUSB;

  @NonNull
  public final MaterialCardView connectionDetailsCard;

  @NonNull
  public final LinearLayout connectionTypeContainer;

  @NonNull
  public final TextInputEditText editTextNombre;

  @NonNull
  public final TextInputEditText editTextPrinterPassword;

  @NonNull
  public final TextInputEditText editTextWIFI;

  @NonNull
  public final LinearLayout paperSizeContainer;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final AutoCompleteTextView spinnerAncho;

  @NonNull
  public final AutoCompleteTextView spinnerConexion;

  @NonNull
  public final AutoCompleteTextView spinnerTipo;

  @NonNull
  public final SwitchMaterial switchOmitLineFeed;

  @NonNull
  public final SwitchMaterial switchUseImageQR;

  @NonNull
  public final TextView textViewConexion;

  @NonNull
  public final TextView textViewPapel;

  @NonNull
  public final TextView textViewWIFI;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final LinearLayout wifiContainer;

  private ActivityConfiguracionNuevaImpresoraPosberryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView advancedOptionsCard, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton buttonBluetooth, @NonNull MaterialButton buttonEliminar,
      @NonNull MaterialButton buttonGuardar, @NonNull MaterialButton buttonProbar,
      @NonNull MaterialButton buttonUSB, @NonNull MaterialCardView connectionDetailsCard,
      @NonNull LinearLayout connectionTypeContainer, @NonNull TextInputEditText editTextNombre,
      @NonNull TextInputEditText editTextPrinterPassword, @NonNull TextInputEditText editTextWIFI,
      @NonNull LinearLayout paperSizeContainer, @NonNull TextInputLayout passwordContainer,
      @NonNull AutoCompleteTextView spinnerAncho, @NonNull AutoCompleteTextView spinnerConexion,
      @NonNull AutoCompleteTextView spinnerTipo, @NonNull SwitchMaterial switchOmitLineFeed,
      @NonNull SwitchMaterial switchUseImageQR, @NonNull TextView textViewConexion,
      @NonNull TextView textViewPapel, @NonNull TextView textViewWIFI,
      @NonNull MaterialToolbar topAppBar, @NonNull LinearLayout wifiContainer) {
    this.rootView = rootView;
    this.advancedOptionsCard = advancedOptionsCard;
    this.appbar = appbar;
    this.buttonBluetooth = buttonBluetooth;
    this.buttonEliminar = buttonEliminar;
    this.buttonGuardar = buttonGuardar;
    this.buttonProbar = buttonProbar;
    this.buttonUSB = buttonUSB;
    this.connectionDetailsCard = connectionDetailsCard;
    this.connectionTypeContainer = connectionTypeContainer;
    this.editTextNombre = editTextNombre;
    this.editTextPrinterPassword = editTextPrinterPassword;
    this.editTextWIFI = editTextWIFI;
    this.paperSizeContainer = paperSizeContainer;
    this.passwordContainer = passwordContainer;
    this.spinnerAncho = spinnerAncho;
    this.spinnerConexion = spinnerConexion;
    this.spinnerTipo = spinnerTipo;
    this.switchOmitLineFeed = switchOmitLineFeed;
    this.switchUseImageQR = switchUseImageQR;
    this.textViewConexion = textViewConexion;
    this.textViewPapel = textViewPapel;
    this.textViewWIFI = textViewWIFI;
    this.topAppBar = topAppBar;
    this.wifiContainer = wifiContainer;
  }

  /**
   * Narrows the ViewBinding return type from View to CoordinatorLayout, so callers can use the
   * root as a CoordinatorLayout without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraPosberryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the new tree stands alone until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraPosberryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root,
    // which bind needs, rather than parent; a non-null parent is still used to build matching
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_configuracion_nueva_impresora_posberry, parent, false);
    // Attaching is done here by hand after inflation; with attachToParent true the parent must be
    // non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout that lacks a required view fails at once
    // rather than when a field is first used.
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraPosberryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is declared before this labeled block so it is still in scope after a break, holding the
    // ID whose lookup just failed; the label and the later String share the name missingId, which
    // Java allows because labels live in their own namespace.
    missingId: {
      id = R.id.advancedOptionsCard;
      // Lookups run in alphabetical order of the fields, and the first null one ends the block, so
      // only that ID is reported: with both buttonUSB and wifiContainer absent, the message names
      // buttonUSB. The result is cast to the declared type, so a view with this ID but another
      // class fails with ClassCastException rather than giving null.
      MaterialCardView advancedOptionsCard = ViewBindings.findChildViewById(rootView, id);
      if (advancedOptionsCard == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.buttonBluetooth;
      MaterialButton buttonBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (buttonBluetooth == null) {
        break missingId;
      }

      id = R.id.buttonEliminar;
      MaterialButton buttonEliminar = ViewBindings.findChildViewById(rootView, id);
      if (buttonEliminar == null) {
        break missingId;
      }

      id = R.id.buttonGuardar;
      MaterialButton buttonGuardar = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuardar == null) {
        break missingId;
      }

      id = R.id.buttonProbar;
      MaterialButton buttonProbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonProbar == null) {
        break missingId;
      }

      id = R.id.buttonUSB;
      MaterialButton buttonUSB = ViewBindings.findChildViewById(rootView, id);
      if (buttonUSB == null) {
        break missingId;
      }

      id = R.id.connectionDetailsCard;
      MaterialCardView connectionDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (connectionDetailsCard == null) {
        break missingId;
      }

      id = R.id.connectionTypeContainer;
      LinearLayout connectionTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectionTypeContainer == null) {
        break missingId;
      }

      id = R.id.editTextNombre;
      TextInputEditText editTextNombre = ViewBindings.findChildViewById(rootView, id);
      if (editTextNombre == null) {
        break missingId;
      }

      id = R.id.editTextPrinterPassword;
      TextInputEditText editTextPrinterPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrinterPassword == null) {
        break missingId;
      }

      id = R.id.editTextWIFI;
      // Worked case: if no view has this ID, the block exits with id equal to R.id.editTextWIFI
      // and the exception text ends in :id/editTextWIFI, even though the eleven views before it
      // were already found.
      TextInputEditText editTextWIFI = ViewBindings.findChildViewById(rootView, id);
      if (editTextWIFI == null) {
        break missingId;
      }

      id = R.id.paperSizeContainer;
      LinearLayout paperSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (paperSizeContainer == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.spinnerAncho;
      AutoCompleteTextView spinnerAncho = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAncho == null) {
        break missingId;
      }

      id = R.id.spinnerConexion;
      AutoCompleteTextView spinnerConexion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConexion == null) {
        break missingId;
      }

      id = R.id.spinnerTipo;
      AutoCompleteTextView spinnerTipo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipo == null) {
        break missingId;
      }

      id = R.id.switchOmitLineFeed;
      SwitchMaterial switchOmitLineFeed = ViewBindings.findChildViewById(rootView, id);
      if (switchOmitLineFeed == null) {
        break missingId;
      }

      id = R.id.switchUseImageQR;
      SwitchMaterial switchUseImageQR = ViewBindings.findChildViewById(rootView, id);
      if (switchUseImageQR == null) {
        break missingId;
      }

      id = R.id.textViewConexion;
      TextView textViewConexion = ViewBindings.findChildViewById(rootView, id);
      if (textViewConexion == null) {
        break missingId;
      }

      id = R.id.textViewPapel;
      TextView textViewPapel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPapel == null) {
        break missingId;
      }

      id = R.id.textViewWIFI;
      TextView textViewWIFI = ViewBindings.findChildViewById(rootView, id);
      if (textViewWIFI == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.wifiContainer;
      LinearLayout wifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiContainer == null) {
        break missingId;
      }

      // Reached only when no break fired; the cast assumes the layout's root element is a
      // CoordinatorLayout and throws ClassCastException if it is not.
      return new ActivityConfiguracionNuevaImpresoraPosberryBinding((CoordinatorLayout) rootView,
          advancedOptionsCard, appbar, buttonBluetooth, buttonEliminar, buttonGuardar, buttonProbar,
          buttonUSB, connectionDetailsCard, connectionTypeContainer, editTextNombre,
          editTextPrinterPassword, editTextWIFI, paperSizeContainer, passwordContainer, spinnerAncho,
          spinnerConexion, spinnerTipo, switchOmitLineFeed, switchUseImageQR, textViewConexion,
          textViewPapel, textViewWIFI, topAppBar, wifiContainer);
    }
    // Turns the numeric ID into its package:type/name form, such as
    // com.rallenix.ordenar:id/topAppBar, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
