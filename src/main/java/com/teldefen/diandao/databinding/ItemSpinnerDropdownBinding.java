/*
 * Wraps the item_spinner_dropdown layout, whose root is itself a TextView with no child views to
 * look up. Both inflate overloads end in bind, which checks the root for null and casts it.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldefen.diandao.R;

public final class ItemSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemSpinnerDropdownBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpinnerDropdownBinding bind(@NonNull View rootView) {
    // With no children to find, the only check is this explicit null test. It throws with the
    // message rootView even though the parameter is marked NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new ItemSpinnerDropdownBinding((TextView) rootView);
  }
}
