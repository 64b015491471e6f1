/*
 * Holds typed references to the views of the activity_pedidos_v3 layout so callers skip repeated
 * id lookups. The inflate methods build the view tree and pass its root to bind, which finds each
 * child by id. bind throws if any of the three required views (app bar, status bar, toolbar) is
 * absent. The other seven references stay null when their id is not in the inflated variant. The
 * root is kept both as getRoot and as mainContainer, and no field changes after construction.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.rallenix.ordenar.R;
import com.rallenix.ordenar.componentes.MesasStatusBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

/**
 * Los campos coinciden con {@code activity_pedidos_v3.xml}.
 */
public final class ActivityPedidosV3Binding implements ViewBinding {
    /**
     * Typed as plain View because bind never casts the root, so a root of any view type is
     * accepted.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppBarLayout appBarLayout;
    @Nullable
    public final BottomNavigationView bottomNavigation;
    @Nullable
    public final MaterialButton buttonTodos;
    @Nullable
    public final FrameLayout carritoContainer;
    @Nullable
    public final LinearLayout familiasButtonContainer;
    @Nullable
    public final LinearLayout familiasContainer;
    /**
     * Same object as rootView: bind assigns it from the root instead of finding it by id.
     */
    @NonNull
    public final View mainContainer;
    @NonNull
    public final MesasStatusBar mesasStatusBar;
    @Nullable
    public final FrameLayout productosContainer;
    @NonNull
    public final MaterialToolbar toolbar;
    @Nullable
    public final ViewPager2 viewPager;

    /**
     * Only bind calls this, and only after its null checks, so every argument marked non-null has
     * already been verified.
     */
    private ActivityPedidosV3Binding(
            @NonNull View rootView,
            @NonNull AppBarLayout appBarLayout,
            @Nullable BottomNavigationView bottomNavigation,
            @Nullable MaterialButton buttonTodos,
            @Nullable FrameLayout carritoContainer,
            @Nullable LinearLayout familiasButtonContainer,
            @Nullable LinearLayout familiasContainer,
            @NonNull View mainContainer,
            @NonNull MesasStatusBar mesasStatusBar,
            @Nullable FrameLayout productosContainer,
            @NonNull MaterialToolbar toolbar,
            @Nullable ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.bottomNavigation = bottomNavigation;
        this.buttonTodos = buttonTodos;
        this.carritoContainer = carritoContainer;
        this.familiasButtonContainer = familiasButtonContainer;
        this.familiasContainer = familiasContainer;
        this.mainContainer = mainContainer;
        this.mesasStatusBar = mesasStatusBar;
        this.productosContainer = productosContainer;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPedidosV3Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes have no container to resolve
        // against and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPedidosV3Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the root's layout_ attributes become LayoutParams for
        // that parent without adding the view; attaching is done just below, before bind runs.
        View root = inflater.inflate(R.layout.activity_pedidos_v3, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPedidosV3Binding bind(@NonNull View rootView) {
        // A single id variable is reused so that the id that failed can be passed to missingId for
        // the error text.
        int id = R.id.appBarLayout;
        // findChildViewById searches the root's children and their descendants, not the root
        // itself, so a required view must sit below the root.
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        // The checks run in order, so when several views are missing only the first is reported:
        // app bar, then status bar, then toolbar.
        if (appBarLayout == null) {
            throw missingId(rootView, id);
        }
        // Vistas que no existen en todas las variantes del layout; pueden ser null.
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, R.id.bottomNavigation);
        MaterialButton buttonTodos = ViewBindings.findChildViewById(rootView, R.id.buttonTodos);
        FrameLayout carritoContainer = ViewBindings.findChildViewById(rootView, R.id.carritoContainer);
        LinearLayout familiasButtonContainer = ViewBindings.findChildViewById(rootView, R.id.familiasButtonContainer);
        LinearLayout familiasContainer = ViewBindings.findChildViewById(rootView, R.id.familiasContainer);
        // La raíz del layout es el contenedor principal.
        View mainContainer = rootView;
        id = R.id.mesasStatusBar;
        MesasStatusBar mesasStatusBar = ViewBindings.findChildViewById(rootView, id);
        if (mesasStatusBar == null) {
            throw missingId(rootView, id);
        }
        FrameLayout productosContainer = ViewBindings.findChildViewById(rootView, R.id.productosContainer);
        id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missingId(rootView, id);
        }
        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
        return new ActivityPedidosV3Binding(
                rootView,
                appBarLayout,
                bottomNavigation,
                buttonTodos,
                carritoContainer,
                familiasButtonContainer,
                familiasContainer,
                mainContainer,
                mesasStatusBar,
                productosContainer,
                toolbar,
                viewPager);
    }

    /**
     * Returns the exception rather than throwing it, so each caller writes throw missingId(...).
     * getResourceName turns the int id into a readable name of the form package:id/toolbar.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
