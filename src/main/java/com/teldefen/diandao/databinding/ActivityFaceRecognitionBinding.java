/*
 * Binds the face recognition screen, where two buttons, a school-name label, a FaceDetectRoundView
 * overlay, a TextureView and a title bar include sit under a RelativeLayout root. Unlike the
 * settings screens, the toolbar here is wrapped by TitleBarSignBinding, so its fields follow that
 * include's layout. Both inflate overloads end in bind. bind checks each view by id and throws
 * with the resource name of the first one missing. Callers then use the public fields to drive the
 * camera preview and buttons.
 */
package com.teldefen.diandao.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.teldefen.diandao.R;

import top.androidman.SuperButton;

public final class ActivityFaceRecognitionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button faceChangeSchoolBtn;

  @NonNull
  public final SuperButton faceGoControlBtn;

  @NonNull
  public final TextView faceSchoolName;

  /**
   * Holds the face SDK's round detection view; this class keeps only the reference and sets
   * nothing on it.
   */
  @NonNull
  public final FaceDetectRoundView livenessFaceRound;

  /**
   * Binding gives no surface: a TextureView's SurfaceTexture becomes usable only after the view is
   * attached to a window and its listener reports it available.
   */
  @NonNull
  public final TextureView textureView;

  /**
   * A different binding type from the other screens' toolbar, so code written against
   * TitleBarSettingBinding fields does not carry over.
   */
  @NonNull
  public final TitleBarSignBinding toolbar;

  private ActivityFaceRecognitionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button faceChangeSchoolBtn, @NonNull SuperButton faceGoControlBtn,
      @NonNull TextView faceSchoolName, @NonNull FaceDetectRoundView livenessFaceRound,
      @NonNull TextureView textureView, @NonNull TitleBarSignBinding toolbar) {
    this.rootView = rootView;
    this.faceChangeSchoolBtn = faceChangeSchoolBtn;
    this.faceGoControlBtn = faceGoControlBtn;
    this.faceSchoolName = faceSchoolName;
    this.livenessFaceRound = livenessFaceRound;
    this.textureView = textureView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, the usual form for an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; with attachToParent true it must be non-null, as
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_face_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceRecognitionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id naming the first missing view and
    // skips the rest.
    missingId: {
      id = R.id.face_change_school_btn;
      Button faceChangeSchoolBtn = ViewBindings.findChildViewById(rootView, id);
      if (faceChangeSchoolBtn == null) {
        break missingId;
      }

      id = R.id.face_go_control_btn;
      SuperButton faceGoControlBtn = ViewBindings.findChildViewById(rootView, id);
      if (faceGoControlBtn == null) {
        break missingId;
      }

      id = R.id.face_school_name;
      TextView faceSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (faceSchoolName == null) {
        break missingId;
      }

      id = R.id.liveness_face_round;
      FaceDetectRoundView livenessFaceRound = ViewBindings.findChildViewById(rootView, id);
      if (livenessFaceRound == null) {
        break missingId;
      }

      // This id is in camel case, unlike the snake_case ids around it, and the lookup uses it
      // exactly as written.
      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include is found first so its absence is reported by R.id.toolbar; it is wrapped only
      // after that check passes.
      TitleBarSignBinding binding_toolbar = TitleBarSignBinding.bind(toolbar);

      // The root is cast to RelativeLayout, so a layout with another top element fails here even
      // when every child was found.
      return new ActivityFaceRecognitionBinding((RelativeLayout) rootView, faceChangeSchoolBtn,
          faceGoControlBtn, faceSchoolName, livenessFaceRound, textureView, binding_toolbar);
    }
    // For example, if every view up to liveness_face_round exists but textureView does not, the
    // message names the textureView id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
