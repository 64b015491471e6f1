/*
 * Binds the recyclerview_impresoras_configuracion_posberry layout to typed fields. The layout is a
 * MaterialCardView root holding an arrow icon, a Chip badge, a nested icon card with a printer
 * icon, an info LinearLayout, and text views for name, paper and type. inflate builds the tree and
 * passes its root to bind. bind looks up the eight children in a fixed order and stops at the
 * first absent one. Only if all are found does the private constructor store them, so every public
 * field on an instance is non-null.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

public final class RecyclerviewImpresorasConfiguracionPosberryBinding implements ViewBinding {
    /**
     * The outer card, returned by getRoot typed as MaterialCardView.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final Chip connectionBadge;

    /**
     * A card separate from the root; bind searches only below rootView, so this can never be the
     * root.
     */
    @NonNull
    public final MaterialCardView iconContainer;

    @NonNull
    public final ImageView printerIcon;

    /**
     * A container typed as LinearLayout; the field gives access to the group itself, apart from
     * the text views bound separately.
     */
    @NonNull
    public final LinearLayout printerInfo;

    @NonNull
    public final TextView textViewNombre;

    @NonNull
    public final TextView textViewPapel;

    @NonNull
    public final TextView textViewTipo;

    /**
     * Private; bind is its only caller and has checked all eight views beforehand.
     */
    private RecyclerviewImpresorasConfiguracionPosberryBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView arrowIcon, @NonNull Chip connectionBadge,
            @NonNull MaterialCardView iconContainer, @NonNull ImageView printerIcon,
            @NonNull LinearLayout printerInfo, @NonNull TextView textViewNombre,
            @NonNull TextView textViewPapel, @NonNull TextView textViewTipo) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.connectionBadge = connectionBadge;
        this.iconContainer = iconContainer;
        this.printerIcon = printerIcon;
        this.printerInfo = printerInfo;
        this.textViewNombre = textViewNombre;
        this.textViewPapel = textViewPapel;
        this.textViewTipo = textViewTipo;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewImpresorasConfiguracionPosberryBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the card starts detached with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewImpresorasConfiguracionPosberryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached; an attaching inflate would return the parent and not this
        // card root.
        View root = inflater.inflate(R.layout.recyclerview_impresoras_configuracion_posberry,
                parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewImpresorasConfiguracionPosberryBinding bind(@NonNull View rootView) {

        // Set to each ID just before its lookup, so after a break it identifies the missing view.
        int id;
        // Each of the eight checks breaks to the shared throw below on a miss. Only when all eight
        // succeed does the return leave the block.
        missingId: {
            id = R.id.arrowIcon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            // Declared as Chip, so the view with this ID must be a Chip, or a ClassCastException
            // follows at this assignment.
            id = R.id.connectionBadge;
            Chip connectionBadge = ViewBindings.findChildViewById(rootView, id);
            if (connectionBadge == null) {
                break missingId;
            }

            id = R.id.iconContainer;
            MaterialCardView iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.printerIcon;
            ImageView printerIcon = ViewBindings.findChildViewById(rootView, id);
            if (printerIcon == null) {
                break missingId;
            }

            id = R.id.printerInfo;
            LinearLayout printerInfo = ViewBindings.findChildViewById(rootView, id);
            if (printerInfo == null) {
                break missingId;
            }

            id = R.id.textViewNombre;
            TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
            if (textViewNombre == null) {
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

            // Needs rootView to be a MaterialCardView; any other root fails the cast with
            // ClassCastException.
            return new RecyclerviewImpresorasConfiguracionPosberryBinding(
                    (MaterialCardView) rootView, arrowIcon, connectionBadge, iconContainer,
                    printerIcon, printerInfo, textViewNombre, textViewPapel, textViewTipo);
        }
        // For example, if the first five views are found but textViewNombre is not, id is
        // R.id.textViewNombre. textViewPapel and textViewTipo are then never searched, and the
        // message names textViewNombre.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
