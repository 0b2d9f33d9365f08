/*
 * Binds the popup_face_err layout to typed final fields; the layout has a FrameLayout root with a
 * GifImageView, an ImageView, three TextViews and a LinearLayout. Unlike the other multi-view
 * bindings, it has no field for the root, which is reached only through getRoot. inflate always
 * reaches bind. bind finds the six children by ID in order and throws, naming the first one
 * missing.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import pl.droidsonroids.gif.GifImageView;

public final class PopupFaceErrBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cutTimeShowText;

  @NonNull
  public final GifImageView gifImv1;

  @NonNull
  public final ImageView hidePopupBtn;

  @NonNull
  public final TextView popupMsgErrText;

  @NonNull
  public final TextView popupSubMsgText;

  @NonNull
  public final LinearLayout rlContent;

  private PopupFaceErrBinding(@NonNull FrameLayout rootView, @NonNull TextView cutTimeShowText,
      @NonNull GifImageView gifImv1, @NonNull ImageView hidePopupBtn,
      @NonNull TextView popupMsgErrText, @NonNull TextView popupSubMsgText,
      @NonNull LinearLayout rlContent) {
    this.rootView = rootView;
    this.cutTimeShowText = cutTimeShowText;
    this.gifImv1 = gifImv1;
    this.hidePopupBtn = hidePopupBtn;
    this.popupMsgErrText = popupMsgErrText;
    this.popupSubMsgText = popupSubMsgText;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFaceErrBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout parameters and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFaceErrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means addView below does the attaching. A null parent with attachToParent
    // true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.popup_face_err, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFaceErrBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The root is not cast before the lookups, so the first check is the cut_time_show_text
      // child.
      id = R.id.cut_time_show_text;
      TextView cutTimeShowText = ViewBindings.findChildViewById(rootView, id);
      if (cutTimeShowText == null) {
        break missingId;
      }

      id = R.id.gifImv1;
      GifImageView gifImv1 = ViewBindings.findChildViewById(rootView, id);
      if (gifImv1 == null) {
        break missingId;
      }

      id = R.id.hide_popup_btn;
      ImageView hidePopupBtn = ViewBindings.findChildViewById(rootView, id);
      if (hidePopupBtn == null) {
        break missingId;
      }

      id = R.id.popup_msg_err_text;
      TextView popupMsgErrText = ViewBindings.findChildViewById(rootView, id);
      if (popupMsgErrText == null) {
        break missingId;
      }

      id = R.id.popup_sub_msg_text;
      TextView popupSubMsgText = ViewBindings.findChildViewById(rootView, id);
      if (popupSubMsgText == null) {
        break missingId;
      }

      id = R.id.rlContent;
      LinearLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all six children are found. A wrong root type with
      // every ID present throws ClassCastException here; one missing an ID throws the missing-view
      // error first.
      return new PopupFaceErrBinding((FrameLayout) rootView, cutTimeShowText, gifImv1, hidePopupBtn,
          popupMsgErrText, popupSubMsgText, rlContent);
    }
    // id holds the failing lookup. For example, if only rlContent is absent, the five earlier
    // checks pass and the message names rlContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
