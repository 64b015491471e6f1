/*
 * Holds typed references to the views of the activity_mercado_pago_qr layout, whose top view is a
 * LinearLayout. Either inflate overload builds the view tree and hands its top view to bind. bind
 * looks up each child by id, throws if a required one is absent, and then passes them all to the
 * private constructor. Every field is final and set once, so a binding points at the same view
 * objects for its whole life. productsRecyclerView is the one reference allowed to be null; bind
 * checks every other view before the object exists.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, because the constructor is private, so a holder of one can rely
 * on the null checks bind already made.
 */
public final class ActivityMercadoPagoQrBinding implements ViewBinding {
  /**
   * Top view of the inflated layout and the value getRoot returns; bind casts it to LinearLayout,
   * so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView empresaTextView;

  @NonNull
  public final MaterialCardView errorCard;

  @NonNull
  public final TextView errorDetailsTextView;

  @NonNull
  public final ImageView errorIconImageView;

  @NonNull
  public final TextView errorMessageTextView;

  @NonNull
  public final LinearLayout mainContent;

  /**
   * The only nullable field: bind stores whatever the lookup returned, so code touching the
   * product list has to test it for null first.
   */
  @Nullable
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView qrCard;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView timerTextView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView totalTextView;

  /**
   * Stores views bind has already resolved, with no checks of its own; the argument order follows
   * the field order, which is also the order bind looks them up.
   */
  private ActivityMercadoPagoQrBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton cancelButton,
      @NonNull TextView empresaTextView, @NonNull MaterialCardView errorCard,
      @NonNull TextView errorDetailsTextView, @NonNull ImageView errorIconImageView,
      @NonNull TextView errorMessageTextView, @NonNull LinearLayout mainContent,
      @Nullable RecyclerView productsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull MaterialCardView qrCard, @NonNull ImageView qrImageView,
      @NonNull MaterialButton retryButton, @NonNull TextView statusTextView,
      @NonNull TextView timerTextView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView totalTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cancelButton = cancelButton;
    this.empresaTextView = empresaTextView;
    this.errorCard = errorCard;
    this.errorDetailsTextView = errorDetailsTextView;
    this.errorIconImageView = errorIconImageView;
    this.errorMessageTextView = errorMessageTextView;
    this.mainContent = mainContent;
    this.productsRecyclerView = productsRecyclerView;
    this.progressBar = progressBar;
    this.qrCard = qrCard;
    this.qrImageView = qrImageView;
    this.retryButton = retryButton;
    this.statusTextView = statusTextView;
    this.timerTextView = timerTextView;
    this.toolbar = toolbar;
    this.totalTextView = totalTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMercadoPagoQrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to turn into LayoutParams,
    // and the view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMercadoPagoQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false because true would make inflate return the parent rather
    // than the layout's own top view, which bind needs; the parent is still passed so the root
    // gets LayoutParams of the parent's kind.
    View root = inflater.inflate(R.layout.activity_mercado_pago_qr, parent, false);
    // Attaching by hand keeps root as the layout's top view; a true flag needs a non-null parent,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks required views in a fixed order and reports only the first one missing: if errorCard
   * and qrCard were both absent, the message would name errorCard, because it is looked up earlier
   * and the block is left at once.
   */
  @NonNull
  public static ActivityMercadoPagoQrBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The lookup returns null when no view under rootView carries this id; the result is cast to
      // the declared type, so a view of another class with this id throws ClassCastException
      // instead of breaking out.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.empresaTextView;
      TextView empresaTextView = ViewBindings.findChildViewById(rootView, id);
      if (empresaTextView == null) {
        break missingId;
      }

      id = R.id.errorCard;
      MaterialCardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.errorDetailsTextView;
      TextView errorDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorDetailsTextView == null) {
        break missingId;
      }

      id = R.id.errorIconImageView;
      ImageView errorIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (errorIconImageView == null) {
        break missingId;
      }

      id = R.id.errorMessageTextView;
      TextView errorMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageTextView == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = R.id.productsRecyclerView;
      // Nothing tests this result, so a layout without the list still binds and the field is left
      // null.
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qrCard;
      MaterialCardView qrCard = ViewBindings.findChildViewById(rootView, id);
      if (qrCard == null) {
        break missingId;
      }

      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      TextView timerTextView = ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalTextView;
      TextView totalTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTextView == null) {
        break missingId;
      }

      // Reached only when every required lookup found its view.
      return new ActivityMercadoPagoQrBinding((LinearLayout) rootView, appBarLayout, cancelButton,
          empresaTextView, errorCard, errorDetailsTextView, errorIconImageView, errorMessageTextView,
          mainContent, productsRecyclerView, progressBar, qrCard, qrImageView, retryButton,
          statusTextView, timerTextView, toolbar, totalTextView);
    }
    // id still holds the id that failed, because each lookup sets it first; getResourceName turns
    // it into the readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here, when the binding is created, rather than later when a field
    // would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
