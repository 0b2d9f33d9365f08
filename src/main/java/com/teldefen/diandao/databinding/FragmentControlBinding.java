/*
 * Binds the fragment_control layout, whose root is a SmartRefreshLayout, exposing two ImageViews,
 * a RecyclerView, a sign count TextView, a SuperButton and an included toolbar. bind resolves the
 * direct views in order and reuses the root itself as refreshLayout. It wraps the toolbar view in
 * its own TitleBarContralBinding, so the toolbar's children are reached through the toolbar field.
 * Both inflate overloads lead into bind, and any absent id stops construction with a
 * NullPointerException naming that id.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import top.androidman.SuperButton;

public final class FragmentControlBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final ImageView fragmentControlBkSet;

  @NonNull
  public final ImageView fragmentControlGotoSgin;

  @NonNull
  public final RecyclerView recyclerViewId;

  /**
   * Same object as rootView. It is exposed here so callers can use it as the refresh layout
   * without calling getRoot.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView signNum;

  @NonNull
  public final SuperButton signRecordBtn;

  /**
   * A nested binding for the included toolbar layout rather than a raw View, so the toolbar's own
   * children are typed too.
   */
  @NonNull
  public final TitleBarContralBinding toolbar;

  private FragmentControlBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull ImageView fragmentControlBkSet, @NonNull ImageView fragmentControlGotoSgin,
      @NonNull RecyclerView recyclerViewId, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView signNum, @NonNull SuperButton signRecordBtn,
      @NonNull TitleBarContralBinding toolbar) {
    this.rootView = rootView;
    this.fragmentControlBkSet = fragmentControlBkSet;
    this.fragmentControlGotoSgin = fragmentControlGotoSgin;
    this.recyclerViewId = recyclerViewId;
    this.refreshLayout = refreshLayout;
    this.signNum = signNum;
    this.signRecordBtn = signRecordBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attaching happens through the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.fragment_control_bk_set;
      ImageView fragmentControlBkSet = ViewBindings.findChildViewById(rootView, id);
      if (fragmentControlBkSet == null) {
        break missingId;
      }

      id = R.id.fragment_control_goto_sgin;
      ImageView fragmentControlGotoSgin = ViewBindings.findChildViewById(rootView, id);
      if (fragmentControlGotoSgin == null) {
        break missingId;
      }

      id = R.id.recycler_view_id;
      RecyclerView recyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewId == null) {
        break missingId;
      }

      // Not looked up by id, because findChildViewById searches only below the root and
      // refreshLayout is the root itself. A direct cast is used instead, and id is left unchanged.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.sign_num;
      TextView signNum = ViewBindings.findChildViewById(rootView, id);
      if (signNum == null) {
        break missingId;
      }

      id = R.id.sign_record_btn;
      SuperButton signRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (signRecordBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because its typed access comes from the included layout's binding,
      // which is built on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind gets the toolbar view as its root, so the included layout's children are
      // resolved relative to the toolbar, not to this fragment's root.
      TitleBarContralBinding binding_toolbar = TitleBarContralBinding.bind(toolbar);

      return new FragmentControlBinding((SmartRefreshLayout) rootView, fragmentControlBkSet,
          fragmentControlGotoSgin, recyclerViewId, refreshLayout, signNum, signRecordBtn,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
