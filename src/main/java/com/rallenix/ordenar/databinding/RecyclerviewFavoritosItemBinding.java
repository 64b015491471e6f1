/*
 * Binds the recyclerview_favoritos_item layout, a LinearLayout root containing one Button, to
 * typed fields. Each inflate path ends in bind. bind verifies the button is present before the
 * private constructor stores the root and button.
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

public final class RecyclerviewFavoritosItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    private RecyclerviewFavoritosItemBinding(@NonNull LinearLayout rootView,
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
    public static RecyclerviewFavoritosItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent and no attaching, so the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewFavoritosItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the returned view is this layout's root rather than the
        // parent.
        View root = inflater.inflate(R.layout.recyclerview_favoritos_item, parent, false);
        // If attachToParent is true, parent has to be non-null for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewFavoritosItemBinding bind(@NonNull View rootView) {

        // Keeps the searched ID available after the labeled block, for naming the missing view.
        int id;
        // The break jumps past the return to the throw; a found button returns from inside the
        // block.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless rootView is a LinearLayout.
            return new RecyclerviewFavoritosItemBinding((LinearLayout) rootView, button);
        }
        // Converts the missing ID to its resource name so the exception states which view was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
