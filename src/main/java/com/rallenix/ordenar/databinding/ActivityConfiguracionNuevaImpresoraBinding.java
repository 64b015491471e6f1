/*
 * Binds the views of the activity_configuracion_nueva_impresora layout to typed fields so calling
 * code can reach each one without repeated lookups. A caller either inflates the layout through
 * one of the inflate overloads or passes an already inflated root to bind. Both paths end in bind,
 * which resolves every child by id and only then calls the private constructor. Once an instance
 * exists, every field is non-null. A layout lacking any listed id fails inside bind with a
 * NullPointerException that names that id. The instance holds only view references and no other
 * state.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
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
 * Each field is final, so a binding keeps pointing at the views it was built from for its whole
 * life. To bind a freshly inflated layout, create a new instance.
 */
public final class ActivityConfiguracionNuevaImpresoraBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is assigned once in the constructor, from the view bind found under the id
   * of the same name.
   */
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
  public final MaterialCardView connectionCard;

  @NonNull
  public final TextView connectionTitle;

  @NonNull
  public final TextInputEditText editTextNombre;

  @NonNull
  public final TextInputEditText editTextPrinterPassword;

  @NonNull
  public final TextInputEditText editTextWIFI;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final AutoCompleteTextView spinnerAncho;

  @NonNull
  public final TextInputLayout spinnerAnchoLayout;

  @NonNull
  public final AutoCompleteTextView spinnerConexion;

  @NonNull
  public final TextInputLayout spinnerConexionLayout;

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
  public final TextView textViewTipo;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextInputLayout wifiLayout;

  /**
   * Private, so bind is the only way to get an instance. By the time this runs, bind has already
   * checked each argument against null, and the constructor just stores them.
   */
  private ActivityConfiguracionNuevaImpresoraBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonBluetooth,
      @NonNull MaterialButton buttonEliminar, @NonNull MaterialButton buttonGuardar,
      @NonNull MaterialButton buttonProbar, @NonNull MaterialButton buttonUSB,
      @NonNull MaterialCardView connectionCard, @NonNull TextView connectionTitle,
      @NonNull TextInputEditText editTextNombre, @NonNull TextInputEditText editTextPrinterPassword,
      @NonNull TextInputEditText editTextWIFI, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextInputLayout passwordLayout, @NonNull AutoCompleteTextView spinnerAncho,
      @NonNull TextInputLayout spinnerAnchoLayout, @NonNull AutoCompleteTextView spinnerConexion,
      @NonNull TextInputLayout spinnerConexionLayout, @NonNull AutoCompleteTextView spinnerTipo,
      @NonNull SwitchMaterial switchOmitLineFeed, @NonNull SwitchMaterial switchUseImageQR,
      @NonNull TextView textViewConexion, @NonNull TextView textViewPapel,
      @NonNull TextView textViewTipo, @NonNull MaterialToolbar topAppBar,
      @NonNull TextInputLayout wifiLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonBluetooth = buttonBluetooth;
    this.buttonEliminar = buttonEliminar;
    this.buttonGuardar = buttonGuardar;
    this.buttonProbar = buttonProbar;
    this.buttonUSB = buttonUSB;
    this.connectionCard = connectionCard;
    this.connectionTitle = connectionTitle;
    this.editTextNombre = editTextNombre;
    this.editTextPrinterPassword = editTextPrinterPassword;
    this.editTextWIFI = editTextWIFI;
    this.nestedScrollView = nestedScrollView;
    this.passwordLayout = passwordLayout;
    this.spinnerAncho = spinnerAncho;
    this.spinnerAnchoLayout = spinnerAnchoLayout;
    this.spinnerConexion = spinnerConexion;
    this.spinnerConexionLayout = spinnerConexionLayout;
    this.spinnerTipo = spinnerTipo;
    this.switchOmitLineFeed = switchOmitLineFeed;
    this.switchUseImageQR = switchUseImageQR;
    this.textViewConexion = textViewConexion;
    this.textViewPapel = textViewPapel;
    this.textViewTipo = textViewTipo;
    this.topAppBar = topAppBar;
    this.wifiLayout = wifiLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the exact view passed to bind, not a copy or a wrapper, to meet the ViewBinding
    // contract.
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraBinding inflate(LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // parent. Attaching, when requested, is done by addView below. A non-null parent with false
    // still lets the root's layout params be generated for that parent type.
    View root = inflater.inflate(R.layout.activity_configuracion_nueva_impresora, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException before
      // any binding is made.
      parent.addView(root);
    }
    // Both overloads funnel through bind, so inflated and pre-existing layouts get the same
    // checks.
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing aborts with its id.
    int id;
    // The labeled block is not a loop. A break jumps to the error path after the block, and the
    // only way to finish without throwing is the return at its end. Meanwhile id always holds the
    // id of the most recent lookup.
    missingId: {
      // The order of checks decides which id is reported. If both appbar and wifiLayout were
      // absent, the message would name appbar because it is checked first.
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

      id = R.id.connectionCard;
      MaterialCardView connectionCard = ViewBindings.findChildViewById(rootView, id);
      if (connectionCard == null) {
        break missingId;
      }

      id = R.id.connectionTitle;
      TextView connectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectionTitle == null) {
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
      TextInputEditText editTextWIFI = ViewBindings.findChildViewById(rootView, id);
      if (editTextWIFI == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to AutoCompleteTextView happens on this
      // assignment. A view of another class under this id would throw a ClassCastException here
      // instead of producing the missing-view message.
      id = R.id.spinnerAncho;
      AutoCompleteTextView spinnerAncho = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAncho == null) {
        break missingId;
      }

      id = R.id.spinnerAnchoLayout;
      TextInputLayout spinnerAnchoLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAnchoLayout == null) {
        break missingId;
      }

      id = R.id.spinnerConexion;
      AutoCompleteTextView spinnerConexion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConexion == null) {
        break missingId;
      }

      id = R.id.spinnerConexionLayout;
      TextInputLayout spinnerConexionLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConexionLayout == null) {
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

      id = R.id.textViewTipo;
      TextView textViewTipo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipo == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // This is the last of the checks. Only if it also passes does control reach the return.
      id = R.id.wifiLayout;
      TextInputLayout wifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned non-null. The root's cast to
      // CoordinatorLayout is checked only now, so a root of another type fails here with a
      // ClassCastException after every child was found.
      return new ActivityConfiguracionNuevaImpresoraBinding((CoordinatorLayout) rootView, appbar,
          buttonBluetooth, buttonEliminar, buttonGuardar, buttonProbar, buttonUSB, connectionCard,
          connectionTitle, editTextNombre, editTextPrinterPassword, editTextWIFI, nestedScrollView,
          passwordLayout, spinnerAncho, spinnerAnchoLayout, spinnerConexion, spinnerConexionLayout,
          spinnerTipo, switchOmitLineFeed, switchUseImageQR, textViewConexion, textViewPapel,
          textViewTipo, topAppBar, wifiLayout);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    // The local shares the label's name, which Java allows because labels and variables live in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown exception matches the @NonNull promise on every field: bind never returns a
    // binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
