/*
 * Binds the activity_setting layout into typed fields: five CardViews, two TextViews, a Switch and
 * an included toolbar exposed as a TitleBarBackBinding. inflate builds the tree and delegates to
 * bind. bind looks up nine ids in a fixed order and constructs the binding only when every one is
 * found; otherwise it throws a NullPointerException naming the first missing id. The root is cast
 * to LinearLayout only at construction, after all lookups.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView outBtn;

  @NonNull
  public final CardView selectJigouBtn;

  @NonNull
  public final CardView settingBtn;

  @NonNull
  public final TextView settingNowJigou;

  @NonNull
  public final CardView signBtn;

  /**
   * The platform android.widget.Switch; the view under switch_move_info must be that class or a
   * subclass, or the lookup's cast fails.
   */
  @NonNull
  public final Switch switchMoveInfo;

  /**
   * Nested binding made from the toolbar view, not the view itself.
   */
  @NonNull
  public final TitleBarBackBinding toolbar;

  /**
   * Declared as TextView, so the view under this id must be a TextView or subclass, and callers
   * get only TextView methods.
   */
  @NonNull
  public final TextView upLoadBtn;

  @NonNull
  public final CardView upLoadParent;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull CardView outBtn,
      @NonNull CardView selectJigouBtn, @NonNull CardView settingBtn,
      @NonNull TextView settingNowJigou, @NonNull CardView signBtn,
      @NonNull Switch switchMoveInfo, @NonNull TitleBarBackBinding toolbar,
      @NonNull TextView upLoadBtn, @NonNull CardView upLoadParent) {
    this.rootView = rootView;
    this.outBtn = outBtn;
    this.selectJigouBtn = selectJigouBtn;
    this.settingBtn = settingBtn;
    this.settingNowJigou = settingNowJigou;
    this.signBtn = signBtn;
    this.switchMoveInfo = switchMoveInfo;
    this.toolbar = toolbar;
    this.upLoadBtn = upLoadBtn;
    this.upLoadParent = upLoadParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; addView below attaches the root
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.out_btn;
      // findChildViewById casts its result to the variable's type, so a view with this id but
      // another class throws ClassCastException instead of the missing-view error.
      CardView outBtn = ViewBindings.findChildViewById(rootView, id);
      if (outBtn == null) {
        break missingId;
      }

      id = R.id.select_jigou_btn;
      CardView selectJigouBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectJigouBtn == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      CardView settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.setting_now_jigou;
      TextView settingNowJigou = ViewBindings.findChildViewById(rootView, id);
      if (settingNowJigou == null) {
        break missingId;
      }

      id = R.id.sign_btn;
      CardView signBtn = ViewBindings.findChildViewById(rootView, id);
      if (signBtn == null) {
        break missingId;
      }

      id = R.id.switch_move_info;
      Switch switchMoveInfo = ViewBindings.findChildViewById(rootView, id);
      if (switchMoveInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binds in the middle of the walk, so an exception from TitleBarBackBinding.bind surfaces
      // before upLoadBtn and up_load_parent are checked.
      TitleBarBackBinding binding_toolbar = TitleBarBackBinding.bind(toolbar);

      // The resource id is written upLoadBtn, while the other ids here use underscores; it must
      // match the layout's id exactly or this lookup fails.
      id = R.id.upLoadBtn;
      TextView upLoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (upLoadBtn == null) {
        break missingId;
      }

      id = R.id.up_load_parent;
      CardView upLoadParent = ViewBindings.findChildViewById(rootView, id);
      if (upLoadParent == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivitySettingBinding((LinearLayout) rootView, outBtn, selectJigouBtn, settingBtn,
          settingNowJigou, signBtn, switchMoveInfo, binding_toolbar, upLoadBtn, upLoadParent);
    }
    // Example: if setting_btn and sign_btn are both missing, out_btn and select_jigou_btn are
    // found first, and the message names setting_btn only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
