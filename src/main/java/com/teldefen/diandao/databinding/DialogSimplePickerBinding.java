/*
 * Gives typed access to the dialog_simple_picker layout: cancel and done TextViews, a PickerView
 * and a title, all under a LinearLayout root. inflate builds the tree and hands it to bind, which
 * looks up the four children in order and constructs the binding only once all of them are found.
 * The returned object just holds references, so its views share the lifetime of the root returned
 * by getRoot.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.defaults.view.PickerView;

public final class DialogSimplePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView done;

  @NonNull
  public final PickerView pickerView;

  @NonNull
  public final TextView title;

  private DialogSimplePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView done, @NonNull PickerView pickerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.pickerView = pickerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimplePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimplePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_simple_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimplePickerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      // The lookup order (cancel, done, pickerView, title) decides which id the error reports when
      // several are missing: only the first absent one is named.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.pickerView;
      PickerView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, and only after
      // all four lookups have succeeded.
      return new DialogSimplePickerBinding((LinearLayout) rootView, cancel, done, pickerView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
