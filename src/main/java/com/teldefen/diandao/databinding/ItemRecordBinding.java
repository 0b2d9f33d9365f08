/*
 * Binds the views of the item_record layout, whose root is a CardView, to typed final fields, so
 * callers reach its six child views without looking them up. Both inflate overloads end in bind.
 * bind finds each child by ID in a fixed order and builds the object only when all six exist;
 * otherwise it throws, naming the first missing ID. The fields are set once in the private
 * constructor, so each instance stays tied to the one view tree it was made from.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

public final class ItemRecordBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same object as rootView, cast once in bind, so the root CardView is reachable as a
   * public field.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView faceGoControlBtn;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvClassNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemRecordBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ImageView faceGoControlBtn, @NonNull ImageView iconTwo, @NonNull TextView tvClass,
      @NonNull TextView tvClassNum, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.card = card;
    this.faceGoControlBtn = faceGoControlBtn;
    this.iconTwo = iconTwo;
    this.tvClass = tvClass;
    this.tvClassNum = tvClassNum;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and parent only supplies layout parameters. Attaching
    // is done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // If the root is not a CardView, this cast throws ClassCastException before any child
      // lookup.
      CardView card = (CardView) rootView;

      id = R.id.face_go_control_btn;
      ImageView faceGoControlBtn = ViewBindings.findChildViewById(rootView, id);
      if (faceGoControlBtn == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.tvClass;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tvClassNum;
      TextView tvClassNum = ViewBindings.findChildViewById(rootView, id);
      if (tvClassNum == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemRecordBinding((CardView) rootView, card, faceGoControlBtn, iconTwo, tvClass,
          tvClassNum, tvName, tvTime);
    }
    // id still holds the last ID tried, which is the one not found. For example, if tvClass is
    // absent, tvName and tvTime are never checked and the message names tvClass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
