/*
 * Gives typed access to the views of the posberry_product_card_list layout: a LinearLayout root
 * holding an add button, a product image, and text views for name, code, price, discount and
 * quantity. Both inflate overloads build the view tree and pass its root to bind. bind finds each
 * child by ID and throws if any is absent, and only then calls the private constructor. So once an
 * instance exists, every public field is set and non-null. Callers write content straight into the
 * fields; the class keeps no other state.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;

/**
 * View Binding para el layout posberry_product_card_list.xml
 */
public final class PosberryProductCardListBinding implements ViewBinding {
    /**
     * The layout's top view, kept private and handed out through getRoot, which narrows the
     * ViewBinding return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton addButton;

    @NonNull
    public final TextView discountText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView productCode;

    @NonNull
    public final ImageView productImage;

    @NonNull
    public final TextView productName;

    @NonNull
    public final TextView quantityText;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private PosberryProductCardListBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialButton addButton,
            @NonNull TextView discountText,
            @NonNull TextView priceText,
            @NonNull TextView productCode,
            @NonNull ImageView productImage,
            @NonNull TextView productName,
            @NonNull TextView quantityText) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.discountText = discountText;
        this.priceText = priceText;
        this.productCode = productCode;
        this.productImage = productImage;
        this.productName = productName;
        this.quantityText = quantityText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PosberryProductCardListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no layout params from a container and stays detached
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PosberryProductCardListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes parent so its layout params apply, but always inflates unattached. With true,
        // LayoutInflater would return the parent rather than the layout's own root, and bind needs
        // that root.
        View root = inflater.inflate(R.layout.posberry_product_card_list, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the seven views among rootView's descendants in field order and stops at the first
     * one missing. For example, without discountText it passes addButton, then throws before
     * priceText is searched. rootView must really be a LinearLayout, or the final cast throws
     * ClassCastException.
     */
    @NonNull
    public static PosberryProductCardListBinding bind(@NonNull View rootView) {
        // addButton
        MaterialButton addButton = ViewBindings.findChildViewById(rootView, R.id.addButton);
        if (addButton == null) {
            // getResourceName turns the numeric ID into its package:type/entry name, so the
            // message points at the exact view that the layout lacks.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.addButton));
        }

        // discountText
        TextView discountText = ViewBindings.findChildViewById(rootView, R.id.discountText);
        if (discountText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.discountText));
        }

        // priceText
        TextView priceText = ViewBindings.findChildViewById(rootView, R.id.priceText);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.priceText));
        }

        // productCode
        TextView productCode = ViewBindings.findChildViewById(rootView, R.id.productCode);
        if (productCode == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.productCode));
        }

        // productImage
        ImageView productImage = ViewBindings.findChildViewById(rootView, R.id.productImage);
        if (productImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.productImage));
        }

        // productName
        TextView productName = ViewBindings.findChildViewById(rootView, R.id.productName);
        if (productName == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.productName));
        }

        // quantityText
        TextView quantityText = ViewBindings.findChildViewById(rootView, R.id.quantityText);
        if (quantityText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.quantityText));
        }

        // Reached only when all seven lookups returned a view, so the constructor never receives
        // null.
        return new PosberryProductCardListBinding(
                (LinearLayout) rootView,
                addButton,
                discountText,
                priceText,
                productCode,
                productImage,
                productName,
                quantityText);
    }
}
