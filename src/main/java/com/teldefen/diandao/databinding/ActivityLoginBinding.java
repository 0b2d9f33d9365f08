/*
 * Gives typed access to the views of the activity_login layout so callers don't repeat id lookups.
 * inflate builds the view tree from the layout and passes it to bind. bind can also be called on a
 * tree inflated elsewhere; it finds each required child by id and hands them all to the private
 * constructor. Every field is final and set once, so a binding holds the views found when it was
 * built.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind passes the same object for container too.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Gets no id lookup: bind casts the root view itself, so this field can never be the one named
   * in the missing-view exception.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SuperButton delUserBtn;

  @NonNull
  public final SuperButton hidePasswordBtn;

  @NonNull
  public final ImageView ivDialogIcon;

  @NonNull
  public final SuperButton login;

  @NonNull
  public final EditText password;

  @NonNull
  public final LinearLayout passwordData;

  @NonNull
  public final TextView passwordShowText;

  @NonNull
  public final SuperButton showPasswordBtn;

  @NonNull
  public final LinearLayout showPasswordLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText username;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull SuperButton delUserBtn, @NonNull SuperButton hidePasswordBtn,
      @NonNull ImageView ivDialogIcon, @NonNull SuperButton login, @NonNull EditText password,
      @NonNull LinearLayout passwordData, @NonNull TextView passwordShowText,
      @NonNull SuperButton showPasswordBtn, @NonNull LinearLayout showPasswordLayout,
      @NonNull Toolbar toolbar, @NonNull EditText username) {
    this.rootView = rootView;
    this.container = container;
    this.delUserBtn = delUserBtn;
    this.hidePasswordBtn = hidePasswordBtn;
    this.ivDialogIcon = ivDialogIcon;
    this.login = login;
    this.password = password;
    this.passwordData = passwordData;
    this.passwordShowText = passwordShowText;
    this.showPasswordBtn = showPasswordBtn;
    this.showPasswordLayout = showPasswordLayout;
    this.toolbar = toolbar;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent without adding the view, so the returned root is always the layout's own top view;
    // the add is done below instead. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order and stops at the first one not
   * found. It then throws a NullPointerException naming that entry, e.g.
   * "com.teldefen.diandao:id/password".
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast throws ClassCastException if rootView is not a LinearLayout, and it runs before
      // any lookup, so that error takes precedence over a missing id.
      LinearLayout container = (LinearLayout) rootView;

      // The order of these lookups decides what is reported: if del_user_btn and username were
      // both missing, only del_user_btn would be named.
      id = R.id.del_user_btn;
      SuperButton delUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (delUserBtn == null) {
        break missingId;
      }

      id = R.id.hide_password_btn;
      SuperButton hidePasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (hidePasswordBtn == null) {
        break missingId;
      }

      id = R.id.iv_dialog_icon;
      ImageView ivDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogIcon == null) {
        break missingId;
      }

      id = R.id.login;
      SuperButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      // ViewBindings.findChildViewById returns its result cast to the variable's type, so a view
      // with this id but a non-EditText class fails with ClassCastException rather than the
      // missing-view message.
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_data;
      LinearLayout passwordData = ViewBindings.findChildViewById(rootView, id);
      if (passwordData == null) {
        break missingId;
      }

      id = R.id.password_show_text;
      TextView passwordShowText = ViewBindings.findChildViewById(rootView, id);
      if (passwordShowText == null) {
        break missingId;
      }

      id = R.id.show_password_btn;
      SuperButton showPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordBtn == null) {
        break missingId;
      }

      id = R.id.show_password_layout;
      LinearLayout showPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view; the root is cast again here for the
      // private rootView field.
      return new ActivityLoginBinding((LinearLayout) rootView, container, delUserBtn,
          hidePasswordBtn, ivDialogIcon, login, password, passwordData, passwordShowText,
          showPasswordBtn, showPasswordLayout, toolbar, username);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null;
    // getResourceName turns it into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
