/*
 * Gives typed access to the views of the posberry_search_bar layout: a MaterialCardView root
 * holding a text input, a clear button, a quantity indicator card with its text, and a Space.
 * inflate builds the tree and passes its root to bind. bind checks each child by ID before the
 * private constructor stores them, so all five public fields are non-null on any instance. The
 * class holds nothing beyond these references.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View Binding para el layout posberry_search_bar.xml
 */
public final class PosberrySearchBarBinding implements ViewBinding {
    /**
     * The top card of the layout, returned by getRoot typed as MaterialCardView rather than plain
     * View.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageButton clearButton;

    /**
     * A second card, distinct from the root; bind searches only below the root, so this can never
     * be the root itself.
     */
    @NonNull
    public final MaterialCardView quantityIndicator;

    @NonNull
    public final Space quantitySpace;

    @NonNull
    public final TextView quantityText;

    @NonNull
    public final EditText searchEditText;

    /**
     * Private; bind is the only caller and has already rejected any null view.
     */
    private PosberrySearchBarBinding(
            @NonNull MaterialCardView rootView,
            @NonNull ImageButton clearButton,
            @NonNull MaterialCardView quantityIndicator,
            @NonNull Space quantitySpace,
            @NonNull TextView quantityText,
            @NonNull EditText searchEditText) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.quantityIndicator = quantityIndicator;
        this.quantitySpace = quantitySpace;
        this.quantityText = quantityText;
        this.searchEditText = searchEditText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PosberrySearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params; the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PosberrySearchBarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached, because an attaching inflate would return the parent and not
        // this layout's card root.
        View root = inflater.inflate(R.layout.posberry_search_bar, parent, false);
        // A true attachToParent needs a non-null parent, since addView runs on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks clearButton, quantityIndicator, quantitySpace, quantityText and searchEditText in
     * that order, and throws NullPointerException naming the first one absent. Views after that
     * one are never searched.
     */
    @NonNull
    public static PosberrySearchBarBinding bind(@NonNull View rootView) {
        // clearButton
        ImageButton clearButton = ViewBindings.findChildViewById(rootView, R.id.clearButton);
        if (clearButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.clearButton));
        }

        // quantityIndicator
        MaterialCardView quantityIndicator = ViewBindings.findChildViewById(rootView, R.id.quantityIndicator);
        if (quantityIndicator == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.quantityIndicator));
        }

        // quantitySpace
        Space quantitySpace = ViewBindings.findChildViewById(rootView, R.id.quantitySpace);
        if (quantitySpace == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.quantitySpace));
        }

        // quantityText
        TextView quantityText = ViewBindings.findChildViewById(rootView, R.id.quantityText);
        if (quantityText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.quantityText));
        }

        // searchEditText
        EditText searchEditText = ViewBindings.findChildViewById(rootView, R.id.searchEditText);
        if (searchEditText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.searchEditText));
        }

        // The cast requires the inflated or supplied root to be a MaterialCardView; any other root
        // type throws ClassCastException here.
        return new PosberrySearchBarBinding(
                (MaterialCardView) rootView,
                clearButton,
                quantityIndicator,
                quantitySpace,
                quantityText,
                searchEditText);
    }
}
