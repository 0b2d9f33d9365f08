/*
 * Binds the forgotten-phone-code screen, whose LinearLayout root holds a cooldown label, a
 * school-name label, a button, three text fields, a current-number label and a title bar include.
 * Instances come only from inflate or bind, because the constructor is private. bind walks the ids
 * in a fixed order, wraps the toolbar include when it reaches it, and throws with the resource
 * name of the first view it cannot find. A returned binding therefore has all nine fields set, and
 * callers read or fill the fields and labels directly through the public members.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class ActivityForgetPhoneCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView coolDownText;

  @NonNull
  public final TextView faceSchoolName;

  @NonNull
  public final SuperButton getYanzhengmaBtn;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText newPassword2;

  @NonNull
  public final TextView nowPhoneNum;

  @NonNull
  public final TitleBarSettingBinding toolbar;

  @NonNull
  public final EditText yanzhengPassword;

  /**
   * Parameter order follows the lookup order in bind, with the wrapped toolbar binding passed in
   * place of its plain view.
   */
  private ActivityForgetPhoneCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView coolDownText, @NonNull TextView faceSchoolName,
      @NonNull SuperButton getYanzhengmaBtn, @NonNull EditText newPassword,
      @NonNull EditText newPassword2, @NonNull TextView nowPhoneNum,
      @NonNull TitleBarSettingBinding toolbar, @NonNull EditText yanzhengPassword) {
    this.rootView = rootView;
    this.coolDownText = coolDownText;
    this.faceSchoolName = faceSchoolName;
    this.getYanzhengmaBtn = getYanzhengmaBtn;
    this.newPassword = newPassword;
    this.newPassword2 = newPassword2;
    this.nowPhoneNum = nowPhoneNum;
    this.toolbar = toolbar;
    this.yanzhengPassword = yanzhengPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forget_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPhoneCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run strictly in the order below, and the first missing one ends the block with id
    // still holding its value.
    missingId: {
      id = R.id.cool_down_text;
      TextView coolDownText = ViewBindings.findChildViewById(rootView, id);
      if (coolDownText == null) {
        break missingId;
      }

      id = R.id.face_school_name;
      TextView faceSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (faceSchoolName == null) {
        break missingId;
      }

      id = R.id.get_yanzhengma_btn;
      SuperButton getYanzhengmaBtn = ViewBindings.findChildViewById(rootView, id);
      if (getYanzhengmaBtn == null) {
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

      id = R.id.now_phone_num;
      TextView nowPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (nowPhoneNum == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped before yanzheng_password is looked up, so the field after
      // it is checked only once the include has been found and bound.
      TitleBarSettingBinding binding_toolbar = TitleBarSettingBinding.bind(toolbar);

      // This is the last lookup; if it fails, id holds R.id.yanzheng_password and every earlier
      // view was present.
      id = R.id.yanzheng_password;
      EditText yanzhengPassword = ViewBindings.findChildViewById(rootView, id);
      if (yanzhengPassword == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other top element fails with a
      // ClassCastException.
      return new ActivityForgetPhoneCodeBinding((LinearLayout) rootView, coolDownText,
          faceSchoolName, getYanzhengmaBtn, newPassword, newPassword2, nowPhoneNum, binding_toolbar,
          yanzhengPassword);
    }
    // getResourceName turns the stored id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
