/*
 * Binds the tab_bottom_ani layout to typed final fields; the layout has a LinearLayout root with
 * two LinearLayout children and two ImageViews. Either inflate overload ends in bind. bind checks
 * ll_mine, ll_mine_img, ll_service and ll_service_img in that order and throws on the first absent
 * ID.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

public final class TabBottomAniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by ID: it is the root LinearLayout itself, cast once in bind and stored
   * alongside rootView.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final ImageView llMineImg;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final ImageView llServiceImg;

  private TabBottomAniBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
      @NonNull LinearLayout llMine, @NonNull ImageView llMineImg, @NonNull LinearLayout llService,
      @NonNull ImageView llServiceImg) {
    this.rootView = rootView;
    this.ll = ll;
    this.llMine = llMine;
    this.llMineImg = llMineImg;
    this.llService = llService;
    this.llServiceImg = llServiceImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBottomAniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBottomAniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. attachToParent true then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.tab_bottom_ani, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBottomAniBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child is
      // checked.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.ll_mine;
      LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.ll_mine_img;
      ImageView llMineImg = ViewBindings.findChildViewById(rootView, id);
      if (llMineImg == null) {
        break missingId;
      }

      id = R.id.ll_service;
      LinearLayout llService = ViewBindings.findChildViewById(rootView, id);
      if (llService == null) {
        break missingId;
      }

      id = R.id.ll_service_img;
      ImageView llServiceImg = ViewBindings.findChildViewById(rootView, id);
      if (llServiceImg == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; rootView and ll receive the same object.
      return new TabBottomAniBinding((LinearLayout) rootView, ll, llMine, llMineImg, llService,
          llServiceImg);
    }
    // Resolves the first missing ID to its name. For example, a tree lacking ll_service is
    // reported as that ID, and ll_service_img is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
