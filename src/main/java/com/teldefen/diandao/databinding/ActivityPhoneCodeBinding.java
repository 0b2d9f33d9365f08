/*
 * Gives typed access to the views of the activity_phone_code layout, including an included toolbar
 * layout that is exposed as its own TitleBarBackBinding rather than as a View. inflate builds the
 * tree and defers to bind. bind walks a fixed list of ids under the root and wraps the toolbar
 * view in its nested binding as soon as it is found. It calls the private constructor only after
 * every lookup succeeds, and the first id that finds nothing ends the walk with a
 * NullPointerException naming that id.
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

public final class ActivityPhoneCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeInfo2;

  @NonNull
  public final Button codeInfoBtn1;

  @NonNull
  public final Button codeInfoBtn2;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final LinearLayout llCode;

  /**
   * Nested binding for the included layout found under the toolbar id; the included layout's views
   * are reached through this object.
   */
  @NonNull
  public final TitleBarBackBinding toolbar;

  /**
   * tvCode1 to tvCode6 are six TextViews and v1 to v6 six plain Views, each bound to its own
   * numbered id; the code links them only by the matching numbers.
   */
  @NonNull
  public final TextView tvCode1;

  @NonNull
  public final TextView tvCode2;

  @NonNull
  public final TextView tvCode3;

  @NonNull
  public final TextView tvCode4;

  @NonNull
  public final TextView tvCode5;

  @NonNull
  public final TextView tvCode6;

  /**
   * Typed as plain View, so widget-specific methods need a cast by the caller.
   */
  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @NonNull
  public final View v4;

  @NonNull
  public final View v5;

  @NonNull
  public final View v6;

  /**
   * Private so instances come only from bind; its parameter order matches bind's constructor call
   * exactly.
   */
  private ActivityPhoneCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView codeInfo2,
      @NonNull Button codeInfoBtn1, @NonNull Button codeInfoBtn2, @NonNull EditText etCode,
      @NonNull LinearLayout llCode, @NonNull TitleBarBackBinding toolbar,
      @NonNull TextView tvCode1, @NonNull TextView tvCode2, @NonNull TextView tvCode3,
      @NonNull TextView tvCode4, @NonNull TextView tvCode5, @NonNull TextView tvCode6, @NonNull View v1,
      @NonNull View v2, @NonNull View v3, @NonNull View v4, @NonNull View v5, @NonNull View v6) {
    this.rootView = rootView;
    this.codeInfo2 = codeInfo2;
    this.codeInfoBtn1 = codeInfoBtn1;
    this.codeInfoBtn2 = codeInfoBtn2;
    this.etCode = etCode;
    this.llCode = llCode;
    this.toolbar = toolbar;
    this.tvCode1 = tvCode1;
    this.tvCode2 = tvCode2;
    this.tvCode3 = tvCode3;
    this.tvCode4 = tvCode4;
    this.tvCode5 = tvCode5;
    this.tvCode6 = tvCode6;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
    this.v6 = v6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent without
    // adding it; the explicit addView below does the attaching. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Unlike layouts whose root doubles as a field, no cast happens before the lookups; the root
    // is cast to LinearLayout only in the constructor call, so a wrong root type shows up after
    // every id has been found.
    missingId: {
      id = R.id.code_info_2;
      TextView codeInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (codeInfo2 == null) {
        break missingId;
      }

      id = R.id.code_info_btn_1;
      Button codeInfoBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (codeInfoBtn1 == null) {
        break missingId;
      }

      id = R.id.code_info_btn_2;
      Button codeInfoBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (codeInfoBtn2 == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only the nested binding built from it is stored.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs in the middle of the walk, so anything TitleBarBackBinding.bind throws surfaces
      // before tv_code1 and the later ids are checked.
      TitleBarBackBinding binding_toolbar = TitleBarBackBinding.bind(toolbar);

      // Order example: with tv_code3 and v6 both missing, every lookup through tv_code2 succeeds
      // and the toolbar is already bound, then the message names tv_code3 only.
      id = R.id.tv_code1;
      TextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code2;
      TextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code3;
      TextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code4;
      TextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_code5;
      TextView tvCode5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode5 == null) {
        break missingId;
      }

      id = R.id.tv_code6;
      TextView tvCode6 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode6 == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v3;
      View v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      id = R.id.v4;
      View v4 = ViewBindings.findChildViewById(rootView, id);
      if (v4 == null) {
        break missingId;
      }

      id = R.id.v5;
      View v5 = ViewBindings.findChildViewById(rootView, id);
      if (v5 == null) {
        break missingId;
      }

      id = R.id.v6;
      View v6 = ViewBindings.findChildViewById(rootView, id);
      if (v6 == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityPhoneCodeBinding((LinearLayout) rootView, codeInfo2, codeInfoBtn1,
          codeInfoBtn2, etCode, llCode, binding_toolbar, tvCode1, tvCode2, tvCode3, tvCode4, tvCode5,
          tvCode6, v1, v2, v3, v4, v5, v6);
    }
    // id still holds the value set just before the failed lookup, and its resource name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
