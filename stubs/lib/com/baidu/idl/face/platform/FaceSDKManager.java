// Stand-in for the Baidu face SDK's FaceSDKManager (not served by any registry). No face engine and no
// licence ship with this build, so initialize() always answers initFailure and never initSuccess.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {
    public static final int ERROR_LICENSE_FILE_MISSING = -1;
    public static final int ERROR_NO_FACE_ENGINE = -2;
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();
    private boolean initSuccess;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        initSuccess = false;
        int code;
        String msg;
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            code = ERROR_NO_FACE_ENGINE;
            msg = "licence " + licenseId + " cannot be verified: no face engine in this build";
        } catch (IOException e) {
            code = ERROR_LICENSE_FILE_MISSING;
            msg = "licence file missing from assets: " + licenseFileName;
        }
        if (callback != null) callback.initFailure(code, msg);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
