/*
 * Wraps the compact cart line layout, posberry_cart_item_compact. Its twenty required children
 * include the buttons, discount, promotion and comment views of the regular cart line. It adds an
 * image card, image, spacing view, multiplier and subtotal, and has no optionals views. inflate
 * builds the tree and hands its root to bind. bind fetches each child by id in alphabetical order
 * and throws at the first absent one, naming it. When all are found, the private constructor
 * stores them and the root LinearLayout in final fields, and getRoot exposes that root.
 */
package com.rallenix.ordenar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallenix.ordenar.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class PosberryCartItemCompactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final MaterialButton decreaseButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final LinearLayout discountContainer;

  /**
   * Card holding the item image; bind requires it along with itemImage and imageSpace, so the
   * layout must declare all three ids.
   */
  @NonNull
  public final MaterialCardView imageCard;

  /**
   * A Space widget draws nothing and only takes up room in the layout; it is still a required
   * lookup here.
   */
  @NonNull
  public final Space imageSpace;

  @NonNull
  public final MaterialButton increaseButton;

  @NonNull
  public final TextView itemComment;

  @NonNull
  public final TextView itemDiscount;

  @NonNull
  public final TextView itemDiscountAmount;

  /**
   * Plain ImageView, unlike the ShapeableImageView used on the grid product card.
   */
  @NonNull
  public final ImageView itemImage;

  /**
   * Exists only in this compact variant, together with itemSubtotal; the regular cart line binding
   * has neither.
   */
  @NonNull
  public final TextView itemMultiplier;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPromotion;

  @NonNull
  public final TextView itemSubtotal;

  @NonNull
  public final TextView itemTotal;

  @NonNull
  public final MaterialButton optionsButton;

  @NonNull
  public final LinearLayout promotionContainer;

  @NonNull
  public final TextView quantityText;

  /**
   * Parameters follow the same alphabetical order as the lookups in bind. The constructor is
   * private so every instance comes from bind after all twenty views were found.
   */
  private PosberryCartItemCompactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentContainer, @NonNull MaterialButton decreaseButton,
      @NonNull MaterialButton deleteButton, @NonNull LinearLayout discountContainer,
      @NonNull MaterialCardView imageCard, @NonNull Space imageSpace,
      @NonNull MaterialButton increaseButton, @NonNull TextView itemComment,
      @NonNull TextView itemDiscount, @NonNull TextView itemDiscountAmount,
      @NonNull ImageView itemImage, @NonNull TextView itemMultiplier, @NonNull TextView itemName,
      @NonNull TextView itemPrice, @NonNull TextView itemPromotion, @NonNull TextView itemSubtotal,
      @NonNull TextView itemTotal, @NonNull MaterialButton optionsButton,
      @NonNull LinearLayout promotionContainer, @NonNull TextView quantityText) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
    this.decreaseButton = decreaseButton;
    this.deleteButton = deleteButton;
    this.discountContainer = discountContainer;
    this.imageCard = imageCard;
    this.imageSpace = imageSpace;
    this.increaseButton = increaseButton;
    this.itemComment = itemComment;
    this.itemDiscount = itemDiscount;
    this.itemDiscountAmount = itemDiscountAmount;
    this.itemImage = itemImage;
    this.itemMultiplier = itemMultiplier;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemPromotion = itemPromotion;
    this.itemSubtotal = itemSubtotal;
    this.itemTotal = itemTotal;
    this.optionsButton = optionsButton;
    this.promotionContainer = promotionContainer;
    this.quantityText = quantityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static PosberryCartItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are not applied until
    // the caller gives it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosberryCartItemCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not parent. parent,
    // when given, only shapes layout params, and attaching is done below by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.posberry_cart_item_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosberryCartItemCompactBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so at the error path it names the first missing child. For
    // example, if imageSpace and itemSubtotal are both absent, the loop stops at imageSpace, the
    // sixth lookup, and only that id is reported.
    int id;
    missingId: {
      id = R.id.commentContainer;
      // findChildViewById looks beneath rootView but not at the root itself, so the root cannot
      // stand in for any of these children.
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

      id = R.id.imageCard;
      MaterialCardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.imageSpace;
      Space imageSpace = ViewBindings.findChildViewById(rootView, id);
      if (imageSpace == null) {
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

      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.itemMultiplier;
      TextView itemMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (itemMultiplier == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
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

      id = R.id.itemSubtotal;
      TextView itemSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtotal == null) {
        break missingId;
      }

      id = R.id.itemTotal;
      TextView itemTotal = ViewBindings.findChildViewById(rootView, id);
      if (itemTotal == null) {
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

      // The root cast comes after all twenty lookups. A root that is not a LinearLayout therefore
      // fails with ClassCastException rather than with the missing-view message.
      return new PosberryCartItemCompactBinding((LinearLayout) rootView, commentContainer,
          decreaseButton, deleteButton, discountContainer, imageCard, imageSpace, increaseButton,
          itemComment, itemDiscount, itemDiscountAmount, itemImage, itemMultiplier, itemName,
          itemPrice, itemPromotion, itemSubtotal, itemTotal, optionsButton, promotionContainer,
          quantityText);
    }
    // getResourceName yields the id's full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
