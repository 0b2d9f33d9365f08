// Stand-in for the Baidu face SDK's FaceConfig (not served by any registry): keeps every detection
// setting it is given; the liveness list is kept by reference.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceConfig {
    private float blurnessValue, brightnessValue, brightnessMaxValue, occlusionLeftEyeValue,
            occlusionRightEyeValue, occlusionNoseValue, occlusionMouthValue, occlusionLeftContourValue,
            occlusionRightContourValue, occlusionChinValue, notFaceValue, eyeClosedValue, scale,
            enlargeRatio, faceFarRatio, faceClosedRatio;
    private int headPitchValue, headYawValue, headRollValue, minFaceSize, cacheImageNum, cropHeight,
            cropWidth, secType;
    private long timeDetectModule;
    private boolean livenessRandom, sound;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();

    public void setBlurnessValue(float v) { blurnessValue = v; }
    public void setBrightnessValue(float v) { brightnessValue = v; }
    public void setBrightnessMaxValue(float v) { brightnessMaxValue = v; }
    public void setOcclusionLeftEyeValue(float v) { occlusionLeftEyeValue = v; }
    public void setOcclusionRightEyeValue(float v) { occlusionRightEyeValue = v; }
    public void setOcclusionNoseValue(float v) { occlusionNoseValue = v; }
    public void setOcclusionMouthValue(float v) { occlusionMouthValue = v; }
    public void setOcclusionLeftContourValue(float v) { occlusionLeftContourValue = v; }
    public void setOcclusionRightContourValue(float v) { occlusionRightContourValue = v; }
    public void setOcclusionChinValue(float v) { occlusionChinValue = v; }
    public void setNotFaceValue(float v) { notFaceValue = v; }
    public void setEyeClosedValue(float v) { eyeClosedValue = v; }
    public void setScale(float v) { scale = v; }
    public void setEnlargeRatio(float v) { enlargeRatio = v; }
    public void setFaceFarRatio(float v) { faceFarRatio = v; }
    public void setFaceClosedRatio(float v) { faceClosedRatio = v; }
    public void setHeadPitchValue(int v) { headPitchValue = v; }
    public void setHeadYawValue(int v) { headYawValue = v; }
    public void setHeadRollValue(int v) { headRollValue = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setCacheImageNum(int v) { cacheImageNum = v; }
    public void setCropHeight(int v) { cropHeight = v; }
    public void setCropWidth(int v) { cropWidth = v; }
    public void setSecType(int v) { secType = v; }
    public void setTimeDetectModule(long v) { timeDetectModule = v; }
    public void setLivenessRandom(boolean v) { livenessRandom = v; }
    public void setSound(boolean v) { sound = v; }

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) { this.livenessTypeList = livenessTypeList; }

    /** The list given to the setter, or a shuffled copy of it when liveness is random. */
    public List<LivenessTypeEnum> getLivenessTypeList() {
        if (!livenessRandom || livenessTypeList == null) return livenessTypeList;
        List<LivenessTypeEnum> copy = new ArrayList<>(livenessTypeList);
        Collections.shuffle(copy);
        return copy;
    }

    public boolean isLivenessRandom() { return livenessRandom; }
    public boolean isSound() { return sound; }
    public long getTimeDetectModule() { return timeDetectModule; }
    public int getCropWidth() { return cropWidth; }
    public int getCropHeight() { return cropHeight; }
}
