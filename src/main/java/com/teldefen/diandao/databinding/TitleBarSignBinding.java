/*
 * Holds typed references into the title_bar_sign layout, a Toolbar containing one SuperButton and
 * a title TextView. The inflate overloads inflate it and delegate to bind. bind returns a binding
 * only when both children are found and otherwise throws, naming the missing one.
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

public final class TitleBarSignBinding implements ViewBinding {
  /**
   * Backing view for getRoot, identical to the toolbar field.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SuperButton titleBtn1;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private TitleBarSignBinding(@NonNull Toolbar rootView, @NonNull SuperButton titleBtn1,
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

  @NonNull
  public static TitleBarSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then attaches through addView when asked, so a null parent with
   * attachToParent true fails with NullPointerException.
   */
  @NonNull
  public static TitleBarSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_bar_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarSignBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks past the constructor call with id still set to that lookup's id.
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

      // Cast after the lookups; a root that is not a Toolbar throws ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;

      return new TitleBarSignBinding((Toolbar) rootView, titleBtn1, titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
