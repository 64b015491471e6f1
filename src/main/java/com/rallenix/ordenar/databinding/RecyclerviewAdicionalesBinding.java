/*
 * Binds the recyclerview_adicionales layout, a LinearLayout root holding one Button, to a typed
 * field. inflate creates the tree and passes it to bind. bind confirms the button exists before
 * the private constructor stores it.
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

public final class RecyclerviewAdicionalesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    private RecyclerviewAdicionalesBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewAdicionalesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewAdicionalesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the LinearLayout root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.recyclerview_adicionales, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewAdicionalesBinding bind(@NonNull View rootView) {

        // Records the ID being searched so the error below can name it.
        int id;
        // A missing button breaks out to the shared throw; otherwise the block returns and the
        // throw is skipped.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if rootView is not a LinearLayout.
            return new RecyclerviewAdicionalesBinding((LinearLayout) rootView, button);
        }
        // Resolves the numeric ID to its resource name for a readable NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
