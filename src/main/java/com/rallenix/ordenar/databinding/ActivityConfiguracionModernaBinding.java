/*
 * Holds typed references to 21 views of a settings layout under a CoordinatorLayout root. Both
 * inflate overloads end in bind, which looks up every view by ID but checks only ten of them:
 * appBarLayout, topAppBar, the three layoutTema rows, the three radioTema buttons,
 * switchMesasStatusBar and switchPantallaCompleta. The other eleven are stored even when not
 * found, so their fields are @Nullable and may be null for a given layout. These are the two
 * printer rows, the layoutVista and radioVista pairs, and switchOcultarPrecioCero. A missing
 * required view stops binding with a NullPointerException naming its ID, so an instance exists
 * only once all ten are found.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityConfiguracionModernaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @Nullable
  public final LinearLayout layoutConfigurarImpresoras;

  @Nullable
  public final LinearLayout layoutListaImpresoras;

  @NonNull
  public final LinearLayout layoutTemaClaro;

  @NonNull
  public final LinearLayout layoutTemaOscuro;

  @NonNull
  public final LinearLayout layoutTemaSistema;

  @Nullable
  public final LinearLayout layoutVistaGrillaGrande;

  @Nullable
  public final LinearLayout layoutVistaGrillaMediana;

  @Nullable
  public final LinearLayout layoutVistaGrillaPequena;

  @Nullable
  public final LinearLayout layoutVistaLista;

  /**
   * The three radioTema buttons are all required, unlike the four radioVista buttons below, so
   * theme handling may use them without null checks while view-mode handling may not.
   */
  @NonNull
  public final MaterialRadioButton radioTemaClaro;

  @NonNull
  public final MaterialRadioButton radioTemaOscuro;

  @NonNull
  public final MaterialRadioButton radioTemaSistema;

  @Nullable
  public final MaterialRadioButton radioVistaGrillaGrande;

  @Nullable
  public final MaterialRadioButton radioVistaGrillaMediana;

  @Nullable
  public final MaterialRadioButton radioVistaGrillaPequena;

  @Nullable
  public final MaterialRadioButton radioVistaLista;

  @NonNull
  public final SwitchMaterial switchMesasStatusBar;

  /**
   * The only optional switch; switchMesasStatusBar and switchPantallaCompleta on either side are
   * both checked in bind.
   */
  @Nullable
  public final SwitchMaterial switchOcultarPrecioCero;

  @NonNull
  public final SwitchMaterial switchPantallaCompleta;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so the only way in is through bind, which passes null solely for the optional views.
   */
  private ActivityConfiguracionModernaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @Nullable LinearLayout layoutConfigurarImpresoras,
      @Nullable LinearLayout layoutListaImpresoras, @NonNull LinearLayout layoutTemaClaro,
      @NonNull LinearLayout layoutTemaOscuro, @NonNull LinearLayout layoutTemaSistema,
      @Nullable LinearLayout layoutVistaGrillaGrande,
      @Nullable LinearLayout layoutVistaGrillaMediana,
      @Nullable LinearLayout layoutVistaGrillaPequena, @Nullable LinearLayout layoutVistaLista,
      @NonNull MaterialRadioButton radioTemaClaro, @NonNull MaterialRadioButton radioTemaOscuro,
      @NonNull MaterialRadioButton radioTemaSistema,
      @Nullable MaterialRadioButton radioVistaGrillaGrande,
      @Nullable MaterialRadioButton radioVistaGrillaMediana,
      @Nullable MaterialRadioButton radioVistaGrillaPequena,
      @Nullable MaterialRadioButton radioVistaLista, @NonNull SwitchMaterial switchMesasStatusBar,
      @Nullable SwitchMaterial switchOcultarPrecioCero,
      @NonNull SwitchMaterial switchPantallaCompleta, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.layoutConfigurarImpresoras = layoutConfigurarImpresoras;
    this.layoutListaImpresoras = layoutListaImpresoras;
    this.layoutTemaClaro = layoutTemaClaro;
    this.layoutTemaOscuro = layoutTemaOscuro;
    this.layoutTemaSistema = layoutTemaSistema;
    this.layoutVistaGrillaGrande = layoutVistaGrillaGrande;
    this.layoutVistaGrillaMediana = layoutVistaGrillaMediana;
    this.layoutVistaGrillaPequena = layoutVistaGrillaPequena;
    this.layoutVistaLista = layoutVistaLista;
    this.radioTemaClaro = radioTemaClaro;
    this.radioTemaOscuro = radioTemaOscuro;
    this.radioTemaSistema = radioTemaSistema;
    this.radioVistaGrillaGrande = radioVistaGrillaGrande;
    this.radioVistaGrillaMediana = radioVistaGrillaMediana;
    this.radioVistaGrillaPequena = radioVistaGrillaPequena;
    this.radioVistaLista = radioVistaLista;
    this.switchMesasStatusBar = switchMesasStatusBar;
    this.switchOcultarPrecioCero = switchOcultarPrecioCero;
    this.switchPantallaCompleta = switchPantallaCompleta;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracionModernaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionModernaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the root's layout attributes become LayoutParams without attaching it;
    // attachToParent true needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_configuracion_moderna, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracionModernaBinding bind(@NonNull View rootView) {
    // Looks up each view; only the required ones are checked, and the first one missing
    // is reported by its ID.
    int id;
    // The order of checks decides which ID is reported: if both layoutTemaClaro and topAppBar are
    // missing, the break happens at layoutTemaClaro, so that is the ID named.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layoutConfigurarImpresoras;
      // Optional lookup: id is overwritten but no break follows, so a null result simply goes into
      // the field, and the next required check assigns its own id before it can break.
      LinearLayout layoutConfigurarImpresoras = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutListaImpresoras;
      LinearLayout layoutListaImpresoras = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutTemaClaro;
      LinearLayout layoutTemaClaro = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemaClaro == null) {
        break missingId;
      }

      id = R.id.layoutTemaOscuro;
      LinearLayout layoutTemaOscuro = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemaOscuro == null) {
        break missingId;
      }

      id = R.id.layoutTemaSistema;
      LinearLayout layoutTemaSistema = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemaSistema == null) {
        break missingId;
      }

      // The four layoutVista rows and the four radioVista buttons below are optional in the same
      // way, so any subset of them may be null on the bound instance.
      id = R.id.layoutVistaGrillaGrande;
      LinearLayout layoutVistaGrillaGrande = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutVistaGrillaMediana;
      LinearLayout layoutVistaGrillaMediana = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutVistaGrillaPequena;
      LinearLayout layoutVistaGrillaPequena = ViewBindings.findChildViewById(rootView, id);

      id = R.id.layoutVistaLista;
      LinearLayout layoutVistaLista = ViewBindings.findChildViewById(rootView, id);

      id = R.id.radioTemaClaro;
      MaterialRadioButton radioTemaClaro = ViewBindings.findChildViewById(rootView, id);
      if (radioTemaClaro == null) {
        break missingId;
      }

      id = R.id.radioTemaOscuro;
      MaterialRadioButton radioTemaOscuro = ViewBindings.findChildViewById(rootView, id);
      if (radioTemaOscuro == null) {
        break missingId;
      }

      id = R.id.radioTemaSistema;
      MaterialRadioButton radioTemaSistema = ViewBindings.findChildViewById(rootView, id);
      if (radioTemaSistema == null) {
        break missingId;
      }

      id = R.id.radioVistaGrillaGrande;
      MaterialRadioButton radioVistaGrillaGrande = ViewBindings.findChildViewById(rootView, id);

      id = R.id.radioVistaGrillaMediana;
      MaterialRadioButton radioVistaGrillaMediana = ViewBindings.findChildViewById(rootView, id);

      id = R.id.radioVistaGrillaPequena;
      MaterialRadioButton radioVistaGrillaPequena = ViewBindings.findChildViewById(rootView, id);

      id = R.id.radioVistaLista;
      MaterialRadioButton radioVistaLista = ViewBindings.findChildViewById(rootView, id);

      id = R.id.switchMesasStatusBar;
      SwitchMaterial switchMesasStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (switchMesasStatusBar == null) {
        break missingId;
      }

      // Optional even though it sits between two required switches, so a layout without it still
      // binds.
      id = R.id.switchOcultarPrecioCero;
      SwitchMaterial switchOcultarPrecioCero = ViewBindings.findChildViewById(rootView, id);

      id = R.id.switchPantallaCompleta;
      SwitchMaterial switchPantallaCompleta = ViewBindings.findChildViewById(rootView, id);
      if (switchPantallaCompleta == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Reached only when all ten required lookups succeeded; the cast throws ClassCastException
      // if the root is not a CoordinatorLayout.
      return new ActivityConfiguracionModernaBinding((CoordinatorLayout) rootView, appBarLayout,
          layoutConfigurarImpresoras, layoutListaImpresoras, layoutTemaClaro, layoutTemaOscuro,
          layoutTemaSistema, layoutVistaGrillaGrande, layoutVistaGrillaMediana,
          layoutVistaGrillaPequena, layoutVistaLista, radioTemaClaro, radioTemaOscuro,
          radioTemaSistema, radioVistaGrillaGrande, radioVistaGrillaMediana,
          radioVistaGrillaPequena, radioVistaLista, switchMesasStatusBar, switchOcultarPrecioCero,
          switchPantallaCompleta, topAppBar);
    }
    // For example, a layout without the dark-theme radio yields "Missing required view with ID:
    // com.rallenix.ordenar:id/radioTemaOscuro".
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gets the id from the failed check, because each break directly follows a
    // required lookup; it therefore names the missing required view, never an optional one skipped
    // earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
