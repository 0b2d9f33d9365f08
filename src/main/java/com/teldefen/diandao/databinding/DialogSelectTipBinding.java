/*
 * Binds the dialog_select_tip layout, holding a close button, a RecyclerView and a title TextView
 * as final fields under a RelativeLayout root. Callers either call inflate, which builds the view
 * tree and binds it at once, or call bind on a view they already inflated. The three children are
 * looked up once, in field order, and the first absent id stops binding with a
 * NullPointerException carrying that id's resource name.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

public final class DialogSelectTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final RecyclerView recyclerViewId;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogSelectTipBinding(@NonNull RelativeLayout rootView, @NonNull Button closeBtn,
      @NonNull RecyclerView recyclerViewId, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.recyclerViewId = recyclerViewId;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. The inflater never attaches, so the addView below
    // is the only way the root gets attached, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTipBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches below the root, not the root itself, so the
      // RecyclerView may sit at any depth in the layout.
      id = R.id.recycler_view_id;
      RecyclerView recyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewId == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogSelectTipBinding((RelativeLayout) rootView, closeBtn, recyclerViewId,
          tvDialogTitle);
    }
    // Reached only through break, and id still holds the lookup that failed. For example, if
    // close_btn resolves but recycler_view_id does not, the message names recycler_view_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
