/*
 * Binds item_add_banner_item, whose RelativeLayout root also serves as imgBkParent, plus an
 * ImageView, a close SuperButton and a SuperRelativeLayout container found by id. bind fills the
 * root-backed field first, then looks up the three children in order and constructs the binding
 * only when all are found. The first missing id stops binding with a NullPointerException naming
 * it.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;
import top.androidman.SuperRelativeLayout;

public final class ItemAddBannerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imgBkParent;

  @NonNull
  public final ImageView showIcon1;

  @NonNull
  public final SuperButton showIconCloseBtn;

  @NonNull
  public final SuperRelativeLayout showIconParent;

  private ItemAddBannerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imgBkParent, @NonNull ImageView showIcon1,
      @NonNull SuperButton showIconCloseBtn, @NonNull SuperRelativeLayout showIconParent) {
    this.rootView = rootView;
    this.imgBkParent = imgBkParent;
    this.showIcon1 = showIcon1;
    this.showIconCloseBtn = showIconCloseBtn;
    this.showIconParent = showIconParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_add_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddBannerItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with id naming it.
    RelativeLayout imgBkParent = (RelativeLayout) rootView;

    // imgBkParent was already taken from the root by a cast, so a root of the wrong type throws
    // ClassCastException before any lookup. id is only assigned for real child lookups.
    int id;
    missingId: {
      // show_icon_1 is also used by item_banner_item, but lookups are scoped to this rootView, so
      // the shared id does not cross between the two layouts.
      id = R.id.show_icon_1;
      ImageView showIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (showIcon1 == null) {
        break missingId;
      }

      id = R.id.show_icon_close_btn;
      SuperButton showIconCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (showIconCloseBtn == null) {
        break missingId;
      }

      id = R.id.show_icon_parent;
      // The view is returned through an unchecked generic cast, so a different widget type under
      // this id fails with ClassCastException at this assignment.
      SuperRelativeLayout showIconParent = ViewBindings.findChildViewById(rootView, id);
      if (showIconParent == null) {
        break missingId;
      }

      return new ItemAddBannerItemBinding((RelativeLayout) rootView, imgBkParent, showIcon1,
          showIconCloseBtn, showIconParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
