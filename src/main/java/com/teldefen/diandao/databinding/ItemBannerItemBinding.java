/*
 * Binds item_banner_item: a RelativeLayout root, also exposed as imgBkParent, and one ImageView
 * child looked up by id. bind needs only that single lookup, so the labeled block has one exit,
 * and if show_icon_1 is absent the NullPointerException names it.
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

public final class ItemBannerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView and getRoot, not a separate child view.
   */
  @NonNull
  public final RelativeLayout imgBkParent;

  @NonNull
  public final ImageView showIcon1;

  private ItemBannerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imgBkParent, @NonNull ImageView showIcon1) {
    this.rootView = rootView;
    this.imgBkParent = imgBkParent;
    this.showIcon1 = showIcon1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent for layout params only. A true attachToParent adds the root
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, with id naming it.
    RelativeLayout imgBkParent = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.show_icon_1;
      ImageView showIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (showIcon1 == null) {
        break missingId;
      }

      // Reached only when show_icon_1 was found, so showIcon1 is never null in a constructed
      // binding.
      return new ItemBannerItemBinding((RelativeLayout) rootView, imgBkParent, showIcon1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
