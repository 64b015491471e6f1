/*
 * Binds the recyclerview_opcionales layout, a LinearLayout root holding one CheckBox, to typed
 * fields. Both inflate overloads end in bind. bind confirms the checkbox exists before the private
 * constructor stores it, so checkBox is never null on an instance.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class RecyclerviewOpcionalesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    private RecyclerviewOpcionalesBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewOpcionalesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller is responsible for adding getRoot() to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewOpcionalesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so that the returned view is this layout's root, not the
        // parent.
        View root = inflater.inflate(R.layout.recyclerview_opcionales, parent, false);
        // parent must be non-null if attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewOpcionalesBinding bind(@NonNull View rootView) {

        // Keeps the searched ID for the error message after a failed lookup.
        int id;
        missingId: {
            // The checkbox is searched only below rootView, never matched against the root itself.
            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // Reached only with a found checkbox; rootView must be a LinearLayout for the cast to
            // succeed.
            return new RecyclerviewOpcionalesBinding((LinearLayout) rootView, checkBox);
        }
        // Reached only by the break; it resolves the ID to its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
