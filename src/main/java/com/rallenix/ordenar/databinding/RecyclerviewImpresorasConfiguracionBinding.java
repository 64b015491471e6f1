/*
 * Binds the recyclerview_impresoras_configuracion layout, a LinearLayout root with two text views,
 * to typed fields. inflate builds the tree and passes it to bind. bind looks up textView and then
 * textViewNombre, and creates the binding only if both exist.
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

public final class RecyclerviewImpresorasConfiguracionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textViewNombre;

    private RecyclerviewImpresorasConfiguracionBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textView, @NonNull TextView textViewNombre) {
        this.rootView = rootView;
        this.textView = textView;
        this.textViewNombre = textViewNombre;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewImpresorasConfiguracionBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Builds the row without a parent, leaving it detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewImpresorasConfiguracionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached even with a parent, so bind receives this layout's root instead of
        // the parent.
        View root = inflater.inflate(R.layout.recyclerview_impresoras_configuracion, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewImpresorasConfiguracionBinding bind(@NonNull View rootView) {

        // Updated before each lookup, so after a break it holds the ID of the view that was not
        // found.
        int id;
        // Any failed lookup breaks here to the shared throw; both succeeding leaves through the
        // return.
        missingId: {
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Only searched after textView was found, so a missing textView is reported even if
            // this view is also absent.
            id = R.id.textViewNombre;
            TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
            if (textViewNombre == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other type throws ClassCastException.
            return new RecyclerviewImpresorasConfiguracionBinding((LinearLayout) rootView, textView,
                    textViewNombre);
        }
        // For example, with textView present and textViewNombre absent, id is R.id.textViewNombre
        // and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
