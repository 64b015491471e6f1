/*
 * Holds typed references to 38 views of the tablet sales layout under a LinearLayout root:
 * buttons, text views, six RecyclerViews, linear and table containers and plain divider views.
 * inflate inflates content_ventas_tablet and hands the root to bind. bind looks up each id in a
 * fixed order and, only when all are found, passes them to the private constructor, which stores
 * them in final fields. An instance is therefore either complete or never created; the first
 * missing id aborts the whole bind with a NullPointerException naming that id.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

public final class ContentVentasTabletBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout only after all 38 lookups
   * pass, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named exactly as its id R.id.LinearMP, and it is the first id bind checks.
   */
  @NonNull
  public final LinearLayout LinearMP;

  @NonNull
  public final Button botonCierreDeMesa;

  @NonNull
  public final Button botonCuentas;

  @NonNull
  public final Button botonMesas;

  @NonNull
  public final Button btnGuardarMesa;

  @NonNull
  public final Button buttonClover;

  @NonNull
  public final Button buttonEfectivo;

  /**
   * Typed ImageView rather than Button, unlike the payment fields around it; bind expects an
   * ImageView under R.id.buttonMPPoint, and code that treats this field as a Button, for example
   * calling setText, will not compile.
   */
  @NonNull
  public final ImageView buttonMPPoint;

  @NonNull
  public final Button buttonMPQR;

  @NonNull
  public final TextView cantidad;

  @NonNull
  public final TextView codigo;

  /**
   * A plain View, so whatever widget class carries this id passes bind's check; divider2 and
   * divider3 are bound the same way.
   */
  @NonNull
  public final View divider13;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final LinearLayout layoutAccesoRapido;

  /**
   * The only TableLayout here; bind requires the view under R.id.layoutTitulos to be a TableLayout
   * or a subclass of it.
   */
  @NonNull
  public final TableLayout layoutTitulos;

  @NonNull
  public final LinearLayout linearViewDescuentos;

  @NonNull
  public final LinearLayout linearViewImpuestos;

  @NonNull
  public final LinearLayout linearViewSubtotal;

  @NonNull
  public final LinearLayout linearViewTarjetas;

  @NonNull
  public final TextView nombre;

  @NonNull
  public final TextView precio;

  /**
   * This and the five RecyclerView fields after it, through rvRubros, are bound only as views;
   * nothing in this class sets an adapter on any of them.
   */
  @NonNull
  public final RecyclerView recyclerTarjetasList;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RecyclerView rvFamilias;

  @NonNull
  public final RecyclerView rvFavoritos;

  @NonNull
  public final RecyclerView rvProductos;

  @NonNull
  public final RecyclerView rvRubros;

  /**
   * Separate from textViewSubtotal and textViewSubtotalText: each is looked up under its own id,
   * so the three are different TextViews.
   */
  @NonNull
  public final TextView subtotal;

  @NonNull
  public final TextView textViewDescuento;

  @NonNull
  public final TextView textViewDescuentoText;

  @NonNull
  public final TextView textViewImpuestos;

  @NonNull
  public final TextView textViewImpuestosText;

  @NonNull
  public final TextView textViewSeleccionar;

  @NonNull
  public final TextView textViewSeleccionarCliente;

  @NonNull
  public final TextView textViewSubtotal;

  @NonNull
  public final TextView textViewSubtotalText;

  @NonNull
  public final TextView textViewTotal;

  /**
   * Private, so instances come only from bind; it stores each argument without checking, relying
   * on bind having already rejected nulls. The parameter order must match the argument list in
   * bind's return, because many parameters share a type and a swap would still compile while
   * wiring the wrong view.
   */
  private ContentVentasTabletBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearMP, @NonNull Button botonCierreDeMesa,
      @NonNull Button botonCuentas, @NonNull Button botonMesas, @NonNull Button btnGuardarMesa,
      @NonNull Button buttonClover, @NonNull Button buttonEfectivo,
      @NonNull ImageView buttonMPPoint, @NonNull Button buttonMPQR, @NonNull TextView cantidad,
      @NonNull TextView codigo, @NonNull View divider13, @NonNull View divider2,
      @NonNull View divider3, @NonNull LinearLayout layoutAccesoRapido,
      @NonNull TableLayout layoutTitulos, @NonNull LinearLayout linearViewDescuentos,
      @NonNull LinearLayout linearViewImpuestos, @NonNull LinearLayout linearViewSubtotal,
      @NonNull LinearLayout linearViewTarjetas, @NonNull TextView nombre, @NonNull TextView precio,
      @NonNull RecyclerView recyclerTarjetasList, @NonNull RecyclerView recyclerview,
      @NonNull RecyclerView rvFamilias, @NonNull RecyclerView rvFavoritos,
      @NonNull RecyclerView rvProductos, @NonNull RecyclerView rvRubros, @NonNull TextView subtotal,
      @NonNull TextView textViewDescuento, @NonNull TextView textViewDescuentoText,
      @NonNull TextView textViewImpuestos, @NonNull TextView textViewImpuestosText,
      @NonNull TextView textViewSeleccionar, @NonNull TextView textViewSeleccionarCliente,
      @NonNull TextView textViewSubtotal, @NonNull TextView textViewSubtotalText,
      @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.LinearMP = LinearMP;
    this.botonCierreDeMesa = botonCierreDeMesa;
    this.botonCuentas = botonCuentas;
    this.botonMesas = botonMesas;
    this.btnGuardarMesa = btnGuardarMesa;
    this.buttonClover = buttonClover;
    this.buttonEfectivo = buttonEfectivo;
    this.buttonMPPoint = buttonMPPoint;
    this.buttonMPQR = buttonMPQR;
    this.cantidad = cantidad;
    this.codigo = codigo;
    this.divider13 = divider13;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.layoutAccesoRapido = layoutAccesoRapido;
    this.layoutTitulos = layoutTitulos;
    this.linearViewDescuentos = linearViewDescuentos;
    this.linearViewImpuestos = linearViewImpuestos;
    this.linearViewSubtotal = linearViewSubtotal;
    this.linearViewTarjetas = linearViewTarjetas;
    this.nombre = nombre;
    this.precio = precio;
    this.recyclerTarjetasList = recyclerTarjetasList;
    this.recyclerview = recyclerview;
    this.rvFamilias = rvFamilias;
    this.rvFavoritos = rvFavoritos;
    this.rvProductos = rvProductos;
    this.rvRubros = rvRubros;
    this.subtotal = subtotal;
    this.textViewDescuento = textViewDescuento;
    this.textViewDescuentoText = textViewDescuentoText;
    this.textViewImpuestos = textViewImpuestos;
    this.textViewImpuestosText = textViewImpuestosText;
    this.textViewSeleccionar = textViewSeleccionar;
    this.textViewSeleccionarCliente = textViewSeleccionarCliente;
    this.textViewSubtotal = textViewSubtotal;
    this.textViewSubtotalText = textViewSubtotalText;
    this.textViewTotal = textViewTotal;
  }

  /**
   * The root passed to bind, narrowed to LinearLayout so callers need no cast to use it as a
   * container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentVentasTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root element's
    // layout_ attributes do not take effect until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentVentasTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to create matching layout params;
    // whether to attach is decided on the next line.
    View root = inflater.inflate(R.layout.content_ventas_tablet, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any LinearLayout whose subtree holds all 38 ids, so it can also bind a view inflated
   * somewhere else, not only one from inflate.
   */
  @NonNull
  public static ContentVentasTabletBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The block's last statement returns, so the code after the block runs only when a break
    // leaves it early, that is only on a missing view.
    missingId: {
      // id is reassigned before each lookup so that at a break it holds the id just found missing.
      // If botonCuentas is absent, LinearMP and botonCierreDeMesa pass, id is R.id.botonCuentas at
      // the break, and the lookups from botonMesas on never run.
      id = R.id.LinearMP;
      LinearLayout LinearMP = ViewBindings.findChildViewById(rootView, id);
      if (LinearMP == null) {
        break missingId;
      }

      id = R.id.botonCierreDeMesa;
      Button botonCierreDeMesa = ViewBindings.findChildViewById(rootView, id);
      if (botonCierreDeMesa == null) {
        break missingId;
      }

      id = R.id.botonCuentas;
      Button botonCuentas = ViewBindings.findChildViewById(rootView, id);
      if (botonCuentas == null) {
        break missingId;
      }

      id = R.id.botonMesas;
      Button botonMesas = ViewBindings.findChildViewById(rootView, id);
      if (botonMesas == null) {
        break missingId;
      }

      id = R.id.btnGuardarMesa;
      Button btnGuardarMesa = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarMesa == null) {
        break missingId;
      }

      id = R.id.buttonClover;
      Button buttonClover = ViewBindings.findChildViewById(rootView, id);
      if (buttonClover == null) {
        break missingId;
      }

      id = R.id.buttonEfectivo;
      Button buttonEfectivo = ViewBindings.findChildViewById(rootView, id);
      if (buttonEfectivo == null) {
        break missingId;
      }

      id = R.id.buttonMPPoint;
      // findChildViewById is generic, so the declared type here sets the cast: a view under this
      // id that is not an ImageView throws ClassCastException at this assignment rather than
      // reaching the null check.
      ImageView buttonMPPoint = ViewBindings.findChildViewById(rootView, id);
      if (buttonMPPoint == null) {
        break missingId;
      }

      id = R.id.buttonMPQR;
      Button buttonMPQR = ViewBindings.findChildViewById(rootView, id);
      if (buttonMPQR == null) {
        break missingId;
      }

      id = R.id.cantidad;
      TextView cantidad = ViewBindings.findChildViewById(rootView, id);
      if (cantidad == null) {
        break missingId;
      }

      id = R.id.codigo;
      TextView codigo = ViewBindings.findChildViewById(rootView, id);
      if (codigo == null) {
        break missingId;
      }

      id = R.id.divider13;
      // The three divider lookups declare View, so for them only absence can fail, never a type
      // mismatch.
      View divider13 = ViewBindings.findChildViewById(rootView, id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.layoutAccesoRapido;
      LinearLayout layoutAccesoRapido = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccesoRapido == null) {
        break missingId;
      }

      id = R.id.layoutTitulos;
      // A view under R.id.layoutTitulos that is not a TableLayout fails here with
      // ClassCastException instead of the missing-view message.
      TableLayout layoutTitulos = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitulos == null) {
        break missingId;
      }

      id = R.id.linearViewDescuentos;
      LinearLayout linearViewDescuentos = ViewBindings.findChildViewById(rootView, id);
      if (linearViewDescuentos == null) {
        break missingId;
      }

      id = R.id.linearViewImpuestos;
      LinearLayout linearViewImpuestos = ViewBindings.findChildViewById(rootView, id);
      if (linearViewImpuestos == null) {
        break missingId;
      }

      id = R.id.linearViewSubtotal;
      LinearLayout linearViewSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (linearViewSubtotal == null) {
        break missingId;
      }

      id = R.id.linearViewTarjetas;
      LinearLayout linearViewTarjetas = ViewBindings.findChildViewById(rootView, id);
      if (linearViewTarjetas == null) {
        break missingId;
      }

      id = R.id.nombre;
      TextView nombre = ViewBindings.findChildViewById(rootView, id);
      if (nombre == null) {
        break missingId;
      }

      id = R.id.precio;
      TextView precio = ViewBindings.findChildViewById(rootView, id);
      if (precio == null) {
        break missingId;
      }

      id = R.id.recyclerTarjetasList;
      // The six RecyclerView lookups run in field order; a failure in any of them stops before the
      // text views below are checked.
      RecyclerView recyclerTarjetasList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTarjetasList == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.rvFamilias;
      RecyclerView rvFamilias = ViewBindings.findChildViewById(rootView, id);
      if (rvFamilias == null) {
        break missingId;
      }

      id = R.id.rvFavoritos;
      RecyclerView rvFavoritos = ViewBindings.findChildViewById(rootView, id);
      if (rvFavoritos == null) {
        break missingId;
      }

      id = R.id.rvProductos;
      RecyclerView rvProductos = ViewBindings.findChildViewById(rootView, id);
      if (rvProductos == null) {
        break missingId;
      }

      id = R.id.rvRubros;
      RecyclerView rvRubros = ViewBindings.findChildViewById(rootView, id);
      if (rvRubros == null) {
        break missingId;
      }

      id = R.id.subtotal;
      TextView subtotal = ViewBindings.findChildViewById(rootView, id);
      if (subtotal == null) {
        break missingId;
      }

      id = R.id.textViewDescuento;
      TextView textViewDescuento = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescuento == null) {
        break missingId;
      }

      id = R.id.textViewDescuentoText;
      TextView textViewDescuentoText = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescuentoText == null) {
        break missingId;
      }

      id = R.id.textViewImpuestos;
      TextView textViewImpuestos = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpuestos == null) {
        break missingId;
      }

      id = R.id.textViewImpuestosText;
      TextView textViewImpuestosText = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpuestosText == null) {
        break missingId;
      }

      id = R.id.textViewSeleccionar;
      TextView textViewSeleccionar = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeleccionar == null) {
        break missingId;
      }

      id = R.id.textViewSeleccionarCliente;
      TextView textViewSeleccionarCliente = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeleccionarCliente == null) {
        break missingId;
      }

      id = R.id.textViewSubtotal;
      TextView textViewSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtotal == null) {
        break missingId;
      }

      id = R.id.textViewSubtotalText;
      TextView textViewSubtotalText = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtotalText == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      // Last lookup; once it passes all 38 locals are non-null, which is what lets the constructor
      // store them unchecked.
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one for one; adding a view means
      // adding its field, lookup, parameter and argument in matching places.
      return new ContentVentasTabletBinding((LinearLayout) rootView, LinearMP, botonCierreDeMesa,
          botonCuentas, botonMesas, btnGuardarMesa, buttonClover, buttonEfectivo, buttonMPPoint,
          buttonMPQR, cantidad, codigo, divider13, divider2, divider3, layoutAccesoRapido,
          layoutTitulos, linearViewDescuentos, linearViewImpuestos, linearViewSubtotal,
          linearViewTarjetas, nombre, precio, recyclerTarjetasList, recyclerview, rvFamilias,
          rvFavoritos, rvProductos, rvRubros, subtotal, textViewDescuento, textViewDescuentoText,
          textViewImpuestos, textViewImpuestosText, textViewSeleccionar, textViewSeleccionarCliente,
          textViewSubtotal, textViewSubtotalText, textViewTotal);
    }
    // Turns the numeric id into its resource name, of the form package:type/entry, so the message
    // ends in id/botonCuentas in the example above; getResourceName itself throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so it propagates out of bind or inflate to their caller with no
    // throws clause needed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
