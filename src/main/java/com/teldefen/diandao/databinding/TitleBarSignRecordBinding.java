/*
 * Wraps the title_bar_sign_record layout, whose Toolbar root holds a Spinner, a back SuperButton
 * and a title TextView. Both inflate overloads end in bind, which looks up the three children in
 * order. It either returns a binding with all fields set or throws a NullPointerException naming
 * the first child it could not find.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class TitleBarSignRecordBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same Toolbar object as the toolbar field.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Spinner selectSchoolSpinner;

  @NonNull
  public final SuperButton titleBackBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every lookup returned a view.
   */
  private TitleBarSignRecordBinding(@NonNull Toolbar rootView, @NonNull Spinner selectSchoolSpinner,
      @NonNull SuperButton titleBackBtn, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.selectSchoolSpinner = selectSchoolSpinner;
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
  public static TitleBarSignRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false and added afterwards, so parent may be null
   * only when attachToParent is false.
   */
  @NonNull
  public static TitleBarSignRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_bar_sign_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarSignRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search so the exception reports the first absent view; for
    // example, a layout lacking only title_text fails at the third check with id equal to
    // R.id.title_text.
    missingId: {
      id = R.id.select_school_spinner;
      Spinner selectSchoolSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectSchoolSpinner == null) {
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

      return new TitleBarSignRecordBinding((Toolbar) rootView, selectSchoolSpinner, titleBackBtn,
          titleText, toolbar);
    }
    // The resource name of id, not the raw number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
