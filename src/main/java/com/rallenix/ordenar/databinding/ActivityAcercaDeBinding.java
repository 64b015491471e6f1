/*
 * Holds typed references to the views of the activity_acerca_de layout, so callers can reach them
 * without repeated lookups. A caller either calls inflate, which builds the view tree from the
 * layout and passes it to bind, or calls bind directly on a tree that is already inflated. bind
 * resolves fourteen child views by id in a fixed order. It fails fast with the resource name of
 * the first view that is absent, so a returned binding always has every field set. getRoot hands
 * back the top CoordinatorLayout.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityAcercaDeBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and exposed only through getRoot. bind casts the given
   * root to this type, so the layout's top view must be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnBorrarLogs;

  @NonNull
  public final Button btnEnviarLogs;

  @NonNull
  public final MaterialButton btnSoporteRemoto;

  @NonNull
  public final MaterialCardView cardApp;

  @NonNull
  public final MaterialCardView cardComercio;

  @NonNull
  public final MaterialCardView cardLogs;

  @NonNull
  public final MaterialCardView cardSoporte;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewCuit;

  @NonNull
  public final TextView textViewDispositivo;

  @NonNull
  public final TextView textViewRazonSocial;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvLogs;

  /**
   * Private, so bind is the only way to build an instance, which guarantees that every argument
   * was found non-null.
   */
  private ActivityAcercaDeBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnBorrarLogs,
      @NonNull Button btnEnviarLogs, @NonNull MaterialButton btnSoporteRemoto,
      @NonNull MaterialCardView cardApp, @NonNull MaterialCardView cardComercio,
      @NonNull MaterialCardView cardLogs, @NonNull MaterialCardView cardSoporte,
      @NonNull NestedScrollView scrollView, @NonNull TextView textViewCuit,
      @NonNull TextView textViewDispositivo, @NonNull TextView textViewRazonSocial,
      @NonNull TextView textViewVersion, @NonNull MaterialToolbar topAppBar,
      @NonNull TextView tvLogs) {
    this.rootView = rootView;
    this.btnBorrarLogs = btnBorrarLogs;
    this.btnEnviarLogs = btnEnviarLogs;
    this.btnSoporteRemoto = btnSoporteRemoto;
    this.cardApp = cardApp;
    this.cardComercio = cardComercio;
    this.cardLogs = cardLogs;
    this.cardSoporte = cardSoporte;
    this.scrollView = scrollView;
    this.textViewCuit = textViewCuit;
    this.textViewDispositivo = textViewDispositivo;
    this.textViewRazonSocial = textViewRazonSocial;
    this.textViewVersion = textViewVersion;
    this.topAppBar = topAppBar;
    this.tvLogs = tvLogs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so the inflater returns the layout's own
   * root rather than the parent, while the parent can still supply layout parameters. Attaching is
   * then done by hand with addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ActivityAcercaDeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_acerca_de, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree from any source. Each lookup is assigned to a typed local, so a view with
   * the right id but an incompatible class fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public static ActivityAcercaDeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, which decides the name reported when several views are absent.
      // For example, if cardLogs and tvLogs are both missing, the message names cardLogs only.
      id = R.id.btnBorrarLogs;
      Button btnBorrarLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnBorrarLogs == null) {
        break missingId;
      }

      id = R.id.btnEnviarLogs;
      Button btnEnviarLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarLogs == null) {
        break missingId;
      }

      id = R.id.btnSoporteRemoto;
      MaterialButton btnSoporteRemoto = ViewBindings.findChildViewById(rootView, id);
      if (btnSoporteRemoto == null) {
        break missingId;
      }

      id = R.id.cardApp;
      MaterialCardView cardApp = ViewBindings.findChildViewById(rootView, id);
      if (cardApp == null) {
        break missingId;
      }

      id = R.id.cardComercio;
      MaterialCardView cardComercio = ViewBindings.findChildViewById(rootView, id);
      if (cardComercio == null) {
        break missingId;
      }

      id = R.id.cardLogs;
      MaterialCardView cardLogs = ViewBindings.findChildViewById(rootView, id);
      if (cardLogs == null) {
        break missingId;
      }

      id = R.id.cardSoporte;
      MaterialCardView cardSoporte = ViewBindings.findChildViewById(rootView, id);
      if (cardSoporte == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewCuit;
      TextView textViewCuit = ViewBindings.findChildViewById(rootView, id);
      if (textViewCuit == null) {
        break missingId;
      }

      id = R.id.textViewDispositivo;
      TextView textViewDispositivo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDispositivo == null) {
        break missingId;
      }

      id = R.id.textViewRazonSocial;
      TextView textViewRazonSocial = ViewBindings.findChildViewById(rootView, id);
      if (textViewRazonSocial == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvLogs;
      TextView tvLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvLogs == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded. The cast throws ClassCastException if
      // the given root is not a CoordinatorLayout.
      return new ActivityAcercaDeBinding((CoordinatorLayout) rootView, btnBorrarLogs, btnEnviarLogs,
          btnSoporteRemoto, cardApp, cardComercio, cardLogs, cardSoporte, scrollView, textViewCuit,
          textViewDispositivo, textViewRazonSocial, textViewVersion, topAppBar, tvLogs);
    }
    // id still holds the last id tried, which is the missing one. getResourceName turns it into a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
