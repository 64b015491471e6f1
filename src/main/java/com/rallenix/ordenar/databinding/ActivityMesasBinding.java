/*
 * Binds the activity_mesas layout, rooted in a LinearLayout, to seventeen typed view fields:
 * filter chips, search controls, tabs, a toolbar, a list and two views of the project's own
 * MesasStatusBar and PlanoMesasView classes. inflate creates the view tree and delegates to bind.
 * bind resolves each id under the root and aborts with an exception naming the first id it cannot
 * find. Every field is required, so none is null once bind returns.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.rallenix.ordenar.componentes.MesasStatusBar;
import com.rallenix.ordenar.mesas.PlanoMesasView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * All public fields are final, so callers read the views directly and cannot swap one out after
 * binding.
 */
public final class ActivityMesasBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroup chipGroupFilter;

  @NonNull
  public final Chip chipLibres;

  @NonNull
  public final Chip chipOcupadas;

  @NonNull
  public final Chip chipPorCobrar;

  @NonNull
  public final Chip chipTodas;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final HorizontalScrollView contenedorPlano;

  @NonNull
  public final EditText editTextTextPersonName;

  @NonNull
  public final LinearLayout layoutPlano;

  /**
   * Declared as the project view class, so the view carrying this id in the layout must be a
   * MesasStatusBar or a subclass, otherwise the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final MesasStatusBar mesasStatusBar;

  /**
   * Same requirement: the view with the planoMesas id must be a PlanoMesasView or a subclass.
   */
  @NonNull
  public final PlanoMesasView planoMesas;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final MaterialCardView searchCard;

  @NonNull
  public final ImageButton searchClearButton;

  @NonNull
  public final TabLayout tabsSectores;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Called only from bind, after each of the seventeen views has been found; the argument order
   * matches the order the lookups run.
   */
  private ActivityMesasBinding(@NonNull LinearLayout rootView, @NonNull ChipGroup chipGroupFilter,
      @NonNull Chip chipLibres, @NonNull Chip chipOcupadas, @NonNull Chip chipPorCobrar,
      @NonNull Chip chipTodas, @NonNull ImageButton closeButton,
      @NonNull HorizontalScrollView contenedorPlano, @NonNull EditText editTextTextPersonName,
      @NonNull LinearLayout layoutPlano, @NonNull MesasStatusBar mesasStatusBar,
      @NonNull PlanoMesasView planoMesas, @NonNull RecyclerView recyclerview,
      @NonNull ImageButton refreshButton, @NonNull MaterialCardView searchCard,
      @NonNull ImageButton searchClearButton, @NonNull TabLayout tabsSectores,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.chipGroupFilter = chipGroupFilter;
    this.chipLibres = chipLibres;
    this.chipOcupadas = chipOcupadas;
    this.chipPorCobrar = chipPorCobrar;
    this.chipTodas = chipTodas;
    this.closeButton = closeButton;
    this.contenedorPlano = contenedorPlano;
    this.editTextTextPersonName = editTextTextPersonName;
    this.layoutPlano = layoutPlano;
    this.mesasStatusBar = mesasStatusBar;
    this.planoMesas = planoMesas;
    this.recyclerview = recyclerview;
    this.refreshButton = refreshButton;
    this.searchCard = searchCard;
    this.searchClearButton = searchClearButton;
    this.tabsSectores = tabsSectores;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMesasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout_ attributes are not applied and the
    // caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMesasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own top view rather than the
    // parent; passing the parent still lets that view get matching LayoutParams.
    View root = inflater.inflate(R.layout.activity_mesas, parent, false);
    // Requires a non-null parent when the flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first failure: with chipTodas and toolbar both
   * absent, the exception names chipTodas and toolbar is never looked up.
   */
  @NonNull
  public static ActivityMesasBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.chipGroupFilter;
      // A null result means no view under rootView has this id; a view of a different class with
      // this id fails the assignment's cast rather than reaching the null check.
      ChipGroup chipGroupFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilter == null) {
        break missingId;
      }

      id = R.id.chipLibres;
      Chip chipLibres = ViewBindings.findChildViewById(rootView, id);
      if (chipLibres == null) {
        break missingId;
      }

      id = R.id.chipOcupadas;
      Chip chipOcupadas = ViewBindings.findChildViewById(rootView, id);
      if (chipOcupadas == null) {
        break missingId;
      }

      id = R.id.chipPorCobrar;
      Chip chipPorCobrar = ViewBindings.findChildViewById(rootView, id);
      if (chipPorCobrar == null) {
        break missingId;
      }

      id = R.id.chipTodas;
      Chip chipTodas = ViewBindings.findChildViewById(rootView, id);
      if (chipTodas == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contenedorPlano;
      HorizontalScrollView contenedorPlano = ViewBindings.findChildViewById(rootView, id);
      if (contenedorPlano == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName;
      EditText editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName == null) {
        break missingId;
      }

      id = R.id.layoutPlano;
      LinearLayout layoutPlano = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlano == null) {
        break missingId;
      }

      id = R.id.mesasStatusBar;
      MesasStatusBar mesasStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mesasStatusBar == null) {
        break missingId;
      }

      id = R.id.planoMesas;
      PlanoMesasView planoMesas = ViewBindings.findChildViewById(rootView, id);
      if (planoMesas == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.searchCard;
      MaterialCardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.searchClearButton;
      ImageButton searchClearButton = ViewBindings.findChildViewById(rootView, id);
      if (searchClearButton == null) {
        break missingId;
      }

      id = R.id.tabsSectores;
      TabLayout tabsSectores = ViewBindings.findChildViewById(rootView, id);
      if (tabsSectores == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast holds only when the layout's top element is a LinearLayout or
      // subclass; inflate always passes that top element here.
      return new ActivityMesasBinding((LinearLayout) rootView, chipGroupFilter, chipLibres,
          chipOcupadas, chipPorCobrar, chipTodas, closeButton, contenedorPlano,
          editTextTextPersonName, layoutPlano, mesasStatusBar, planoMesas, recyclerview,
          refreshButton, searchCard, searchClearButton, tabsSectores, toolbar);
    }
    // id keeps the last value assigned before the break, which is the id that was not found;
    // getResourceName gives its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here turns a layout that lacks a view into an immediate error at binding time
    // instead of a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
