/*
 * Binds the banner display screen, where a Banner widget, a button, a logo image and a title bar
 * include sit under a RelativeLayout root. inflate builds the layout and hands it to bind, which
 * resolves each child by id. bind stops at the first child that is absent and reports it by
 * resource name. The resulting object gives direct typed access to those views.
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
import com.youth.banner.Banner;

import top.androidman.SuperButton;

public final class ActivityBannerShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final SuperButton bannerBtn;

  @NonNull
  public final ImageView bannerLogoIcon;

  /**
   * Refers to the same RelativeLayout as rootView; it is public under this name, while rootView is
   * reached only through getRoot.
   */
  @NonNull
  public final RelativeLayout showBannerParent;

  @NonNull
  public final TitleBarSettingBinding toolbar;

  private ActivityBannerShowBinding(@NonNull RelativeLayout rootView, @NonNull Banner banner,
      @NonNull SuperButton bannerBtn, @NonNull ImageView bannerLogoIcon,
      @NonNull RelativeLayout showBannerParent, @NonNull TitleBarSettingBinding toolbar) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerBtn = bannerBtn;
    this.bannerLogoIcon = bannerLogoIcon;
    this.showBannerParent = showBannerParent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBannerShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBannerShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. With attachToParent true, a null parent
    // fails at the addView call.
    View root = inflater.inflate(R.layout.activity_banner_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBannerShowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order shown, and only the first absent view is reported even if several
    // are missing.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_btn;
      SuperButton bannerBtn = ViewBindings.findChildViewById(rootView, id);
      if (bannerBtn == null) {
        break missingId;
      }

      id = R.id.banner_logo_icon;
      ImageView bannerLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerLogoIcon == null) {
        break missingId;
      }

      // No lookup happens for this field, so this step can never take the missing-id exit; the
      // cast needs the root to be a RelativeLayout.
      RelativeLayout showBannerParent = (RelativeLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include's own children are resolved inside TitleBarSettingBinding.bind, after its root
      // was found here.
      TitleBarSettingBinding binding_toolbar = TitleBarSettingBinding.bind(toolbar);

      return new ActivityBannerShowBinding((RelativeLayout) rootView, banner, bannerBtn,
          bannerLogoIcon, showBannerParent, binding_toolbar);
    }
    // id holds the last id set before the break. For example, it is R.id.banner_logo_icon when the
    // banner and button exist but the logo does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
