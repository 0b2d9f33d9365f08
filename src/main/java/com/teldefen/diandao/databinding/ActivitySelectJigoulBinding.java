/*
 * Binds the activity_select_jigoul layout: a RecyclerView plus two included layouts, select_item
 * and toolbar, each exposed as its own nested binding. inflate builds the tree and delegates to
 * bind. bind checks recycler_view_id, select_item and toolbar in that order and binds each
 * included layout right after it is found. It throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

public final class ActivitySelectJigoulBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewId;

  /**
   * Binding built by ItemSelectSchoolBinding.bind from the view found under select_item, not the
   * view itself.
   */
  @NonNull
  public final ItemSelectSchoolBinding selectItem;

  @NonNull
  public final TitleBarBackBinding toolbar;

  private ActivitySelectJigoulBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewId, @NonNull ItemSelectSchoolBinding selectItem,
      @NonNull TitleBarBackBinding toolbar) {
    this.rootView = rootView;
    this.recyclerViewId = recyclerViewId;
    this.selectItem = selectItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectJigoulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectJigoulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so only layout params come from parent; addView below attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_jigoul, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectJigoulBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view_id;
      RecyclerView recyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewId == null) {
        break missingId;
      }

      id = R.id.select_item;
      View selectItem = ViewBindings.findChildViewById(rootView, id);
      if (selectItem == null) {
        break missingId;
      }
      // Runs before toolbar is looked up, so an exception from this nested bind surfaces ahead of
      // a missing toolbar.
      ItemSelectSchoolBinding binding_selectItem = ItemSelectSchoolBinding.bind(selectItem);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      TitleBarBackBinding binding_toolbar = TitleBarBackBinding.bind(toolbar);

      // The root is cast only here, after all three lookups; a root that is not a LinearLayout
      // throws ClassCastException.
      return new ActivitySelectJigoulBinding((LinearLayout) rootView, recyclerViewId,
          binding_selectItem, binding_toolbar);
    }
    // id is the one whose lookup returned null; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
