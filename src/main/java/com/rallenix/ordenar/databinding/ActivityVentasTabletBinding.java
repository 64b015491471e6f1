/*
 * Binds the tablet sales screen layout. inflate builds activity_ventas_tablet, and bind resolves
 * ten required children by id, throwing on the first one that is absent. The view with id
 * contentVentasTablet is not kept as a View. It is handed to ContentVentasTabletBinding.bind, and
 * that nested binding is what the field holds. The root CoordinatorLayout is stored twice, as
 * rootView and as ventasPortrait.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.rallenix.ordenar.componentes.POSBerrySearchBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Los campos coinciden con {@code activity_ventas_tablet.xml}.
 */
public final class ActivityVentasTabletBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextInputEditText buscadorProductos;
    @NonNull
    public final MaterialButton buttonSettings;
    @NonNull
    public final MaterialButton buttonToGrid;
    @NonNull
    public final MaterialButton buttonToList;
    /**
     * Nested binding for the content view. Reach the views inside it through this object, not
     * through this class.
     */
    @NonNull
    public final ContentVentasTabletBinding contentVentasTablet;
    @NonNull
    public final ImageView imageViewLogo;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final POSBerrySearchBar searchBar;
    @NonNull
    public final Spinner spinnerFamilias;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Same object as rootView: bind passes the cast root for both arguments.
     */
    @NonNull
    public final CoordinatorLayout ventasPortrait;

    private ActivityVentasTabletBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull TextInputEditText buscadorProductos,
            @NonNull MaterialButton buttonSettings,
            @NonNull MaterialButton buttonToGrid,
            @NonNull MaterialButton buttonToList,
            @NonNull ContentVentasTabletBinding contentVentasTablet,
            @NonNull ImageView imageViewLogo,
            @NonNull ProgressBar progressBar,
            @NonNull POSBerrySearchBar searchBar,
            @NonNull Spinner spinnerFamilias,
            @NonNull Toolbar toolbar,
            @NonNull CoordinatorLayout ventasPortrait) {
        this.rootView = rootView;
        this.buscadorProductos = buscadorProductos;
        this.buttonSettings = buttonSettings;
        this.buttonToGrid = buttonToGrid;
        this.buttonToList = buttonToList;
        this.contentVentasTablet = contentVentasTablet;
        this.imageViewLogo = imageViewLogo;
        this.progressBar = progressBar;
        this.searchBar = searchBar;
        this.spinnerFamilias = spinnerFamilias;
        this.toolbar = toolbar;
        this.ventasPortrait = ventasPortrait;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVentasTabletBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root's layout_ attributes are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVentasTabletBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with the parent but false resolves the root's layout parameters for that
        // parent; the view is attached just below, before bind.
        View root = inflater.inflate(R.layout.activity_ventas_tablet, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVentasTabletBinding bind(@NonNull View rootView) {
        // The checks run in field order. If buttonToGrid and toolbar are both missing, only
        // buttonToGrid is reported, and nothing after the first failure is looked up.
        int id = R.id.buscadorProductos;
        TextInputEditText buscadorProductos = ViewBindings.findChildViewById(rootView, id);
        if (buscadorProductos == null) {
            throw missingId(rootView, id);
        }
        id = R.id.buttonSettings;
        MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
        if (buttonSettings == null) {
            throw missingId(rootView, id);
        }
        id = R.id.buttonToGrid;
        MaterialButton buttonToGrid = ViewBindings.findChildViewById(rootView, id);
        if (buttonToGrid == null) {
            throw missingId(rootView, id);
        }
        id = R.id.buttonToList;
        MaterialButton buttonToList = ViewBindings.findChildViewById(rootView, id);
        if (buttonToList == null) {
            throw missingId(rootView, id);
        }
        id = R.id.contentVentasTablet;
        // Kept as a plain View because it only serves as the root handed to the nested bind.
        View contentView = ViewBindings.findChildViewById(rootView, id);
        if (contentView == null) {
            throw missingId(rootView, id);
        }
        // Runs after the existence check, so the nested bind always receives a non-null view. Any
        // exception it throws leaves this bind, and the views after it are not checked.
        ContentVentasTabletBinding contentVentasTablet = ContentVentasTabletBinding.bind(contentView);
        id = R.id.imageViewLogo;
        ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
        if (imageViewLogo == null) {
            throw missingId(rootView, id);
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw missingId(rootView, id);
        }
        id = R.id.searchBar;
        POSBerrySearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
        if (searchBar == null) {
            throw missingId(rootView, id);
        }
        id = R.id.spinnerFamilias;
        Spinner spinnerFamilias = ViewBindings.findChildViewById(rootView, id);
        if (spinnerFamilias == null) {
            throw missingId(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missingId(rootView, id);
        }
        // Both CoordinatorLayout casts apply to the same root. A root of another type fails with a
        // ClassCastException only after every lookup has passed.
        return new ActivityVentasTabletBinding(
                (CoordinatorLayout) rootView,
                buscadorProductos,
                buttonSettings,
                buttonToGrid,
                buttonToList,
                contentVentasTablet,
                imageViewLogo,
                progressBar,
                searchBar,
                spinnerFamilias,
                toolbar,
                (CoordinatorLayout) rootView);
    }

    /**
     * Returns the exception so callers write throw missingId(...). getResourceName gives the id as
     * package:id/name.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View view, int id) {
        return new NullPointerException("Missing required view with ID: "
                + view.getResources().getResourceName(id));
    }
}
