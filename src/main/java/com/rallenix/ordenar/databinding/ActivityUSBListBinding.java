/*
 * Binds the USB list screen layout, keeping its CoordinatorLayout root and its single required
 * toolbar. inflate builds the tree from activity_u_s_b_list and passes the root to bind. bind
 * throws a NullPointerException with the resource name if the toolbar id is absent.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

/**
 * Los campos coinciden con {@code activity_u_s_b_list.xml}.
 */
public final class ActivityUSBListBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityUSBListBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUSBListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUSBListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_u_s_b_list, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUSBListBinding bind(@NonNull View rootView) {
        int id = R.id.toolbar;
        // Searches below the root only; a toolbar that is the root itself would not be found.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            // The message names the id through getResourceName, in the form package:id/toolbar.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The cast runs after the toolbar check, so a root that is not a CoordinatorLayout fails
        // here with a ClassCastException.
        return new ActivityUSBListBinding((CoordinatorLayout) rootView, toolbar);
    }
}
