/*
 * Binds the title_bar_contral layout, a Toolbar root holding one SuperButton and a title TextView,
 * to typed fields. Either inflate overload inflates the layout and delegates to bind. bind
 * succeeds only when both children exist; otherwise it throws with the missing view's resource
 * name.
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

public final class TitleBarContralBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same Toolbar instance as the public toolbar field.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SuperButton titleBtn1;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private TitleBarContralBinding(@NonNull Toolbar rootView, @NonNull SuperButton titleBtn1,
      @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.titleBtn1 = titleBtn1;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the inflated root is left detached and without parent-derived layout
   * params.
   */
  @NonNull
  public static TitleBarContralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarContralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate but handled by addView below; with true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.title_bar_contral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarContralBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order title_btn1, title_text; on a miss the break skips construction and
    // id keeps the absent view's id.
    missingId: {
      id = R.id.title_btn1;
      SuperButton titleBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (titleBtn1 == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      Toolbar toolbar = (Toolbar) rootView;

      return new TitleBarContralBinding((Toolbar) rootView, titleBtn1, titleText, toolbar);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
