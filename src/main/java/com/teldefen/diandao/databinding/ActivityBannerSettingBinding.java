/*
 * Wraps the banner settings screen's inflated layout and holds typed references to its preview
 * button, time-change row, list, two time labels, switch and title bar include. A caller either
 * inflates the layout through one of the two inflate overloads or passes an existing root to bind,
 * and both routes end in bind. bind looks up every child and builds the binding only when all of
 * them are present. The fields are final and public, so callers read views straight from the
 * returned object, while the root is reached only through getRoot.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class ActivityBannerSettingBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to LinearLayout, so a layout whose top element
   * is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperButton bannerPreviewBtn;

  @NonNull
  public final LinearLayout changeBannerTimeParent;

  @NonNull
  public final RecyclerView listParentRecyclerview;

  @NonNull
  public final TextView showSelectTime;

  @NonNull
  public final TextView showSelectTimeText;

  @NonNull
  public final Switch swithOpen1;

  /**
   * A nested binding over the included title bar rather than a bare view, so its children are
   * reached as toolbar.fieldName.
   */
  @NonNull
  public final TitleBarSettingBinding toolbar;

  private ActivityBannerSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SuperButton bannerPreviewBtn, @NonNull LinearLayout changeBannerTimeParent,
      @NonNull RecyclerView listParentRecyclerview, @NonNull TextView showSelectTime,
      @NonNull TextView showSelectTimeText, @NonNull Switch swithOpen1,
      @NonNull TitleBarSettingBinding toolbar) {
    this.rootView = rootView;
    this.bannerPreviewBtn = bannerPreviewBtn;
    this.changeBannerTimeParent = changeBannerTimeParent;
    this.listParentRecyclerview = listParentRecyclerview;
    this.showSelectTime = showSelectTime;
    this.showSelectTimeText = showSelectTimeText;
    this.swithOpen1 = swithOpen1;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityBannerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBannerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, while attaching is done
    // separately below. When attachToParent is true the parent must be non-null, because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.activity_banner_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBannerSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so on the first missing view the break leaves id
    // set to that view's id and the later lookups are skipped. For example, if the first four
    // views exist and show_select_time_text does not, id holds R.id.show_select_time_text when the
    // block ends.
    missingId: {
      id = R.id.banner_preview_btn;
      SuperButton bannerPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (bannerPreviewBtn == null) {
        break missingId;
      }

      id = R.id.change_banner_time_parent;
      LinearLayout changeBannerTimeParent = ViewBindings.findChildViewById(rootView, id);
      if (changeBannerTimeParent == null) {
        break missingId;
      }

      id = R.id.list_parent_recyclerview;
      RecyclerView listParentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (listParentRecyclerview == null) {
        break missingId;
      }

      id = R.id.show_select_time;
      TextView showSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (showSelectTime == null) {
        break missingId;
      }

      id = R.id.show_select_time_text;
      TextView showSelectTimeText = ViewBindings.findChildViewById(rootView, id);
      if (showSelectTimeText == null) {
        break missingId;
      }

      id = R.id.swith_open_1;
      Switch swithOpen1 = ViewBindings.findChildViewById(rootView, id);
      if (swithOpen1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include is found as a plain view first, so a missing include is reported by its own
      // id; only then is it wrapped in its own binding.
      TitleBarSettingBinding binding_toolbar = TitleBarSettingBinding.bind(toolbar);

      return new ActivityBannerSettingBinding((LinearLayout) rootView, bannerPreviewBtn,
          changeBannerTimeParent, listParentRecyclerview, showSelectTime, showSelectTimeText,
          swithOpen1, binding_toolbar);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in something
    // like "id/show_select_time_text" rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
