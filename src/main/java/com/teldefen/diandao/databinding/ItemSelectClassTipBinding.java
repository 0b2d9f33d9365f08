/*
 * Binds the views of the item_select_class_tip layout to typed final fields; the layout has a
 * RelativeLayout root holding a SuperLinearLayout and two TextViews. Both inflate overloads lead
 * to bind, which looks up each child by ID in order. It either builds the binding or throws,
 * naming the first ID it could not find.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperLinearLayout;

public final class ItemSelectClassTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind casts the root once and passes it to both fields.
   */
  @NonNull
  public final RelativeLayout card;

  @NonNull
  public final SuperLinearLayout nameParent;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView stateText2;

  private ItemSelectClassTipBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout card, @NonNull SuperLinearLayout nameParent,
      @NonNull TextView stateText, @NonNull TextView stateText2) {
    this.rootView = rootView;
    this.card = card;
    this.nameParent = nameParent;
    this.stateText = stateText;
    this.stateText2 = stateText2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectClassTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectClassTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent for layout parameters only. The view is attached below when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_class_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectClassTipBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // Because the cast comes first, a root of any other type fails with ClassCastException
      // before any lookup.
      RelativeLayout card = (RelativeLayout) rootView;

      id = R.id.nameParent;
      SuperLinearLayout nameParent = ViewBindings.findChildViewById(rootView, id);
      if (nameParent == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.state_text2;
      TextView stateText2 = ViewBindings.findChildViewById(rootView, id);
      if (stateText2 == null) {
        break missingId;
      }

      return new ItemSelectClassTipBinding((RelativeLayout) rootView, card, nameParent, stateText,
          stateText2);
    }
    // Resolves the integer still held in id to its resource name for the message. For example, a
    // missing state_text2 is reported only after nameParent and state_text were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
