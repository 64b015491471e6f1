/*
 * Gives typed, named access to the views of the content_activity_montos layout that the public
 * fields list, so callers need no repeated id lookups or casts. A caller either uses one of the
 * inflate overloads, which both end in bind, or passes an already inflated view straight to bind.
 * bind looks the ids up one by one in a fixed order and stops at the first that is absent,
 * throwing with that id's name. Only when all lookups succeed does it call the private
 * constructor, so every public field of a returned binding refers to a real view.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;

/**
 * The constructor is private, so instances come only from bind. The fields are final and set once,
 * so a binding keeps pointing at the views it was built from even if the hierarchy changes later.
 */
public final class ContentActivityMontosBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; it is exposed only through getRoot, not as a
   * public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button botonCuentas;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final AppCompatButton buttonAceptar;

  @NonNull
  public final AppCompatButton buttonAdicionales;

  @NonNull
  public final Button buttonBorrar;

  @NonNull
  public final AppCompatButton buttonCantidad;

  @NonNull
  public final AppCompatButton buttonComentario;

  @NonNull
  public final AppCompatButton buttonDescuentoFijo;

  @NonNull
  public final AppCompatButton buttonDescuentoPorcentual;

  @NonNull
  public final AppCompatButton buttonEliminar;

  @NonNull
  public final Button buttonMas;

  @NonNull
  public final Button buttonMenos;

  @NonNull
  public final AppCompatButton buttonOpcionales;

  @NonNull
  public final AppCompatButton buttonPrecio;

  @NonNull
  public final Button buttonPunto;

  @NonNull
  public final AppCompatButton buttonSubtotal;

  /**
   * The binding holds references to the live widgets, not copies of their text, so text typed into
   * these fields must be read from the views themselves.
   */
  @NonNull
  public final EditText editConcepto;

  @NonNull
  public final EditText editTextComentario;

  @NonNull
  public final LinearLayout layoutNumericoSuperiorMontos;

  @NonNull
  public final LinearLayout layoutNumericoinferiorMontos;

  @NonNull
  public final LinearLayout linearLayoutBotonesCobrar;

  @NonNull
  public final LinearLayout linearLayoutComentarios;

  @NonNull
  public final LinearLayout linearLayoutRecyclerviewAdicionales;

  @NonNull
  public final LinearLayout linearLayoutRecyclerviewOpcionales;

  @NonNull
  public final RecyclerView rvAdicionales;

  @NonNull
  public final RecyclerView rvOpcionales;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewImporteRecibido;

  @NonNull
  public final TextView textViewNombre;

  /**
   * Runs only from bind after every lookup has succeeded, which is what makes the non-null
   * annotations hold; it does no checks of its own and only stores each reference.
   */
  private ContentActivityMontosBinding(@NonNull LinearLayout rootView, @NonNull Button botonCuentas,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull Button button7, @NonNull Button button8,
      @NonNull Button button9, @NonNull AppCompatButton buttonAceptar,
      @NonNull AppCompatButton buttonAdicionales, @NonNull Button buttonBorrar,
      @NonNull AppCompatButton buttonCantidad, @NonNull AppCompatButton buttonComentario,
      @NonNull AppCompatButton buttonDescuentoFijo,
      @NonNull AppCompatButton buttonDescuentoPorcentual, @NonNull AppCompatButton buttonEliminar,
      @NonNull Button buttonMas, @NonNull Button buttonMenos,
      @NonNull AppCompatButton buttonOpcionales, @NonNull AppCompatButton buttonPrecio,
      @NonNull Button buttonPunto, @NonNull AppCompatButton buttonSubtotal,
      @NonNull EditText editConcepto, @NonNull EditText editTextComentario,
      @NonNull LinearLayout layoutNumericoSuperiorMontos,
      @NonNull LinearLayout layoutNumericoinferiorMontos,
      @NonNull LinearLayout linearLayoutBotonesCobrar,
      @NonNull LinearLayout linearLayoutComentarios,
      @NonNull LinearLayout linearLayoutRecyclerviewAdicionales,
      @NonNull LinearLayout linearLayoutRecyclerviewOpcionales,
      @NonNull RecyclerView rvAdicionales, @NonNull RecyclerView rvOpcionales,
      @NonNull TextView textView4, @NonNull TextView textViewImporteRecibido,
      @NonNull TextView textViewNombre) {
    this.rootView = rootView;
    this.botonCuentas = botonCuentas;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonAceptar = buttonAceptar;
    this.buttonAdicionales = buttonAdicionales;
    this.buttonBorrar = buttonBorrar;
    this.buttonCantidad = buttonCantidad;
    this.buttonComentario = buttonComentario;
    this.buttonDescuentoFijo = buttonDescuentoFijo;
    this.buttonDescuentoPorcentual = buttonDescuentoPorcentual;
    this.buttonEliminar = buttonEliminar;
    this.buttonMas = buttonMas;
    this.buttonMenos = buttonMenos;
    this.buttonOpcionales = buttonOpcionales;
    this.buttonPrecio = buttonPrecio;
    this.buttonPunto = buttonPunto;
    this.buttonSubtotal = buttonSubtotal;
    this.editConcepto = editConcepto;
    this.editTextComentario = editTextComentario;
    this.layoutNumericoSuperiorMontos = layoutNumericoSuperiorMontos;
    this.layoutNumericoinferiorMontos = layoutNumericoinferiorMontos;
    this.linearLayoutBotonesCobrar = linearLayoutBotonesCobrar;
    this.linearLayoutComentarios = linearLayoutComentarios;
    this.linearLayoutRecyclerviewAdicionales = linearLayoutRecyclerviewAdicionales;
    this.linearLayoutRecyclerviewOpcionales = linearLayoutRecyclerviewOpcionales;
    this.rvAdicionales = rvAdicionales;
    this.rvOpcionales = rvOpcionales;
    this.textView4 = textView4;
    this.textViewImporteRecibido = textViewImporteRecibido;
    this.textViewNombre = textViewNombre;
  }

  /**
   * Meets the ViewBinding contract with a narrower LinearLayout return type, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater applies no layout parameters declared on the layout's root
   * element; the caller must attach getRoot() somewhere itself.
   */
  @NonNull
  public static ContentActivityMontosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentActivityMontosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than parent, while a
    // non-null parent still lets the inflater build layout params that fit it; the addView call
    // below then attaches it by hand. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.content_activity_montos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose descendants carry these ids, including one inflated elsewhere, but
   * rootView itself must be a LinearLayout because the constructor call casts it.
   */
  @NonNull
  public static ContentActivityMontosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, and
    // at that point id still holds the id whose lookup returned null. Example: if button3 is
    // absent, the lookups for botonCuentas through button2 succeed, id is set to R.id.button3, and
    // the null check breaks out. The later lookups never run, so the message names button3 alone
    // even if other views are also missing.
    missingId: {
      id = R.id.botonCuentas;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when none of them carries the id.
      Button botonCuentas = ViewBindings.findChildViewById(rootView, id);
      if (botonCuentas == null) {
        break missingId;
      }

      id = R.id.button0;
      Button button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonAceptar;
      // The result is assigned to an AppCompatButton variable, so the view inflated for this id
      // must be that class or a subclass. Otherwise this line throws ClassCastException instead of
      // reaching the missing-view message.
      AppCompatButton buttonAceptar = ViewBindings.findChildViewById(rootView, id);
      if (buttonAceptar == null) {
        break missingId;
      }

      id = R.id.buttonAdicionales;
      AppCompatButton buttonAdicionales = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdicionales == null) {
        break missingId;
      }

      id = R.id.buttonBorrar;
      Button buttonBorrar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBorrar == null) {
        break missingId;
      }

      id = R.id.buttonCantidad;
      AppCompatButton buttonCantidad = ViewBindings.findChildViewById(rootView, id);
      if (buttonCantidad == null) {
        break missingId;
      }

      id = R.id.buttonComentario;
      AppCompatButton buttonComentario = ViewBindings.findChildViewById(rootView, id);
      if (buttonComentario == null) {
        break missingId;
      }

      id = R.id.buttonDescuentoFijo;
      AppCompatButton buttonDescuentoFijo = ViewBindings.findChildViewById(rootView, id);
      if (buttonDescuentoFijo == null) {
        break missingId;
      }

      id = R.id.buttonDescuentoPorcentual;
      AppCompatButton buttonDescuentoPorcentual = ViewBindings.findChildViewById(rootView, id);
      if (buttonDescuentoPorcentual == null) {
        break missingId;
      }

      id = R.id.buttonEliminar;
      AppCompatButton buttonEliminar = ViewBindings.findChildViewById(rootView, id);
      if (buttonEliminar == null) {
        break missingId;
      }

      id = R.id.buttonMas;
      Button buttonMas = ViewBindings.findChildViewById(rootView, id);
      if (buttonMas == null) {
        break missingId;
      }

      id = R.id.buttonMenos;
      Button buttonMenos = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenos == null) {
        break missingId;
      }

      id = R.id.buttonOpcionales;
      AppCompatButton buttonOpcionales = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpcionales == null) {
        break missingId;
      }

      id = R.id.buttonPrecio;
      AppCompatButton buttonPrecio = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrecio == null) {
        break missingId;
      }

      id = R.id.buttonPunto;
      Button buttonPunto = ViewBindings.findChildViewById(rootView, id);
      if (buttonPunto == null) {
        break missingId;
      }

      id = R.id.buttonSubtotal;
      AppCompatButton buttonSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubtotal == null) {
        break missingId;
      }

      id = R.id.editConcepto;
      EditText editConcepto = ViewBindings.findChildViewById(rootView, id);
      if (editConcepto == null) {
        break missingId;
      }

      id = R.id.editTextComentario;
      EditText editTextComentario = ViewBindings.findChildViewById(rootView, id);
      if (editTextComentario == null) {
        break missingId;
      }

      id = R.id.layoutNumericoSuperiorMontos;
      LinearLayout layoutNumericoSuperiorMontos = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumericoSuperiorMontos == null) {
        break missingId;
      }

      // The id and the field are spelled with a lowercase i, unlike layoutNumericoSuperiorMontos
      // above; code that refers to either must use this exact spelling.
      id = R.id.layoutNumericoinferiorMontos;
      LinearLayout layoutNumericoinferiorMontos = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumericoinferiorMontos == null) {
        break missingId;
      }

      id = R.id.linearLayoutBotonesCobrar;
      LinearLayout linearLayoutBotonesCobrar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBotonesCobrar == null) {
        break missingId;
      }

      id = R.id.linearLayoutComentarios;
      LinearLayout linearLayoutComentarios = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutComentarios == null) {
        break missingId;
      }

      id = R.id.linearLayoutRecyclerviewAdicionales;
      LinearLayout linearLayoutRecyclerviewAdicionales = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRecyclerviewAdicionales == null) {
        break missingId;
      }

      id = R.id.linearLayoutRecyclerviewOpcionales;
      LinearLayout linearLayoutRecyclerviewOpcionales = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRecyclerviewOpcionales == null) {
        break missingId;
      }

      // The layout id is rv_adicionales while the field is rvAdicionales. The lookup goes by the
      // id, so renaming the field does not change which view is found; rv_opcionales below follows
      // the same pattern.
      id = R.id.rv_adicionales;
      RecyclerView rvAdicionales = ViewBindings.findChildViewById(rootView, id);
      if (rvAdicionales == null) {
        break missingId;
      }

      id = R.id.rv_opcionales;
      RecyclerView rvOpcionales = ViewBindings.findChildViewById(rootView, id);
      if (rvOpcionales == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textViewImporteRecibido;
      TextView textViewImporteRecibido = ViewBindings.findChildViewById(rootView, id);
      if (textViewImporteRecibido == null) {
        break missingId;
      }

      id = R.id.textViewNombre;
      TextView textViewNombre = ViewBindings.findChildViewById(rootView, id);
      if (textViewNombre == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, and the cast throws ClassCastException if the
      // layout root is another type. The arguments must follow the constructor's parameter order:
      // many of them share a type, so swapping two would still compile and silently bind the wrong
      // views.
      return new ContentActivityMontosBinding((LinearLayout) rootView, botonCuentas, button0,
          button1, button2, button3, button4, button5, button6, button7, button8, button9,
          buttonAceptar, buttonAdicionales, buttonBorrar, buttonCantidad, buttonComentario,
          buttonDescuentoFijo, buttonDescuentoPorcentual, buttonEliminar, buttonMas, buttonMenos,
          buttonOpcionales, buttonPrecio, buttonPunto, buttonSubtotal, editConcepto, editTextComentario,
          layoutNumericoSuperiorMontos, layoutNumericoinferiorMontos, linearLayoutBotonesCobrar,
          linearLayoutComentarios, linearLayoutRecyclerviewAdicionales,
          linearLayoutRecyclerviewOpcionales, rvAdicionales, rvOpcionales, textView4,
          textViewImporteRecibido, textViewNombre);
    }
    // getResourceName turns the numeric id into its full resource name, in package:type/entry
    // form, so the message names the view instead of a bare number. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this NullPointerException when the inflated layout resource lacks one of the
    // views above, for example a resource chosen for another configuration that has no
    // textViewNombre.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
