/*
 * Binds the recyclerview_familias_ventas_item layout, a LinearLayout root with a single Button, to
 * typed fields. Both inflate overloads end in bind. bind confirms the button exists and only then
 * calls the private constructor, so button is never null on an instance.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class RecyclerviewFamiliasVentasItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    private RecyclerviewFamiliasVentasItemBinding(@NonNull LinearLayout rootView,
            @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewFamiliasVentasItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view with no parent, so it stays detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewFamiliasVentasItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached even when parent is given, so the returned view is this layout's
        // root; attaching is done separately below.
        View root = inflater.inflate(R.layout.recyclerview_familias_ventas_item, parent, false);
        // addView on parent requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewFamiliasVentasItemBinding bind(@NonNull View rootView) {

        // Remembers which ID is being looked up, for the error message if the lookup fails.
        int id;
        missingId: {
            // The button is searched only below rootView, never matched against rootView itself.
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Reached only when the button was found; rootView must be a LinearLayout for the cast
            // to succeed.
            return new RecyclerviewFamiliasVentasItemBinding((LinearLayout) rootView, button);
        }
        // Shared failure path, reached only by a break, which turns id into its resource name for
        // the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
