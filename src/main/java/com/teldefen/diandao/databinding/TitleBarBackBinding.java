/*
 * Wraps the title_bar_back layout, whose root is a Toolbar, giving typed access to its back button
 * and title text. The inflate overloads build the view tree and hand it to bind. bind finds the
 * two children by id and throws, naming the first one that is absent.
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

public final class TitleBarBackBinding implements ViewBinding {
  /**
   * Backing view for getRoot; bind passes the same Toolbar object for toolbar.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SuperButton titleBackBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private TitleBarBackBinding(@NonNull Toolbar rootView, @NonNull SuperButton titleBackBtn,
      @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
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
  public static TitleBarBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; when asked, attachment happens through addView, which needs
   * a non-null parent.
   */
  @NonNull
  public static TitleBarBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_bar_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so after a break it names the missing view, e.g.
    // R.id.title_text when only the back button was found.
    missingId: {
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

      // The root cast comes after both lookups, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new TitleBarBackBinding((Toolbar) rootView, titleBackBtn, titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
