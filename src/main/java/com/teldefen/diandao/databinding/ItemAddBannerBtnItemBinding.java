/*
 * Binds item_add_banner_btn_item, a layout whose only named view is its LinearLayout root,
 * exposing that root both through getRoot and as addImgBtnParent.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldefen.diandao.R;

public final class ItemAddBannerBtnItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addImgBtnParent;

  private ItemAddBannerBtnItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addImgBtnParent) {
    this.rootView = rootView;
    this.addImgBtnParent = addImgBtnParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddBannerBtnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddBannerBtnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only shapes the layout params. The addView below is the only
    // way the root is attached, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_banner_btn_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddBannerBtnItemBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missingId path, so a null root is rejected here. Casting
    // null would succeed and produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout addImgBtnParent = (LinearLayout) rootView;

    return new ItemAddBannerBtnItemBinding((LinearLayout) rootView, addImgBtnParent);
  }
}
