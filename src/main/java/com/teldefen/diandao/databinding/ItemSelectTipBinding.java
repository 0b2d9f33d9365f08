/*
 * Binds the item_select_tip layout to typed final fields; the layout has a RelativeLayout root
 * with one LinearLayout and one TextView. Both inflate overloads lead to bind. bind checks
 * nameParent and then state_text, and throws on the first one missing.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

public final class ItemSelectTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, set from the single cast in bind rather than from an ID lookup.
   */
  @NonNull
  public final RelativeLayout card;

  @NonNull
  public final LinearLayout nameParent;

  @NonNull
  public final TextView stateText;

  private ItemSelectTipBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout card,
      @NonNull LinearLayout nameParent, @NonNull TextView stateText) {
    this.rootView = rootView;
    this.card = card;
    this.nameParent = nameParent;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is unattached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout parameters. Attaching happens below and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_select_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTipBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before either child is
      // looked at.
      RelativeLayout card = (RelativeLayout) rootView;

      id = R.id.nameParent;
      LinearLayout nameParent = ViewBindings.findChildViewById(rootView, id);
      if (nameParent == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      return new ItemSelectTipBinding((RelativeLayout) rootView, card, nameParent, stateText);
    }
    // With only two lookups, id here is either nameParent or state_text, whichever was missing
    // first. If both are absent, nameParent is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
