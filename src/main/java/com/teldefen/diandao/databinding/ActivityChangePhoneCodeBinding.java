/*
 * Binds the phone-code change screen: a label, a button, three text fields and a title bar
 * include, all under a LinearLayout root. The constructor is private, so instances come only
 * through inflate or bind. bind finds each view by id in a fixed order and throws on the first one
 * that is missing. As a result, a returned binding always has every field set.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

public final class ActivityChangePhoneCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView faceSchoolName;

  @NonNull
  public final Button forgetPassword;

  /**
   * newPassword and newPassword2 are separate fields with distinct ids; this class only holds them
   * and does not compare their text.
   */
  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText newPassword2;

  @NonNull
  public final EditText oldPassword;

  @NonNull
  public final TitleBarSettingBinding toolbar;

  private ActivityChangePhoneCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView faceSchoolName, @NonNull Button forgetPassword,
      @NonNull EditText newPassword, @NonNull EditText newPassword2, @NonNull EditText oldPassword,
      @NonNull TitleBarSettingBinding toolbar) {
    this.rootView = rootView;
    this.faceSchoolName = faceSchoolName;
    this.forgetPassword = forgetPassword;
    this.newPassword = newPassword;
    this.newPassword2 = newPassword2;
    this.oldPassword = oldPassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment, as when the result becomes an
    // activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps one path for both cases. attachToParent true
    // requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_change_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which id is reported when several views are absent: only the
    // first one missing, in the order below, reaches the exception.
    missingId: {
      id = R.id.face_school_name;
      TextView faceSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (faceSchoolName == null) {
        break missingId;
      }

      id = R.id.forget_password;
      Button forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_2;
      EditText newPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (newPassword2 == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include is wrapped only after its root view is found, so a missing toolbar is reported
      // by R.id.toolbar.
      TitleBarSettingBinding binding_toolbar = TitleBarSettingBinding.bind(toolbar);

      // The root is cast to LinearLayout here, so a layout with a different top element fails with
      // a ClassCastException even when every child was found.
      return new ActivityChangePhoneCodeBinding((LinearLayout) rootView, faceSchoolName,
          forgetPassword, newPassword, newPassword2, oldPassword, binding_toolbar);
    }
    // The message uses the resource name of the id left in id, for example one ending in
    // "id/old_password" when every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
