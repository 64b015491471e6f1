/*
 * Binds the remote-support screen layout. inflate creates the view tree from
 * activity_soporte_remoto, and bind resolves twenty-two child views by id into final fields. Every
 * one of them is required, so bind throws a NullPointerException naming the first absent id. The
 * root must also be a CoordinatorLayout, or the cast at the end fails. Once built, the object only
 * exposes the references: it keeps no other state and does not change the views.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Los campos coinciden con {@code activity_soporte_remoto.xml}.
 */
public final class ActivitySoporteRemotoBinding implements ViewBinding {
    /**
     * Narrowed to CoordinatorLayout, so getRoot returns that type and callers need no cast.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton btnCompartir;
    @NonNull
    public final ImageButton btnCopiarId;
    @NonNull
    public final MaterialButton btnDesconectar;
    @NonNull
    public final ImageButton btnRegenerarOtp;
    @NonNull
    public final MaterialCardView cardCompartir;
    @NonNull
    public final MaterialCardView cardConfig;
    @NonNull
    public final MaterialCardView cardEquipo;
    @NonNull
    public final LinearLayout layoutPermisos;
    /**
     * Looked up from the root like every other view, separately from rgModo. bind checks only that
     * each id exists somewhere below the root, not which parent holds it.
     */
    @NonNull
    public final RadioButton rbAutomatico;
    @NonNull
    public final RadioButton rbPantallaCompleta;
    @NonNull
    public final RadioButton rbSoloPosberry;
    @NonNull
    public final RadioGroup rgModo;
    @NonNull
    public final SwitchMaterial swCaptura;
    @NonNull
    public final SwitchMaterial swControl;
    @NonNull
    public final SwitchMaterial swPermitirControl;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final TextView tvConexiones;
    @NonNull
    public final TextView tvEstado;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvModoDetalle;
    @NonNull
    public final TextView tvNoDisponible;
    @NonNull
    public final TextView tvOtp;

