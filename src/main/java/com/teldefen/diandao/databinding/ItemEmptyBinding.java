/*
 * Binds item_empty, whose LinearLayout root doubles as card, together with its state_text
 * TextView. Inflation always flows into bind, which casts the root, looks up state_text, and
 * throws a NullPointerException naming that id if it is missing.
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

public final class ItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, not a child, so card and getRoot return one view.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView stateText;

  private ItemEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.card = card;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, with id naming it.
    LinearLayout card = (LinearLayout) rootView;

    int id;
    missingId: {
      // The search covers only views below the root, so a state_text id placed on the root itself
      // would not be found.
      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      // card is passed separately even though it equals the cast rootView, which keeps the
      // constructor arguments aligned with the fields.
      return new ItemEmptyBinding((LinearLayout) rootView, card, stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
