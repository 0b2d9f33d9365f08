/*
 * Binds R.layout.activity_setting_rule to typed fields: three EditText fields, three ImageView
 * buttons, three TextViews and a nested title-bar binding. inflate builds the tree without
 * attaching it, adds it to the parent only on request, then bind resolves each id in a fixed
 * order. The first id that is not found stops the lookup and raises a NullPointerException naming
 * that resource, so a half-built binding is never returned.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

/**
 * Typed handles to the views of R.layout.activity_setting_rule.
 */
public final class ActivitySettingRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView afterTimeShowText;

  @NonNull
  public final TextView beforeTimeShowText;

  @NonNull
  public final ImageView delEditTimeAfterBtn;

  @NonNull
  public final ImageView delEditTimeBtn;

  @NonNull
  public final ImageView delEditTimeIntervalBtn;

  @NonNull
  public final EditText editTime;

  @NonNull
  public final EditText editTimeAfter;

  @NonNull
  public final EditText editTimeInterval;

  @NonNull
  public final TextView intervalTimeShowText;

  /**
   * Not a View but the binding of the included title bar, built by TitleBarSettingBinding.bind
   * from the view with id toolbar.
   */
  @NonNull
  public final TitleBarSettingBinding toolbar;

  private ActivitySettingRuleBinding(@NonNull LinearLayout rootView, @NonNull TextView afterTimeShowText, @NonNull TextView beforeTimeShowText, @NonNull ImageView delEditTimeAfterBtn, @NonNull ImageView delEditTimeBtn, @NonNull ImageView delEditTimeIntervalBtn, @NonNull EditText editTime, @NonNull EditText editTimeAfter, @NonNull EditText editTimeInterval, @NonNull TextView intervalTimeShowText, @NonNull TitleBarSettingBinding toolbar) {
    this.rootView = rootView;
    this.afterTimeShowText = afterTimeShowText;
    this.beforeTimeShowText = beforeTimeShowText;
    this.delEditTimeAfterBtn = delEditTimeAfterBtn;
    this.delEditTimeBtn = delEditTimeBtn;
    this.delEditTimeIntervalBtn = delEditTimeIntervalBtn;
    this.editTime = editTime;
    this.editTimeAfter = editTimeAfter;
    this.editTimeInterval = editTimeInterval;
    this.intervalTimeShowText = intervalTimeShowText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachment is asked for it is done by addView, so
    // the returned root is always this layout's root view.
    View root = inflater.inflate(R.layout.activity_setting_rule, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingRuleBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it holds the id of the first view that
    // was missing.
    int id;
    // The labelled block gives a single exit: any break skips the constructor call and falls
    // through to the error below.
    missingId: {
      id = R.id.after_time_show_text;
      TextView afterTimeShowText = ViewBindings.findChildViewById(rootView, id);
      if (afterTimeShowText == null) {
        break missingId;
      }

      id = R.id.before_time_show_text;
      TextView beforeTimeShowText = ViewBindings.findChildViewById(rootView, id);
      if (beforeTimeShowText == null) {
        break missingId;
      }

      id = R.id.del_edit_time_after_btn;
      ImageView delEditTimeAfterBtn = ViewBindings.findChildViewById(rootView, id);
      if (delEditTimeAfterBtn == null) {
        break missingId;
      }

      id = R.id.del_edit_time_btn;
      ImageView delEditTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (delEditTimeBtn == null) {
        break missingId;
      }

      id = R.id.del_edit_time_interval_btn;
      ImageView delEditTimeIntervalBtn = ViewBindings.findChildViewById(rootView, id);
      if (delEditTimeIntervalBtn == null) {
        break missingId;
      }

      id = R.id.edit_time;
      EditText editTime = ViewBindings.findChildViewById(rootView, id);
      if (editTime == null) {
        break missingId;
      }

      id = R.id.edit_time_after;
      EditText editTimeAfter = ViewBindings.findChildViewById(rootView, id);
      if (editTimeAfter == null) {
        break missingId;
      }

      id = R.id.edit_time_interval;
      EditText editTimeInterval = ViewBindings.findChildViewById(rootView, id);
      if (editTimeInterval == null) {
        break missingId;
      }

      id = R.id.interval_time_show_text;
      TextView intervalTimeShowText = ViewBindings.findChildViewById(rootView, id);
      if (intervalTimeShowText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because the included root is handed to the nested binding rather
      // than stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // A view missing inside the title bar is reported by the nested bind, not by this method.
      TitleBarSettingBinding binding_toolbar = TitleBarSettingBinding.bind(toolbar);

      return new ActivitySettingRuleBinding((LinearLayout) rootView, afterTimeShowText, beforeTimeShowText, delEditTimeAfterBtn, delEditTimeBtn, delEditTimeIntervalBtn, editTime, editTimeAfter, editTimeInterval, intervalTimeShowText, binding_toolbar);
    }
    // Turns the numeric id into its resource name, such as com.teldefen.diandao:id/edit_time, so
    // the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
