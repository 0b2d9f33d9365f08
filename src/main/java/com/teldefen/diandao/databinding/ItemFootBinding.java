/*
 * Binds item_foot with the same shape as item_empty: a LinearLayout root also exposed as card, and
 * a state_text TextView found by id. bind casts the root first, so a root that is not a
 * LinearLayout throws ClassCastException before the lookup. A missing state_text throws
 * NullPointerException with its resource name.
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

public final class ItemFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An alias of rootView rather than a distinct child view.
   */
  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView stateText;

  private ItemFootBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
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
  public static ItemFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true the root is added by addView,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFootBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below, with id naming it.
    LinearLayout card = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      return new ItemFootBinding((LinearLayout) rootView, card, stateText);
    }
    // Reached only when the state_text lookup returned null, so the name reported is always that
    // of state_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
