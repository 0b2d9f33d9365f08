/*
 * Binds the fragment_my layout under a LinearLayout root: two LinearLayout rows with SuperButton
 * icons, a Toolbar, name and phone TextViews, and a user SuperButton. bind looks up all eight
 * children in field order and builds the binding only when every one is present, so no public
 * field is ever null. inflate creates the tree and always passes it straight to bind, so a layout
 * missing any of these ids fails during inflate.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout child found by id, which is a different view from rootView even though both
   * have the same type.
   */
  @NonNull
  public final LinearLayout selectSchoolBtn;

  @NonNull
  public final SuperButton selectSchoolIcon;

  @NonNull
  public final LinearLayout settingBtn;

  @NonNull
  public final SuperButton settingIcon;

  /**
   * An androidx.appcompat Toolbar looked up directly rather than through a nested binding, so its
   * contents are not exposed as fields.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final SuperButton userIcon;

  private FragmentMyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout selectSchoolBtn,
      @NonNull SuperButton selectSchoolIcon, @NonNull LinearLayout settingBtn,
      @NonNull SuperButton settingIcon, @NonNull Toolbar toolbar, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull SuperButton userIcon) {
    this.rootView = rootView;
    this.selectSchoolBtn = selectSchoolBtn;
    this.selectSchoolIcon = selectSchoolIcon;
    this.settingBtn = settingBtn;
    this.settingIcon = settingIcon;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.select_school_btn;
      LinearLayout selectSchoolBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectSchoolBtn == null) {
        break missingId;
      }

      id = R.id.select_school_icon;
      SuperButton selectSchoolIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectSchoolIcon == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      LinearLayout settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.setting_icon;
      SuperButton settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      // The toolbar id sits in the middle of the sequence, so if both toolbar and tvName are
      // missing, only toolbar is reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.user_icon;
      SuperButton userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // The argument order must match the private constructor exactly. Several arguments share a
      // type, so a swap would still compile but bind views to the wrong fields.
      return new FragmentMyBinding((LinearLayout) rootView, selectSchoolBtn, selectSchoolIcon,
          settingBtn, settingIcon, toolbar, tvName, tvPhone, userIcon);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
