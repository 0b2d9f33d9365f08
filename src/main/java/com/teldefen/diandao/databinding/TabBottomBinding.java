/*
 * Holds typed references to the views of the tab_bottom layout, whose root must be a LinearLayout.
 * Both inflate overloads inflate the layout and pass the result to bind. bind looks up six child
 * views by id and either returns a binding holding all of them or throws on the first one it
 * cannot find. Every field is set once in the private constructor, which only bind calls, so a
 * binding exists only when all views were found.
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

public final class TabBottomBinding implements ViewBinding {
  /**
   * Backing view for getRoot; bind passes the same object for ll.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Root layout itself, assigned from the cast of rootView in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final ImageView llMineSrc;

  @NonNull
  public final ImageView llMineSrc1;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final ImageView llServiceSrc;

  @NonNull
  public final ImageView llServiceSrc1;

  /**
   * Reached only from bind after every lookup succeeded, so no argument is null here.
   */
  private TabBottomBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
      @NonNull LinearLayout llMine, @NonNull ImageView llMineSrc, @NonNull ImageView llMineSrc1,
      @NonNull LinearLayout llService, @NonNull ImageView llServiceSrc,
      @NonNull ImageView llServiceSrc1) {
    this.rootView = rootView;
    this.ll = ll;
    this.llMine = llMine;
    this.llMineSrc = llMineSrc;
    this.llMineSrc1 = llMineSrc1;
    this.llService = llService;
    this.llServiceSrc = llServiceSrc;
    this.llServiceSrc1 = llServiceSrc1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static TabBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false and adds the view afterwards, so parent only supplies
   * layout params during inflation; passing true with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static TabBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before searching, so on a miss the labeled break leaves id
   * naming the first absent view.
   */
  @NonNull
  public static TabBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting before any lookup means a root of another type throws ClassCastException before
      // any missing id is reported.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.ll_mine;
      LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.ll_mine_src;
      ImageView llMineSrc = ViewBindings.findChildViewById(rootView, id);
      if (llMineSrc == null) {
        break missingId;
      }

      id = R.id.ll_mine_src_1;
      ImageView llMineSrc1 = ViewBindings.findChildViewById(rootView, id);
      if (llMineSrc1 == null) {
        break missingId;
      }

      id = R.id.ll_service;
      LinearLayout llService = ViewBindings.findChildViewById(rootView, id);
      if (llService == null) {
        break missingId;
      }

      id = R.id.ll_service_src;
      ImageView llServiceSrc = ViewBindings.findChildViewById(rootView, id);
      if (llServiceSrc == null) {
        break missingId;
      }

      id = R.id.ll_service_src_1;
      ImageView llServiceSrc1 = ViewBindings.findChildViewById(rootView, id);
      if (llServiceSrc1 == null) {
        break missingId;
      }

      return new TabBottomBinding((LinearLayout) rootView, ll, llMine, llMineSrc, llMineSrc1,
          llService, llServiceSrc, llServiceSrc1);
    }
    // Example: if ll_mine and ll_mine_src are found but ll_mine_src_1 is not, id still holds
    // R.id.ll_mine_src_1 and the message ends with its resource name of the form
    // package:id/ll_mine_src_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
