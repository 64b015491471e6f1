/*
 * Binds the posberry_toast_layout tree, a MaterialCardView root with an icon and a text view, to
 * typed fields. inflate creates the tree and hands its root to bind. bind verifies both children
 * exist before the private constructor stores them.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;

public final class PosberryToastLayoutBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView toastIcon;

    @NonNull
    public final TextView toastText;

    private PosberryToastLayoutBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView toastIcon, @NonNull TextView toastText) {
        this.rootView = rootView;
        this.toastIcon = toastIcon;
        this.toastText = toastText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PosberryToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PosberryToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the returned view is the card root, and adds it to parent
        // only on request.
        View root = inflater.inflate(R.layout.posberry_toast_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PosberryToastLayoutBinding bind(@NonNull View rootView) {

        // Holds the ID currently being searched, so after a break it names the view that was
        // missing.
        int id;
        // Every failed lookup breaks out of this labeled block to the single throw below. A
        // successful pass leaves through the return, so the throw runs only on a miss.
        missingId: {
            id = R.id.toastIcon;
            ImageView toastIcon = ViewBindings.findChildViewById(rootView, id);
            if (toastIcon == null) {
                break missingId;
            }

            id = R.id.toastText;
            TextView toastText = ViewBindings.findChildViewById(rootView, id);
            if (toastText == null) {
                break missingId;
            }

            return new PosberryToastLayoutBinding((MaterialCardView) rootView, toastIcon,
                    toastText);
        }
        // For example, if toastIcon is found but toastText is not, id equals R.id.toastText here.
        // The message then ends with that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
