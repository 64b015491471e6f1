/*
 * Wraps one cart line layout, posberry_cart_item. Its text views cover name, price, quantity,
 * total, comment, discount, promotion and optionals. It also holds increase, decrease, delete and
 * options buttons, plus containers for comment, discount, promotion and optionals. inflate creates
 * the tree and passes its root to bind. bind fetches all seventeen children by id in alphabetical
 * order, stops at the first one absent and throws with its resource name. Only after every lookup
 * succeeds does the private constructor store them in final fields, so a returned binding never
 * holds a missing view.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;

public final class PosberryCartItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires both this container and itemComment, so the layout must declare both ids.
   */
  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final MaterialButton decreaseButton;

  @NonNull
  public final MaterialButton deleteButton;

  /**
   * Like commentContainer, this is required alongside its text views itemDiscount and
   * itemDiscountAmount; dropping any of the three ids from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout discountContainer;

  @NonNull
  public final MaterialButton increaseButton;

  @NonNull
  public final TextView itemComment;

  @NonNull
  public final TextView itemDiscount;

  @NonNull
  public final TextView itemDiscountAmount;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemOptionals;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPromotion;

  @NonNull
  public final TextView itemTotal;

  /**
   * Required together with itemOptionals.
   */
  @NonNull
  public final LinearLayout optionalsContainer;

  @NonNull
  public final MaterialButton optionsButton;

  @NonNull
  public final LinearLayout promotionContainer;

  @NonNull
  public final TextView quantityText;

  /**
   * Parameters follow the same alphabetical order bind looks them up in. The constructor is
   * private, so only bind can create an instance, and only after checking each view for null.
   */
  private PosberryCartItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentContainer, @NonNull MaterialButton decreaseButton,
      @NonNull MaterialButton deleteButton, @NonNull LinearLayout discountContainer,
      @NonNull MaterialButton increaseButton, @NonNull TextView itemComment,
      @NonNull TextView itemDiscount, @NonNull TextView itemDiscountAmount,
      @NonNull TextView itemName, @NonNull TextView itemOptionals, @NonNull TextView itemPrice,
      @NonNull TextView itemPromotion, @NonNull TextView itemTotal,
      @NonNull LinearLayout optionalsContainer, @NonNull MaterialButton optionsButton,
      @NonNull LinearLayout promotionContainer, @NonNull TextView quantityText) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
    this.decreaseButton = decreaseButton;
    this.deleteButton = deleteButton;
    this.discountContainer = discountContainer;
    this.increaseButton = increaseButton;
    this.itemComment = itemComment;
    this.itemDiscount = itemDiscount;
    this.itemDiscountAmount = itemDiscountAmount;
    this.itemName = itemName;
    this.itemOptionals = itemOptionals;
    this.itemPrice = itemPrice;
    this.itemPromotion = itemPromotion;
    this.itemTotal = itemTotal;
    this.optionalsContainer = optionalsContainer;
    this.optionsButton = optionsButton;
    this.promotionContainer = promotionContainer;
    this.quantityText = quantityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received.
    return rootView;
  }

  @NonNull
  public static PosberryCartItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes from the XML get no params to
    // apply to until the caller attaches the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosberryCartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the row's root is returned. When attachToParent is
    // true, the row is added by hand with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.posberry_cart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosberryCartItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so at the error path it holds the id of the first child not
    // found. For example, if only itemTotal is absent, the twelve earlier lookups succeed and id
    // is R.id.itemTotal.
    int id;
    missingId: {
      id = R.id.commentContainer;
      // findChildViewById looks only beneath rootView, never at rootView itself, so none of these
      // ids may belong to the root.
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.decreaseButton;
      MaterialButton decreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.discountContainer;
      LinearLayout discountContainer = ViewBindings.findChildViewById(rootView, id);
      if (discountContainer == null) {
        break missingId;
      }

      id = R.id.increaseButton;
      MaterialButton increaseButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseButton == null) {
        break missingId;
      }

      id = R.id.itemComment;
      TextView itemComment = ViewBindings.findChildViewById(rootView, id);
      if (itemComment == null) {
        break missingId;
      }

      id = R.id.itemDiscount;
      TextView itemDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemDiscount == null) {
        break missingId;
      }

      id = R.id.itemDiscountAmount;
      TextView itemDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemDiscountAmount == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.itemOptionals;
      TextView itemOptionals = ViewBindings.findChildViewById(rootView, id);
      if (itemOptionals == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.itemPromotion;
      TextView itemPromotion = ViewBindings.findChildViewById(rootView, id);
      if (itemPromotion == null) {
        break missingId;
      }

      id = R.id.itemTotal;
      TextView itemTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemTotal == null) {
        break missingId;
      }

      id = R.id.optionalsContainer;
      LinearLayout optionalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionalsContainer == null) {
        break missingId;
      }

      id = R.id.optionsButton;
      MaterialButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.promotionContainer;
      LinearLayout promotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (promotionContainer == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      // Casting only here, after all lookups, means a root that is not a LinearLayout passes every
      // check and then fails with ClassCastException instead of the missing-view error.
      return new PosberryCartItemBinding((LinearLayout) rootView, commentContainer, decreaseButton,
          deleteButton, discountContainer, increaseButton, itemComment, itemDiscount,
          itemDiscountAmount, itemName, itemOptionals, itemPrice, itemPromotion, itemTotal,
          optionalsContainer, optionsButton, promotionContainer, quantityText);
    }
    // Turns the numeric id into its package:type/entry name so the message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
