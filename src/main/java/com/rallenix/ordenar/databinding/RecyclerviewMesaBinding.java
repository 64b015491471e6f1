/*
 * Binds the recyclerview_mesa layout, a LinearLayout root with a nested LinearLayout and three
 * text views, to typed fields. inflate builds the tree and passes it to bind. bind checks
 * layoutMesas, textView, textViewMonto and textViewNombre in that order, and creates the binding
 * only when all four are present. Instances therefore never hold a null view.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class RecyclerviewMesaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout found below the root, so it is always a separate view from rootView, even
     * though both share a type.
     */
    @NonNull
    public final LinearLayout layoutMesas;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textViewMonto;

    @NonNull
    public final TextView textViewNombre;

    /**
     * Private; bind is the only caller and passes only views it has already found.
     */
    private RecyclerviewMesaBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutMesas, @NonNull TextView textView,
            @NonNull TextView textViewMonto, @NonNull TextView textViewNombre) {
        this.rootView = rootView;
        this.layoutMesas = layoutMesas;
        this.textView = textView;
        this.textViewMonto = textViewMonto;
        this.textViewNombre = textViewNombre;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewMesaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewMesaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that bind receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.recyclerview_mesa, parent, false);
        // A true attachToParent requires a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewMesaBinding bind(@NonNull View rootView) {

        // Holds the ID under lookup, so after a break it names the first view that was missing.
        int id;
        // A failed lookup breaks to the single throw after the block; success exits through the
        // return.
        missingId: {
            id = R.id.layoutMesas;
            LinearLayout layoutMesas = ViewBindings.findChildViewById(rootView, id);
            if (layoutMesas == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Reached only if layoutMesas and textView were both found, so an earlier miss is
            // always the one reported.
            id = R.id.textViewMonto;
            TextView textViewMonto = ViewBindings.findChildViewById(rootView, id);
            if (textViewMonto == null) {
                break missingId;
            }

            id = R.id.textViewNombre;
            TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
            if (textViewNombre == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other root type throws ClassCastException here.
            return new RecyclerviewMesaBinding((LinearLayout) rootView, layoutMesas, textView,
                    textViewMonto, textViewNombre);
        }
        // For example, if textViewMonto is absent, id is R.id.textViewMonto, textViewNombre is
        // never searched, and the message names textViewMonto.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
