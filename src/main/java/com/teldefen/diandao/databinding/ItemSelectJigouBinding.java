/*
 * Binds the item_select_jigou layout to typed final fields; the layout has a CardView root with a
 * LinearLayout, two TextViews and three SuperButton views. The one-argument inflate delegates to
 * the three-argument form. That form inflates detached, attaches by hand if asked, and then calls
 * bind. bind looks up the six children by ID in a fixed order and throws on the first absent one,
 * so a returned binding has every field set.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class ItemSelectJigouBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the root itself, so no lookup by ID is made for it.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout nameParent;

  @NonNull
  public final SuperButton schoolIcon;

  @NonNull
  public final TextView schoolNameText;

  @NonNull
  public final SuperButton selectShowIcon;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final SuperButton unselectShowIcon;

  private ItemSelectJigouBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull LinearLayout nameParent, @NonNull SuperButton schoolIcon,
      @NonNull TextView schoolNameText, @NonNull SuperButton selectShowIcon,
      @NonNull TextView stateText, @NonNull SuperButton unselectShowIcon) {
    this.rootView = rootView;
    this.card = card;
    this.nameParent = nameParent;
    this.schoolIcon = schoolIcon;
    this.schoolNameText = schoolNameText;
    this.selectShowIcon = selectShowIcon;
    this.stateText = stateText;
    this.unselectShowIcon = unselectShowIcon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectJigouBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root keeps no container layout parameters and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectJigouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With attachToParent true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_select_jigou, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectJigouBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // A root that is not a CardView throws ClassCastException here, ahead of the ID checks.
      CardView card = (CardView) rootView;

      id = R.id.nameParent;
      LinearLayout nameParent = ViewBindings.findChildViewById(rootView, id);
      if (nameParent == null) {
        break missingId;
      }

      id = R.id.school_icon;
      SuperButton schoolIcon = ViewBindings.findChildViewById(rootView, id);
      if (schoolIcon == null) {
        break missingId;
      }

      id = R.id.school_name_text;
      TextView schoolNameText = ViewBindings.findChildViewById(rootView, id);
      if (schoolNameText == null) {
        break missingId;
      }

      id = R.id.select_show_icon;
      SuperButton selectShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectShowIcon == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // unselect_show_icon is checked last, so its absence is reported only after the other five
      // children were found.
      id = R.id.unselect_show_icon;
      SuperButton unselectShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (unselectShowIcon == null) {
        break missingId;
      }

      return new ItemSelectJigouBinding((CardView) rootView, card, nameParent, schoolIcon,
          schoolNameText, selectShowIcon, stateText, unselectShowIcon);
    }
    // The message names the ID that failed. id is set before each lookup, and the labeled block is
    // left at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
