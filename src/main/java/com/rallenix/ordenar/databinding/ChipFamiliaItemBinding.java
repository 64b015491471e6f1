/*
 * Wraps a layout whose root is itself a Chip, with no child views to look up. inflate creates the
 * chip from chip_familia_item, and bind only checks the root and casts it.
 */
package com.rallenix.ordenar.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rallenix.ordenar.R;
import com.google.android.material.chip.Chip;

public final class ChipFamiliaItemBinding implements ViewBinding {
    @NonNull
    private final Chip rootView;

    private ChipFamiliaItemBinding(@NonNull Chip rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public Chip getRoot() {
        return rootView;
    }

    @NonNull
    public static ChipFamiliaItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChipFamiliaItemBinding inflate(
            @NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.chip_familia_item, parent, false);
        // Requires a non-null parent when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChipFamiliaItemBinding bind(@NonNull android.view.View rootView) {
        // A cast of null would succeed silently, so this check stops a binding from being built
        // with a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a Chip fails here with a ClassCastException.
        return new ChipFamiliaItemBinding((Chip) rootView);
    }
}
