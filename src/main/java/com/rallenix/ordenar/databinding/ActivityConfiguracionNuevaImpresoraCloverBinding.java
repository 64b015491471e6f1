/*
 * Binds the views of the activity_configuracion_nueva_impresora_clover layout to typed fields.
 * Calling code gets direct references to the form's buttons, text fields, switches, slider and
 * cards. The inflate overloads create the view tree, and bind then looks up twenty-two children by
 * id before the private constructor stores them. If any id is missing, bind throws a
 * NullPointerException naming it, so a returned instance never has a null field. Apart from those
 * references and the root, the class keeps no state.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

/**
 * All fields are final and set once, so the binding stays tied to the view tree it was built from.
 */
public final class ActivityConfiguracionNuevaImpresoraCloverBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field gets the view found under the id with the same name, in the order bind
   * checks them.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton buttonEliminar;

  @NonNull
  public final MaterialButton buttonGuardar;

  @NonNull
  public final MaterialButton buttonProbar;

  @NonNull
  public final TextInputEditText editTextNombre;

  @NonNull
  public final TextInputEditText editTextPrinterPassword;

  @NonNull
  public final TextInputEditText editTextWIFI;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final MaterialCardView seekBarGroup;

  /**
   * Typed as the Material Slider, so callers work with Slider's value API and listeners rather
   * than those of the framework's SeekBar.
   */
  @NonNull
  public final Slider seekBarTextSize;

  @NonNull
  public final AutoCompleteTextView spinnerAncho;

  @NonNull
  public final AutoCompleteTextView spinnerTipo;

  @NonNull
  public final SwitchMaterial switchEspaciosEnBlancoAlFinal;

  @NonNull
  public final SwitchMaterial switchOmitLineFeed;

  @NonNull
  public final SwitchMaterial switchOpenCashDrawer;

  @NonNull
  public final SwitchMaterial switchPrintLogo;

  @NonNull
  public final SwitchMaterial switchUseImageQR;

  @NonNull
  public final TextView textViewPapel;

  @NonNull
  public final TextView textViewSelectedSize;

  @NonNull
  public final TextView textViewTipo;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * The wifi part of the form is bound here as a whole card, alongside the editTextWIFI field
   * bound separately above.
   */
  @NonNull
  public final MaterialCardView wifiSectionCard;

  /**
   * Private, so instances come only from bind, which has already rejected nulls for each of these
   * twenty-three arguments, the root included.
   */
  private ActivityConfiguracionNuevaImpresoraCloverBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton buttonEliminar,
      @NonNull MaterialButton buttonGuardar, @NonNull MaterialButton buttonProbar,
      @NonNull TextInputEditText editTextNombre, @NonNull TextInputEditText editTextPrinterPassword,
      @NonNull TextInputEditText editTextWIFI, @NonNull NestedScrollView nestedScrollView,
      @NonNull MaterialCardView seekBarGroup, @NonNull Slider seekBarTextSize,
      @NonNull AutoCompleteTextView spinnerAncho, @NonNull AutoCompleteTextView spinnerTipo,
      @NonNull SwitchMaterial switchEspaciosEnBlancoAlFinal,
      @NonNull SwitchMaterial switchOmitLineFeed,
      @NonNull SwitchMaterial switchOpenCashDrawer, @NonNull SwitchMaterial switchPrintLogo,
      @NonNull SwitchMaterial switchUseImageQR, @NonNull TextView textViewPapel,
      @NonNull TextView textViewSelectedSize, @NonNull TextView textViewTipo,
      @NonNull MaterialToolbar topAppBar, @NonNull MaterialCardView wifiSectionCard) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonEliminar = buttonEliminar;
    this.buttonGuardar = buttonGuardar;
    this.buttonProbar = buttonProbar;
    this.editTextNombre = editTextNombre;
    this.editTextPrinterPassword = editTextPrinterPassword;
    this.editTextWIFI = editTextWIFI;
    this.nestedScrollView = nestedScrollView;
    this.seekBarGroup = seekBarGroup;
    this.seekBarTextSize = seekBarTextSize;
    this.spinnerAncho = spinnerAncho;
    this.spinnerTipo = spinnerTipo;
    this.switchEspaciosEnBlancoAlFinal = switchEspaciosEnBlancoAlFinal;
    this.switchOmitLineFeed = switchOmitLineFeed;
    this.switchOpenCashDrawer = switchOpenCashDrawer;
    this.switchPrintLogo = switchPrintLogo;
    this.switchUseImageQR = switchUseImageQR;
    this.textViewPapel = textViewPapel;
    this.textViewSelectedSize = textViewSelectedSize;
    this.textViewTipo = textViewTipo;
    this.topAppBar = topAppBar;
    this.wifiSectionCard = wifiSectionCard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the original root view given to bind, as the ViewBinding contract requires.
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraCloverBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the XML root's layout_ attributes are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraCloverBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root, which bind
    // needs. When a parent is supplied, it still lets layout params be built for it.
    View root = inflater.inflate(R.layout.activity_configuracion_nueva_impresora_clover, parent, false);
    // parent is marked @Nullable, but combining a null parent with attachToParent true throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps the same root that was just inflated or attached.
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionNuevaImpresoraCloverBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing aborts with its id.
    int id;
    // Each failed check breaks out of this labeled block to the error lines after it. Normal
    // completion happens only through the return inside, and id always names the last lookup
    // tried.
    missingId: {
      // Checks run in a fixed order, so when several ids are absent the message names the
      // earliest, starting with appbar.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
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

      id = R.id.seekBarGroup;
      MaterialCardView seekBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (seekBarGroup == null) {
        break missingId;
      }

      id = R.id.seekBarTextSize;
      // Because findChildViewById is generic, the cast to Slider happens on this assignment. A
      // different view class under this id would throw a ClassCastException here.
      Slider seekBarTextSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTextSize == null) {
        break missingId;
      }

      id = R.id.spinnerAncho;
      AutoCompleteTextView spinnerAncho = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAncho == null) {
        break missingId;
      }

      id = R.id.spinnerTipo;
      AutoCompleteTextView spinnerTipo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipo == null) {
        break missingId;
      }

      id = R.id.switchEspaciosEnBlancoAlFinal;
      SwitchMaterial switchEspaciosEnBlancoAlFinal = ViewBindings.findChildViewById(rootView, id);
      if (switchEspaciosEnBlancoAlFinal == null) {
        break missingId;
      }

      id = R.id.switchOmitLineFeed;
      SwitchMaterial switchOmitLineFeed = ViewBindings.findChildViewById(rootView, id);
      if (switchOmitLineFeed == null) {
        break missingId;
      }

      id = R.id.switchOpenCashDrawer;
      SwitchMaterial switchOpenCashDrawer = ViewBindings.findChildViewById(rootView, id);
      if (switchOpenCashDrawer == null) {
        break missingId;
      }

      id = R.id.switchPrintLogo;
      SwitchMaterial switchPrintLogo = ViewBindings.findChildViewById(rootView, id);
      if (switchPrintLogo == null) {
        break missingId;
      }

      id = R.id.switchUseImageQR;
      SwitchMaterial switchUseImageQR = ViewBindings.findChildViewById(rootView, id);
      if (switchUseImageQR == null) {
        break missingId;
      }

      id = R.id.textViewPapel;
      TextView textViewPapel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPapel == null) {
        break missingId;
      }

      id = R.id.textViewSelectedSize;
      TextView textViewSelectedSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelectedSize == null) {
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

      // This is the final check. If wifiSectionCard is present, all twenty-two children have been
      // found.
      id = R.id.wifiSectionCard;
      MaterialCardView wifiSectionCard = ViewBindings.findChildViewById(rootView, id);
      if (wifiSectionCard == null) {
        break missingId;
      }

      // The cast of rootView to CoordinatorLayout happens only now, after every child lookup
      // succeeded. A root of another type therefore fails here with a ClassCastException rather
      // than with the missing-view message.
      return new ActivityConfiguracionNuevaImpresoraCloverBinding((CoordinatorLayout) rootView,
          appbar, buttonEliminar, buttonGuardar, buttonProbar, editTextNombre,
          editTextPrinterPassword, editTextWIFI, nestedScrollView, seekBarGroup, seekBarTextSize,
          spinnerAncho, spinnerTipo, switchEspaciosEnBlancoAlFinal, switchOmitLineFeed,
          switchOpenCashDrawer, switchPrintLogo, switchUseImageQR, textViewPapel,
          textViewSelectedSize, textViewTipo, topAppBar, wifiSectionCard);
    }
    // Converts the failing numeric id into its full resource name for the message. The local
    // variable can reuse the label's name because labels and variables are separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a partial binding, preserves the @NonNull promise on
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
