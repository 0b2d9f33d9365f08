package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.teldefen.diandao.databinding.ActivityFaceRecognitionBinding;

import java.util.HashMap;

/**
 * The app's face detection screen on top of the face SDK. It shows activity_face_recognition and
 * runs one detection round from onResume to onPause; subclasses may call both directly to stop
 * and restart a round. The camera and face engine run only once the licensed SDK is initialised; the SDK
 * reports each result of a running round through onDetectCompletion, and a round without a result times out.
 */
public class FaceDetectSelfActivity extends Activity {
    protected View mViewBg;
    protected TextView mShowSchoolText;
    protected Toolbar toolbar;
    protected boolean mIsCompletion = false;
    private boolean mRunning;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = this::onDetectTimeout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFaceRecognitionBinding binding = ActivityFaceRecognitionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mShowSchoolText = binding.faceSchoolName;
        toolbar = binding.toolbar.toolbar;
        binding.faceChangeSchoolBtn.setOnClickListener(v -> onChangeSchoolBtn());
        binding.faceGoControlBtn.setOnClickListener(v -> onClickControlBtn());
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsCompletion = false;
        mRunning = true;
        mHandler.removeCallbacks(mTimeout);
        if (FaceSDKManager.getInstance().isInitSuccess()) {
            mHandler.postDelayed(mTimeout, FaceSDKManager.getInstance().getFaceConfig().getTimeDetectModule());
        }
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mTimeout);
        mIsCompletion = false;
        mRunning = false;
        super.onPause();
    }

    protected void onDetectTimeout() {
        onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "timeout", null, null);
    }

    /** An OK result of a running round completes it: mIsCompletion is set before the subclass reads it. */
    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        if (status == FaceStatusNewEnum.OK && mRunning) {
            mIsCompletion = true;
            mHandler.removeCallbacks(mTimeout);
        }
    }

    public void onChangeSchoolBtn() {
    }

    public void onClickControlBtn() {
    }
}
