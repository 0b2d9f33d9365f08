/*
 * Binds the item_select_school layout to typed final fields; the layout has a RelativeLayout root
 * with a LinearLayout, two TextViews and three SuperButton views. The child IDs and field types
 * match the CardView-rooted binding for item_select_jigou, and only the root type differs. So
 * neither binding can bind the other's layout. Both inflate overloads end in bind, which needs all
 * six children and reports the first missing ID.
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

import top.androidman.SuperButton;

public final class ItemSelectSchoolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root RelativeLayout a second time; the constructor receives the same cast object for
   * rootView and card.
   */
  @NonNull
  public final RelativeLayout card;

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

  private ItemSelectSchoolBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout card, @NonNull LinearLayout nameParent,
      @NonNull SuperButton schoolIcon, @NonNull TextView schoolNameText,
      @NonNull SuperButton selectShowIcon, @NonNull TextView stateText,
      @NonNull SuperButton unselectShowIcon) {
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller positions or adds the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_select_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectSchoolBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // Any root that is not a RelativeLayout throws ClassCastException here, so a CardView tree
      // from item_select_jigou cannot be bound by this class.
      RelativeLayout card = (RelativeLayout) rootView;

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

      id = R.id.unselect_show_icon;
      SuperButton unselectShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (unselectShowIcon == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the root is cast again for the
      // rootView parameter.
      return new ItemSelectSchoolBinding((RelativeLayout) rootView, card, nameParent, schoolIcon,
          schoolNameText, selectShowIcon, stateText, unselectShowIcon);
    }
    // Turns the failed ID into its resource name. For example, a tree missing school_name_text
    // reports that ID, and select_show_icon and later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