    /**
     * Private, so instances come only from bind. bind has already rejected null for every
     * argument, so the non-null marks here hold.
     */
    private ActivitySoporteRemotoBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton btnCompartir,
            @NonNull ImageButton btnCopiarId,
            @NonNull MaterialButton btnDesconectar,
            @NonNull ImageButton btnRegenerarOtp,
            @NonNull MaterialCardView cardCompartir,
            @NonNull MaterialCardView cardConfig,
            @NonNull MaterialCardView cardEquipo,
            @NonNull LinearLayout layoutPermisos,
            @NonNull RadioButton rbAutomatico,
            @NonNull RadioButton rbPantallaCompleta,
            @NonNull RadioButton rbSoloPosberry,
            @NonNull RadioGroup rgModo,
            @NonNull SwitchMaterial swCaptura,
            @NonNull SwitchMaterial swControl,
            @NonNull SwitchMaterial swPermitirControl,
            @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvConexiones,
            @NonNull TextView tvEstado,
            @NonNull TextView tvId,
            @NonNull TextView tvModoDetalle,
            @NonNull TextView tvNoDisponible,
            @NonNull TextView tvOtp) {
        this.rootView = rootView;
        this.btnCompartir = btnCompartir;
        this.btnCopiarId = btnCopiarId;
        this.btnDesconectar = btnDesconectar;
        this.btnRegenerarOtp = btnRegenerarOtp;
        this.cardCompartir = cardCompartir;
        this.cardConfig = cardConfig;
        this.cardEquipo = cardEquipo;
        this.layoutPermisos = layoutPermisos;
        this.rbAutomatico = rbAutomatico;
        this.rbPantallaCompleta = rbPantallaCompleta;
        this.rbSoloPosberry = rbSoloPosberry;
        this.rgModo = rgModo;
        this.swCaptura = swCaptura;
        this.swControl = swControl;
        this.swPermitirControl = swPermitirControl;
        this.toolbar = toolbar;
        this.tvConexiones = tvConexiones;
        this.tvEstado = tvEstado;
        this.tvId = tvId;
        this.tvModoDetalle = tvModoDetalle;
        this.tvNoDisponible = tvNoDisponible;
        this.tvOtp = tvOtp;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        // Returns the instance stored when bind ran, so repeated calls give the same object.
        return rootView;
    }

    @NonNull
    public static ActivitySoporteRemotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching. The root's layout_ attributes then have no
        // parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySoporteRemotoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent but with false lets the root's layout parameters match that
        // parent. The attach step below runs before bind, so the tree is already in place when the
        // lookups start.
        View root = inflater.inflate(R.layout.activity_soporte_remoto, parent, false);
        // If attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySoporteRemotoBinding bind(@NonNull View rootView) {
        // The lookups follow field order and stop at the first missing id. For example, if both
        // btnCopiarId and tvOtp are absent, only btnCopiarId is named in the exception.
        int id = R.id.btnCompartir;
        // findChildViewById calls findViewById on each child of the root. A view is therefore
        // found at any depth below the root, but the root's own id is never matched.
        MaterialButton btnCompartir = ViewBindings.findChildViewById(rootView, id);
        // A null result means the inflated layout has no view with this id. The binding cannot be
        // built without it, so the method ends here.
        if (btnCompartir == null) {
            throw missingId(rootView, id);
        }
        // The same id variable is overwritten before each lookup, so missingId always receives the
        // id that was just searched.
        id = R.id.btnCopiarId;
        ImageButton btnCopiarId = ViewBindings.findChildViewById(rootView, id);
        if (btnCopiarId == null) {
            throw missingId(rootView, id);
        }
        id = R.id.btnDesconectar;
        MaterialButton btnDesconectar = ViewBindings.findChildViewById(rootView, id);
        if (btnDesconectar == null) {
            throw missingId(rootView, id);
        }
        id = R.id.btnRegenerarOtp;
        ImageButton btnRegenerarOtp = ViewBindings.findChildViewById(rootView, id);
        if (btnRegenerarOtp == null) {
            throw missingId(rootView, id);
        }
        id = R.id.cardCompartir;
        MaterialCardView cardCompartir = ViewBindings.findChildViewById(rootView, id);
        if (cardCompartir == null) {
            throw missingId(rootView, id);
        }
        id = R.id.cardConfig;
        MaterialCardView cardConfig = ViewBindings.findChildViewById(rootView, id);
        if (cardConfig == null) {
            throw missingId(rootView, id);
        }
        id = R.id.cardEquipo;
        MaterialCardView cardEquipo = ViewBindings.findChildViewById(rootView, id);
        if (cardEquipo == null) {
            throw missingId(rootView, id);
        }
        id = R.id.layoutPermisos;
        LinearLayout layoutPermisos = ViewBindings.findChildViewById(rootView, id);
        if (layoutPermisos == null) {
            throw missingId(rootView, id);
        }
        id = R.id.rbAutomatico;
        RadioButton rbAutomatico = ViewBindings.findChildViewById(rootView, id);
        if (rbAutomatico == null) {
            throw missingId(rootView, id);
        }
        id = R.id.rbPantallaCompleta;
        RadioButton rbPantallaCompleta = ViewBindings.findChildViewById(rootView, id);
        if (rbPantallaCompleta == null) {
            throw missingId(rootView, id);
        }
        id = R.id.rbSoloPosberry;
        RadioButton rbSoloPosberry = ViewBindings.findChildViewById(rootView, id);
        if (rbSoloPosberry == null) {
            throw missingId(rootView, id);
        }
        id = R.id.rgModo;
        // The group is bound as its own field, separate from its buttons, so callers can read or
        // set the selection on it directly.
        RadioGroup rgModo = ViewBindings.findChildViewById(rootView, id);
        if (rgModo == null) {
            throw missingId(rootView, id);
        }
        id = R.id.swCaptura;
        SwitchMaterial swCaptura = ViewBindings.findChildViewById(rootView, id);
        if (swCaptura == null) {
            throw missingId(rootView, id);
        }
        id = R.id.swControl;
        SwitchMaterial swControl = ViewBindings.findChildViewById(rootView, id);
        if (swControl == null) {
            throw missingId(rootView, id);
        }
        id = R.id.swPermitirControl;
        SwitchMaterial swPermitirControl = ViewBindings.findChildViewById(rootView, id);
        if (swPermitirControl == null) {
            throw missingId(rootView, id);
        }
        id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missingId(rootView, id);
        }
        id = R.id.tvConexiones;
        TextView tvConexiones = ViewBindings.findChildViewById(rootView, id);
        if (tvConexiones == null) {
            throw missingId(rootView, id);
        }
        id = R.id.tvEstado;
        TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
        if (tvEstado == null) {
            throw missingId(rootView, id);
        }
        id = R.id.tvId;
        TextView tvId = ViewBindings.findChildViewById(rootView, id);
        if (tvId == null) {
            throw missingId(rootView, id);
        }
        id = R.id.tvModoDetalle;
        TextView tvModoDetalle = ViewBindings.findChildViewById(rootView, id);
        if (tvModoDetalle == null) {
            throw missingId(rootView, id);
        }
        id = R.id.tvNoDisponible;
        TextView tvNoDisponible = ViewBindings.findChildViewById(rootView, id);
        if (tvNoDisponible == null) {
            throw missingId(rootView, id);
        }
        id = R.id.tvOtp;
        TextView tvOtp = ViewBindings.findChildViewById(rootView, id);
        if (tvOtp == null) {
            throw missingId(rootView, id);
        }
        // The cast runs only after all twenty-two lookups succeed. A layout whose root is not a
        // CoordinatorLayout therefore fails here with a ClassCastException, not with a missing-id
        // error.
        return new ActivitySoporteRemotoBinding(
                (CoordinatorLayout) rootView,
                btnCompartir,
                btnCopiarId,
                btnDesconectar,
                btnRegenerarOtp,
                cardCompartir,
                cardConfig,
                cardEquipo,
                layoutPermisos,
                rbAutomatico,
                rbPantallaCompleta,
                rbSoloPosberry,
                rgModo,
                swCaptura,
                swControl,
                swPermitirControl,
                toolbar,
                tvConexiones,
                tvEstado,
                tvId,
                tvModoDetalle,
                tvNoDisponible,
                tvOtp);
    }

    /**
     * Returns rather than throws the exception, which keeps each check to one throw statement. The
     * message uses getResourceName, giving a name of the form package:id/tvOtp instead of a bare
     * number.
     */
    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
