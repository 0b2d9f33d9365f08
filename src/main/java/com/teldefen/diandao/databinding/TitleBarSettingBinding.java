/*
 * Binds the title_bar_setting layout, a Toolbar root with save and back SuperButtons and a title
 * TextView, to final fields. Inflation goes through the inflate overloads into bind. bind searches
 * for the three children in a fixed order and throws for the first one missing, so a returned
 * binding always has every field set.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class TitleBarSettingBinding implements ViewBinding {
  /**
   * Same object as toolbar; returned unchanged by getRoot.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SuperButton saveBtn;

  @NonNull
  public final SuperButton titleBackBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private TitleBarSettingBinding(@NonNull Toolbar rootView, @NonNull SuperButton saveBtn,
      @NonNull SuperButton titleBackBtn, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.saveBtn = saveBtn;
    this.titleBackBtn = titleBackBtn;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation; attaching is done separately by
   * addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static TitleBarSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_bar_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: with save_btn present and title_back_btn absent, the second check breaks out while
    // id equals R.id.title_back_btn, and title_text is never searched.
    missingId: {
      id = R.id.save_btn;
      SuperButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.title_back_btn;
      SuperButton titleBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (titleBackBtn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      Toolbar toolbar = (Toolbar) rootView;

      return new TitleBarSettingBinding((Toolbar) rootView, saveBtn, titleBackBtn, titleText,
          toolbar);
    }
    // Builds the message from the resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
