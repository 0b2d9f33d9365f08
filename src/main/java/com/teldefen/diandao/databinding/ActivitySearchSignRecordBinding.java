/*
 * Binds the activity_search_sign_record layout, whose root is a SmartRefreshLayout, into typed
 * fields: a RecyclerView, two SuperButtons and an included toolbar exposed as a
 * TitleBarSearchSignRecordBinding. inflate builds the tree and calls bind, which checks each id in
 * a fixed order and constructs the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import top.androidman.SuperButton;

public final class ActivitySearchSignRecordBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewId;

  /**
   * The same object as rootView: bind casts the root for this field instead of looking it up.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SuperButton signBeginTimeBtn;

  @NonNull
  public final SuperButton signEngTimeBtn;

  /**
   * Nested binding built from the view with the toolbar id, not the view itself.
   */
  @NonNull
  public final TitleBarSearchSignRecordBinding toolbar;

  private ActivitySearchSignRecordBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerView recyclerViewId, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SuperButton signBeginTimeBtn, @NonNull SuperButton signEngTimeBtn,
      @NonNull TitleBarSearchSignRecordBinding toolbar) {
    this.rootView = rootView;
    this.recyclerViewId = recyclerViewId;
    this.refreshLayout = refreshLayout;
    this.signBeginTimeBtn = signBeginTimeBtn;
    this.signEngTimeBtn = signEngTimeBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchSignRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSignRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root only takes layout params from parent; attaching is done
    // by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search_sign_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSignRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // recycler_view_id is checked before the root is cast, so a tree missing it reports that id
      // even when the root is some other type.
      id = R.id.recycler_view_id;
      RecyclerView recyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewId == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a SmartRefreshLayout; no id is looked up
      // for this field, so it never appears in the missing-view message.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.sign_begin_time_btn;
      SuperButton signBeginTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (signBeginTimeBtn == null) {
        break missingId;
      }

      id = R.id.sign_eng_time_btn;
      SuperButton signEngTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (signEngTimeBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs last, after both buttons are found, so a missing toolbar id is reported only once
      // every earlier lookup has passed.
      TitleBarSearchSignRecordBinding binding_toolbar = TitleBarSearchSignRecordBinding.bind(toolbar);

      return new ActivitySearchSignRecordBinding((SmartRefreshLayout) rootView, recyclerViewId,
          refreshLayout, signBeginTimeBtn, signEngTimeBtn, binding_toolbar);
    }
    // id holds the id of the lookup that returned null; its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
