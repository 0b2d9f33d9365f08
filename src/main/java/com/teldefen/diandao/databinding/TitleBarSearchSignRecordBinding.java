/*
 * Gives typed access to the views of the title_bar_search_sign_record layout: a Toolbar root with
 * three SuperButtons and an EditText. The inflate overloads inflate that layout and pass the root
 * to bind. bind checks for each of the four children by id and builds the binding only when all
 * are present. A missing child stops the lookups and produces a NullPointerException naming it.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class TitleBarSearchSignRecordBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the toolbar field refers to the same object.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SuperButton clearEdtBtn;

  @NonNull
  public final SuperButton searchBtn;

  @NonNull
  public final EditText signSearchEdt;

  @NonNull
  public final SuperButton titleBackBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only by bind once all four lookups succeeded.
   */
  private TitleBarSearchSignRecordBinding(@NonNull Toolbar rootView,
      @NonNull SuperButton clearEdtBtn, @NonNull SuperButton searchBtn,
      @NonNull EditText signSearchEdt, @NonNull SuperButton titleBackBtn,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.clearEdtBtn = clearEdtBtn;
    this.searchBtn = searchBtn;
    this.signSearchEdt = signSearchEdt;
    this.titleBackBtn = titleBackBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarSearchSignRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarSearchSignRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached even when attachToParent is true; it is added after inflation,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.title_bar_search_sign_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarSearchSignRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which id is reported: if both clear_edt_btn and search_btn are absent,
    // the message names clear_edt_btn because it is checked first.
    missingId: {
      id = R.id.clear_edt_btn;
      SuperButton clearEdtBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearEdtBtn == null) {
        break missingId;
      }

      id = R.id.search_btn;
      SuperButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.sign_search_edt;
      EditText signSearchEdt = ViewBindings.findChildViewById(rootView, id);
      if (signSearchEdt == null) {
        break missingId;
      }

      id = R.id.title_back_btn;
      SuperButton titleBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (titleBackBtn == null) {
        break missingId;
      }

      // The root is cast only after all children were found, so a non-Toolbar root raises
      // ClassCastException here rather than a missing-id error.
      Toolbar toolbar = (Toolbar) rootView;

      return new TitleBarSearchSignRecordBinding((Toolbar) rootView, clearEdtBtn, searchBtn,
          signSearchEdt, titleBackBtn, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
