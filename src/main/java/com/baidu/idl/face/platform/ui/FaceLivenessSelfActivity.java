package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

/**
 * The app's liveness screen: a detection round in which the face SDK also asks for the liveness
 * actions of its config, reporting through onLivenessCompletion.
 */
public class FaceLivenessSelfActivity extends FaceDetectSelfActivity {

    @Override
    protected void onDetectTimeout() {
        onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "timeout", null, null, 0);
    }

    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
    }
}
