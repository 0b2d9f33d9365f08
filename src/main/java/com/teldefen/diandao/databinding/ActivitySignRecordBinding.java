/*
 * Binds R.layout.activity_sign_record, whose root is a SmartRefreshLayout, to a RecyclerView, a
 * search control, two time buttons and a nested title-bar binding. inflate builds the tree
 * unattached and adds it to a parent only on request. bind then resolves each child id in order
 * and throws a NullPointerException naming the first id it does not find.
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
import top.androidman.SuperLinearLayout;

/**
 * Typed handles to the views of R.layout.activity_sign_record. The root SmartRefreshLayout is also exposed as refreshLayout.
 */
public final class ActivitySignRecordBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewId;

  /**
   * The same object as rootView, exposed under its own name so callers can reach the refresh
   * layout without getRoot.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SuperLinearLayout searchBtn;

  @NonNull
  public final SuperButton signBeginTimeBtn;

  @NonNull
  public final SuperButton signEngTimeBtn;

  @NonNull
  public final TitleBarSignRecordBinding toolbar;

  private ActivitySignRecordBinding(@NonNull SmartRefreshLayout rootView, @NonNull RecyclerView recyclerViewId, @NonNull SmartRefreshLayout refreshLayout, @NonNull SuperLinearLayout searchBtn, @NonNull SuperButton signBeginTimeBtn, @NonNull SuperButton signEngTimeBtn, @NonNull TitleBarSignRecordBinding toolbar) {
    this.rootView = rootView;
    this.recyclerViewId = recyclerViewId;
    this.refreshLayout = refreshLayout;
    this.searchBtn = searchBtn;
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
  public static ActivitySignRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, then attaches it
    // by addView only when asked; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_sign_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view_id;
      RecyclerView recyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewId == null) {
        break missingId;
      }

      // There is no lookup here: the root itself is cast, so the layout's root must be a
      // SmartRefreshLayout or this throws ClassCastException.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.search_btn;
      SuperLinearLayout searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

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
      // Fetched as a plain View and wrapped by TitleBarSignRecordBinding.bind, which reports its
      // own missing children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      TitleBarSignRecordBinding binding_toolbar = TitleBarSignRecordBinding.bind(toolbar);

      return new ActivitySignRecordBinding((SmartRefreshLayout) rootView, recyclerViewId, refreshLayout, searchBtn, signBeginTimeBtn, signEngTimeBtn, binding_toolbar);
    }
    // id still holds the last id tried, which is the one not found, because each lookup sets id
    // before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
