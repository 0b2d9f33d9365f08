/*
 * Binds the control screen, whose RelativeLayout root holds a ViewPager2 and three included
 * layouts: two tab bars and a title bar. Each include is first found as a plain View and then
 * wrapped by its own binding class. The result is therefore a small tree of bindings rather than
 * flat view references. inflate creates the layout and delegates to bind, which throws with the
 * name of the first absent id.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.teldefen.diandao.R;

public final class ActivityControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Named after the id R.id.ViewPager exactly as written, capital letter included.
   */
  @NonNull
  public final ViewPager2 ViewPager;

  /**
   * Binding for the include with id btn_menu; btnMenuAni is a second include with its own binding
   * type, and bind requires both to be present.
   */
  @NonNull
  public final TabBottomBinding btnMenu;

  @NonNull
  public final TabBottomAniBinding btnMenuAni;

  @NonNull
  public final TitleBarSettingBinding toolbar;

  private ActivityControlBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager2 ViewPager,
      @NonNull TabBottomBinding btnMenu, @NonNull TabBottomAniBinding btnMenuAni,
      @NonNull TitleBarSettingBinding toolbar) {
    this.rootView = rootView;
    this.ViewPager = ViewPager;
    this.btnMenu = btnMenu;
    this.btnMenuAni = btnMenuAni;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups and include wrapping alternate: each include is wrapped right after its null check
    // and before the next id is tried.
    missingId: {
      id = R.id.ViewPager;
      ViewPager2 ViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ViewPager == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      View btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }
      // At this point btn_menu is known to exist; any children it needs are resolved by
      // TabBottomBinding.bind.
      TabBottomBinding binding_btnMenu = TabBottomBinding.bind(btnMenu);

      id = R.id.btn_menu_ani;
      View btnMenuAni = ViewBindings.findChildViewById(rootView, id);
      if (btnMenuAni == null) {
        break missingId;
      }
      TabBottomAniBinding binding_btnMenuAni = TabBottomAniBinding.bind(btnMenuAni);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      TitleBarSettingBinding binding_toolbar = TitleBarSettingBinding.bind(toolbar);

      // The root is cast to RelativeLayout, so a layout with another top element fails here with a
      // ClassCastException.
      return new ActivityControlBinding((RelativeLayout) rootView, ViewPager, binding_btnMenu,
          binding_btnMenuAni, binding_toolbar);
    }
    // The id reported is the one for the first view that was not found, for example
    // R.id.btn_menu_ani when the pager and btn_menu exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
