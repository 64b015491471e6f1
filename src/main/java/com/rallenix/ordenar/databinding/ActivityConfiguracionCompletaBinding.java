/*
 * Holds typed references to the views of the activity_configuracion_completa layout, so callers
 * reach its containers, radio buttons, switches and toolbar through fields instead of repeated
 * lookups. A caller either inflates the layout with one of the inflate methods or passes an
 * already inflated root to bind, and both paths end in bind. bind finds every required view by id
 * and only then builds the object. If any view is absent, no binding is created and a
 * NullPointerException naming that id is thrown instead. Instances never change, because every
 * field is final and set once by the private constructor.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityConfiguracionCompletaBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to CoordinatorLayout, so a root
   * of any other type fails with a ClassCastException before this is ever set.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public view field below, this is set once by the constructor and is non-null
   * whenever an instance exists, because bind returns only after each lookup succeeded.
   */
  @NonNull
  public final LinearLayout layoutAcercaDe;

  @NonNull
  public final LinearLayout layoutConfigurarImpresoras;

  @NonNull
  public final LinearLayout layoutFamiliasHorizontal;

  @NonNull
  public final LinearLayout layoutFamiliasVertical;

  @NonNull
  public final LinearLayout layoutForzarSincronizacion;

  @NonNull
  public final LinearLayout layoutListaImpresoras;

  @NonNull
  public final LinearLayout layoutTemaClaro;

  @NonNull
  public final LinearLayout layoutTemaOscuro;

  @NonNull
  public final LinearLayout layoutTemaSistema;

  @NonNull
  public final LinearLayout layoutVistaGrillaGrande;

  @NonNull
  public final LinearLayout layoutVistaGrillaMediana;

  @NonNull
  public final LinearLayout layoutVistaGrillaPequena;

  @NonNull
  public final LinearLayout layoutVistaLista;

  /**
   * The radio buttons are looked up only after all thirteen LinearLayout fields were found, so a
   * missing radio button is reported only when no layout is missing.
   */
  @NonNull
  public final MaterialRadioButton radioFamiliasHorizontal;

  @NonNull
  public final MaterialRadioButton radioFamiliasVertical;

  @NonNull
  public final MaterialRadioButton radioTemaClaro;

  @NonNull
  public final MaterialRadioButton radioTemaOscuro;

  @NonNull
  public final MaterialRadioButton radioTemaSistema;

  @NonNull
  public final MaterialRadioButton radioVistaGrillaGrande;

  @NonNull
  public final MaterialRadioButton radioVistaGrillaMediana;

  @NonNull
  public final MaterialRadioButton radioVistaGrillaPequena;

  @NonNull
  public final MaterialRadioButton radioVistaLista;

  /**
   * The switches are only exposed here; this class neither reads nor sets their checked state.
   */
  @NonNull
  public final SwitchMaterial switchConfirmarGuardar;

  @NonNull
  public final SwitchMaterial switchMesasStatusBar;

  @NonNull
  public final SwitchMaterial switchPantallaCompleta;

  /**
   * Looked up last in bind, so its absence is reported only when all 26 other views were found.
   */
  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private so that bind is the only way to build an instance; it stores the references as given
   * and checks nothing itself, relying on bind having rejected every null.
   */
  private ActivityConfiguracionCompletaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout layoutAcercaDe, @NonNull LinearLayout layoutConfigurarImpresoras,
      @NonNull LinearLayout layoutFamiliasHorizontal, @NonNull LinearLayout layoutFamiliasVertical,
      @NonNull LinearLayout layoutForzarSincronizacion,
      @NonNull LinearLayout layoutListaImpresoras, @NonNull LinearLayout layoutTemaClaro,
      @NonNull LinearLayout layoutTemaOscuro, @NonNull LinearLayout layoutTemaSistema,
      @NonNull LinearLayout layoutVistaGrillaGrande,
      @NonNull LinearLayout layoutVistaGrillaMediana,
      @NonNull LinearLayout layoutVistaGrillaPequena, @NonNull LinearLayout layoutVistaLista,
      @NonNull MaterialRadioButton radioFamiliasHorizontal,
      @NonNull MaterialRadioButton radioFamiliasVertical,
      @NonNull MaterialRadioButton radioTemaClaro,
      @NonNull MaterialRadioButton radioTemaOscuro,
      @NonNull MaterialRadioButton radioTemaSistema,
      @NonNull MaterialRadioButton radioVistaGrillaGrande,
      @NonNull MaterialRadioButton radioVistaGrillaMediana,
      @NonNull MaterialRadioButton radioVistaGrillaPequena,
      @NonNull MaterialRadioButton radioVistaLista,
      @NonNull SwitchMaterial switchConfirmarGuardar,
      @NonNull SwitchMaterial switchMesasStatusBar,
      @NonNull SwitchMaterial switchPantallaCompleta, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.layoutAcercaDe = layoutAcercaDe;
    this.layoutConfigurarImpresoras = layoutConfigurarImpresoras;
    this.layoutFamiliasHorizontal = layoutFamiliasHorizontal;
    this.layoutFamiliasVertical = layoutFamiliasVertical;
    this.layoutForzarSincronizacion = layoutForzarSincronizacion;
    this.layoutListaImpresoras = layoutListaImpresoras;
    this.layoutTemaClaro = layoutTemaClaro;
    this.layoutTemaOscuro = layoutTemaOscuro;
    this.layoutTemaSistema = layoutTemaSistema;
    this.layoutVistaGrillaGrande = layoutVistaGrillaGrande;
    this.layoutVistaGrillaMediana = layoutVistaGrillaMediana;
    this.layoutVistaGrillaPequena = layoutVistaGrillaPequena;
    this.layoutVistaLista = layoutVistaLista;
    this.radioFamiliasHorizontal = radioFamiliasHorizontal;
    this.radioFamiliasVertical = radioFamiliasVertical;
    this.radioTemaClaro = radioTemaClaro;
    this.radioTemaOscuro = radioTemaOscuro;
    this.radioTemaSistema = radioTemaSistema;
    this.radioVistaGrillaGrande = radioVistaGrillaGrande;
    this.radioVistaGrillaMediana = radioVistaGrillaMediana;
    this.radioVistaGrillaPequena = radioVistaGrillaPequena;
    this.radioVistaLista = radioVistaLista;
    this.switchConfirmarGuardar = switchConfirmarGuardar;
    this.switchMesasStatusBar = switchMesasStatusBar;
    this.switchPantallaCompleta = switchPantallaCompleta;
    this.topAppBar = topAppBar;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, typed as such so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent LayoutInflater ignores the
   * layout_ attributes of the root element, so the caller decides how the returned root is placed.
   */
  @NonNull
  public static ActivityConfiguracionCompletaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracionCompletaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because passing true would make inflate return parent
    // instead of the new root, and bind needs the new root; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_configuracion_completa, parent, false);
    // parent must be non-null when attachToParent is true; with a null parent this addView call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached at this point, so if bind throws for a missing id, the root
    // stays in parent.
    return bind(root);
  }

  /**
   * Builds a binding over an existing view tree by resolving all 27 required ids under rootView in
   * a fixed order, failing on the first one that is absent; it inflates nothing.
   */
  @NonNull
  public static ActivityConfiguracionCompletaBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every successful lookup falls through to the next; a break leaves the block with id still
    // holding the failed id, skipping the return so control reaches the exception below.
    missingId: {
      id = R.id.layoutAcercaDe;
      // ViewBindings.findChildViewById searches the children of rootView, so a view carrying this
      // id must sit inside the root rather than be the root itself.
      LinearLayout layoutAcercaDe = ViewBindings.findChildViewById(rootView, id);
      if (layoutAcercaDe == null) {
        break missingId;
      }

      id = R.id.layoutConfigurarImpresoras;
      LinearLayout layoutConfigurarImpresoras = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfigurarImpresoras == null) {
        break missingId;
      }

      id = R.id.layoutFamiliasHorizontal;
      LinearLayout layoutFamiliasHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamiliasHorizontal == null) {
        break missingId;
      }

      id = R.id.layoutFamiliasVertical;
      LinearLayout layoutFamiliasVertical = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamiliasVertical == null) {
        break missingId;
      }

      id = R.id.layoutForzarSincronizacion;
      LinearLayout layoutForzarSincronizacion = ViewBindings.findChildViewById(rootView, id);
      if (layoutForzarSincronizacion == null) {
        break missingId;
      }

      id = R.id.layoutListaImpresoras;
      LinearLayout layoutListaImpresoras = ViewBindings.findChildViewById(rootView, id);
      if (layoutListaImpresoras == null) {
        break missingId;
      }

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

      id = R.id.layoutVistaGrillaGrande;
      LinearLayout layoutVistaGrillaGrande = ViewBindings.findChildViewById(rootView, id);
      if (layoutVistaGrillaGrande == null) {
        break missingId;
      }

      id = R.id.layoutVistaGrillaMediana;
      LinearLayout layoutVistaGrillaMediana = ViewBindings.findChildViewById(rootView, id);
      if (layoutVistaGrillaMediana == null) {
        break missingId;
      }

      id = R.id.layoutVistaGrillaPequena;
      LinearLayout layoutVistaGrillaPequena = ViewBindings.findChildViewById(rootView, id);
      if (layoutVistaGrillaPequena == null) {
        break missingId;
      }

      id = R.id.layoutVistaLista;
      LinearLayout layoutVistaLista = ViewBindings.findChildViewById(rootView, id);
      if (layoutVistaLista == null) {
        break missingId;
      }

      id = R.id.radioFamiliasHorizontal;
      MaterialRadioButton radioFamiliasHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (radioFamiliasHorizontal == null) {
        break missingId;
      }

      id = R.id.radioFamiliasVertical;
      MaterialRadioButton radioFamiliasVertical = ViewBindings.findChildViewById(rootView, id);
      if (radioFamiliasVertical == null) {
        break missingId;
      }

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
      if (radioVistaGrillaGrande == null) {
        break missingId;
      }

      id = R.id.radioVistaGrillaMediana;
      MaterialRadioButton radioVistaGrillaMediana = ViewBindings.findChildViewById(rootView, id);
      if (radioVistaGrillaMediana == null) {
        break missingId;
      }

      id = R.id.radioVistaGrillaPequena;
      MaterialRadioButton radioVistaGrillaPequena = ViewBindings.findChildViewById(rootView, id);
      if (radioVistaGrillaPequena == null) {
        break missingId;
      }

      id = R.id.radioVistaLista;
      MaterialRadioButton radioVistaLista = ViewBindings.findChildViewById(rootView, id);
      if (radioVistaLista == null) {
        break missingId;
      }

      id = R.id.switchConfirmarGuardar;
      SwitchMaterial switchConfirmarGuardar = ViewBindings.findChildViewById(rootView, id);
      if (switchConfirmarGuardar == null) {
        break missingId;
      }

      id = R.id.switchMesasStatusBar;
      SwitchMaterial switchMesasStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (switchMesasStatusBar == null) {
        break missingId;
      }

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

      // Reached only when all 27 lookups succeeded; the cast requires the root of the bound tree
      // to be a CoordinatorLayout.
      return new ActivityConfiguracionCompletaBinding((CoordinatorLayout) rootView, layoutAcercaDe,
          layoutConfigurarImpresoras, layoutFamiliasHorizontal, layoutFamiliasVertical,
          layoutForzarSincronizacion, layoutListaImpresoras, layoutTemaClaro, layoutTemaOscuro,
          layoutTemaSistema, layoutVistaGrillaGrande, layoutVistaGrillaMediana,
          layoutVistaGrillaPequena, layoutVistaLista, radioFamiliasHorizontal,
          radioFamiliasVertical, radioTemaClaro, radioTemaOscuro, radioTemaSistema,
          radioVistaGrillaGrande, radioVistaGrillaMediana, radioVistaGrillaPequena,
          radioVistaLista, switchConfirmarGuardar, switchMesasStatusBar, switchPantallaCompleta,
          topAppBar);
    }
    // Turns the numeric id into its full resource name; for example, if only radioTemaClaro is
    // missing, the earlier lookups succeed, id holds R.id.radioTemaClaro and the message ends in
    // <package>:id/radioTemaClaro.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object and
    // need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
