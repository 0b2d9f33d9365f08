/*
 * Binds the activity_select_school layout into a RecyclerView and two nested bindings, one for the
 * included select_item layout and one for the included toolbar. inflate inflates the layout and
 * passes the root to bind. bind looks up recycler_view_id, then select_item, then toolbar,
 * wrapping each included view in its binding as soon as it is found. A NullPointerException naming
 * the first id that finds nothing stops the process.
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

public final class ActivitySelectSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewId;

  /**
   * Holds the ItemSelectSchoolBinding made from the select_item view, so the item's inner views
   * are reached through it.
   */
  @NonNull
  public final ItemSelectSchoolBinding selectItem;

  @NonNull
  public final TitleBarBackBinding toolbar;

  private ActivitySelectSchoolBinding(@NonNull LinearLayout rootView,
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
  public static ActivitySelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only supplies layout params; the explicit addView below does
    // the attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_select_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectSchoolBinding bind(@NonNull View rootView) {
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
      // Binds before the toolbar lookup, so a failure here is raised before a missing toolbar id
      // would be.
      ItemSelectSchoolBinding binding_selectItem = ItemSelectSchoolBinding.bind(selectItem);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      TitleBarBackBinding binding_toolbar = TitleBarBackBinding.bind(toolbar);

      // Reached after all three ids are found; the cast throws ClassCastException when the root is
      // not a LinearLayout.
      return new ActivitySelectSchoolBinding((LinearLayout) rootView, recyclerViewId,
          binding_selectItem, binding_toolbar);
    }
    // id still holds the value assigned before the failed lookup, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
