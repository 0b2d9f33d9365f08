/*
 * Runs the face check-in screen on top of a liveness-detection activity. When a randomly chosen
 * face action passes, the best-scoring source frame is compressed and re-encoded, and a token is
 * fetched for it. The frame is then sent to a face search over the current campus's group, and
 * matches scoring 80 or more drive a lesson query and a recognition report. After that the image
 * goes to AliyunOSSUtils, with one retry using fresh credentials and then a fallback to
 * BaiDuYunOSSUtils, and is registered as a file. A student dialog, then a lesson dialog, lead to
 * the attendance records, and closing any result dialog resets the shared fields and restarts
 * detection through onResume.
 */
package com.teldefen.diandao.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessSelfActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.SelectItemData;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.logic.AliyunOSSUtils;
import com.teldefen.diandao.logic.AppManager;
import com.teldefen.diandao.logic.BaiDuYunOSSUtils;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.Dialog.FaceTipDialog;
import com.teldefen.diandao.uiBase.Dialog.ListTipClassDialog;
import com.teldefen.diandao.uiBase.Dialog.ListTipDialog;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.BitmapUtil;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.RandomUtils;
import com.teldefen.diandao.utils.SoundPoolPlayer;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;
import com.teldefen.diandao.utils.VarDef;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Uses mIsCompletion, mViewBg, mShowSchoolText and toolbar, which are declared in
 * FaceLivenessSelfActivity rather than here. It calls onPause and onResume directly to stop
 * detection while a check-in is being processed and to restart it afterwards.
 */
public class FaceLivenessExpActivity extends FaceLivenessSelfActivity {


    /**
     * Each show method builds a new dialog and overwrites its field, so a field always refers to
     * the most recently shown dialog of that kind.
     */
    private FaceTipDialog mFaceTipDialog = null;
    private ListTipDialog mListTipDialog = null;
    private ListTipClassDialog mListTipClassDialog = null;
    private List<String> serverImgUrlList = new ArrayList<String>();
    /**
     * URL from whichever storage upload completed last. uploadOtherFile sends it as fileUrl, the
     * attendance record as faceImageUrl and the shared-picture record as attendPic, so it must be
     * set before the selection dialogs open.
     */
    private String serverImgFileUrl = "";
    /**
     * Name, byte count and storage key of the uploaded image. They are copied out of the upload
     * callback because uploadOtherFile runs later on the UI thread and reads them from these
     * fields.
     */
    private String serverImgFileName = "";
    private int serverBitmapSize = 0;
    private Long serverFileOssKey = 0L;
    /**
     * Id returned when the image is registered with the resource server. It is reset to 0 before
     * each registration and stays 0 if the server answers with a non-zero code; the attendance
     * record sends it as faceImageId.
     */
    private int serverImgId = 0;
    /**
     * Lesson data from the lesson query: an object whose keys are student ids as strings, each
     * mapping to the array that the lesson dialog lists. onSetShowInfo sets it back to null.
     */
    private JsonObject campusJson;
    /**
     * Student, lesson and names picked in the dialogs. onSetShowInfo clears them to 0 or empty,
     * and addStudentAttendRecordSamePic reads them straight from these fields.
     */
    private int studentId = 0;
    private int lessonTimeId = 0;
    private String className = "";
    private String studentName = "";
    /**
     * Counts Aliyun retries for the current image and is reset to 0 before the first upload.
     * Trace: the first failure finds 0, sets 1 and refreshes credentials; a second failure finds 1
     * and switches to BaiDuYunOSSUtils.
     */
    private int upLoadCount = 0;
    /**
     * 1 after an AliyunOSSUtils upload, 2 after a BaiDuYunOSSUtils upload. The attendance record
     * sends it as attendImgPlatform; nothing resets it between check-ins.
     */
    private int uploadType = 1;
    /**
     * Face-search user ids with score at least 80, kept in response order without duplicates. It
     * is cleared when each search starts and read by the lesson query and the shared-picture
     * record.
     */
    private List<String> userList = new ArrayList<String>();
    /**
     * Raw resource ids of the clips for the success announcement, rebuilt by getScorePlayInfo
     * before each playback.
     */
    private List<Integer> playSoundsList = new ArrayList<Integer>();


    /**
     * Set to this in onCreate. The network callbacks post their UI work and build intents through
     * it, so it is null before onCreate runs.
     */
    private Activity mActivity;
    /**
     * Registers with AppManager before super.onCreate and fills the campus label from UserData. It
     * then requests the resource group that uploadOtherFile sends later; that request stores its
     * result in UserData, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);

        mActivity = this;

        onSetShowInfo();

        sendGetUpLoadResGroupInfo();
    }

    /**
     * 与UI交互
     *
     * @param status 检测状态
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        // The superclass handles every status first. After that only two outcomes act here: OK
        // while mIsCompletion is set starts recognition, and DetectRemindCodeTimeout leaves for
        // BannerShowActivity.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);

        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            Log.e("FaceDetectExpActivity", "onDetectCompletion      status ===   ok");
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if(status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // Detection is paused by calling onPause directly before the banner screen starts and
            // finish() closes this activity.
            onPause();
            Log.e("FaceDetectExpActivity", "onDetectCompletion      status ===   DetectRemindCodeTimeout");
            Intent intent = new Intent(this, BannerShowActivity.class);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Starts recognition with the highest-scoring source frame. Keys must split on '_' into at
     * least three parts with a float at index 2; otherwise the sort throws. For example,
     * 'a_b_0.92' sorts before 'a_b_0.85' because the comparator compares score_2 with score_1,
     * which gives descending order.
     */
    private void getBestImage(HashMap<String, ImageInfo> imageCropMap,
                              HashMap<String, ImageInfo> imageSrcMap) {
        // Stays null when both maps are null or empty. The image work only runs inside the
        // source-map branch, so in that case nothing is sent and detection is not paused.
        List<Map.Entry<String, ImageInfo>> list = null;
        if (imageCropMap != null && imageCropMap.size() > 0) {
            // 将map.entrySet()转换成list
            list = new ArrayList<>(imageCropMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                //降序排序
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    String[] key_1 = o1.getKey().split("_");
                    String score_1 = key_1[2];
                    String[] key_2 = o2.getKey().split("_");
                    String score_2 = key_2[2];
                    return Float.valueOf(score_2).compareTo(Float.valueOf(score_1));
                }

            });
        }
        // The source map's sorted list replaces the crop map's list. Only this branch sends an
        // image, so a null or empty source map means no request even when crop images exist.
        if (imageSrcMap != null && imageSrcMap.size() > 0) {
            // 将map.entrySet()转换成list
            list = new ArrayList<>(imageSrcMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                //降序排序
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    String[] key_1 = o1.getKey().split("_");
                    String score_1 = key_1[2];
                    String[] key_2 = o2.getKey().split("_");
                    String score_2 = key_2[2];
                    return Float.valueOf(score_2).compareTo(Float.valueOf(score_1));
                }

            });
            // Index 0 holds the highest score after the descending sort.
            String bmpStr = list.get(0).getValue().getBase64();

            // Detection stays paused for the whole network chain. It only restarts through
            // onResume, when a result popup or a selection dialog is closed.
            onPause();

            Bitmap bitmap = base64ToBitmap(bmpStr);
            Bitmap newBit = BitmapUtil.compressTargetBitmap(bitmap);
            // getByteCount is the in-memory size of the compressed bitmap, not its JPEG size. A
            // 480x640 ARGB_8888 bitmap, for example, gives 1,228,800. The value is later sent as
            // fileSize.
            int bitmapSize = newBit.getByteCount();
            // This JPEG base64 string is the face-search image. saveImgToServer decodes the same
            // string again to upload the picture.
            String newBmpStr = bitmapToBase64(newBit);
            sendGetFaceSearchToken(newBmpStr, bitmapSize);
        }
    }

    /**
     * err picks the FaceTipDialog style: 0 for a recorded check-in, 1 for errors and 2 for the
     * code-2703 case. Closing the dialog hides mViewBg and calls onResume, which resets the
     * selection and restarts detection.
     */
    private void showMessageDialog(int err, String sInfo1, String sInfo2) {

        // Picks the next random action now. onResume picks again when the dialog closes, so the
        // list is replaced twice per result.
        addActionLive();
        mFaceTipDialog = new FaceTipDialog(this);
        mFaceTipDialog.setDialogListener(new FaceTipDialog.OnClickListener() {

            @Override
            public void onClose() {
                // 再次检测
                if(mViewBg != null)
                    mViewBg.setVisibility(View.GONE);
                onResume();
            }
        });
        // The dialog ignores outside touches and the back key, so its close listener is the path
        // back to detection.
        mFaceTipDialog.setCanceledOnTouchOutside(false);
        mFaceTipDialog.setCancelable(false);
        mFaceTipDialog.showInfo(err, sInfo1, sInfo2);
        mFaceTipDialog.show();
    }

    /**
     * 展示选择对话框（从班级或者学生中选）
     * @param jsonObject
     * @param type
     */
    private void showSelectDialog(JsonObject jsonObject, int type) {

        // First selection step, listing campusJson by student. uploadOtherFile only passes 1, so a
        // click looks up that student's lesson array and opens the lesson dialog with type 2. A
        // call with type 2 would record attendance directly from this dialog instead.
        mListTipDialog = new ListTipDialog(this);
        mListTipDialog.setDialogListener(new ListTipDialog.OnClickListener() {

            @Override
            public void onClick(SelectItemData selectItemData) {
                // type is captured from the enclosing call when the listener is created, not read
                // when the click happens.
                if(type == 2) {
                    studentId = selectItemData.getStudentId();
                    lessonTimeId = selectItemData.getLessonTimeId();
                    className = selectItemData.getClassName();
                    studentName = selectItemData.getStudentName();

                    // Takes the URL of the most recent successful upload at click time.
                    String url = serverImgFileUrl;

                    //单人头像多人打卡
                    addStudentAttendRecordSamePic();

                    // Both requests are sent without waiting for each other.
                    // addStudentAttendRecordSamePic returns early unless at least two students
                    // matched, so a single match sends only this record.
                    addFaceAppLessonTimeAttendRecord(studentId,
                            lessonTimeId,
                            className,
                            studentName,
                            url);
                }
                else {
                    studentId = selectItemData.getStudentId();
                    // Gson's getAsJsonArray returns null when campusJson has no key for this id,
                    // and the lesson dialog then receives null.
                    JsonArray jsonArray = jsonObject.getAsJsonArray(String.valueOf(studentId));
                    showSelectDialog(jsonArray, 2);
                }
            }
        });
        // Closing without a choice dismisses the MsgTipManager dialog and restarts detection
        // through onResume, which also clears the selection fields.
        mListTipDialog.setDialogCloseListener(new ListTipDialog.OnClickCloseListener() {

            @Override
            public void onClick() {
                MsgTipManager.getInstance().dismissDialog();
                onResume();
            }
        });

        String sTitle;
        if(type == 1) {
            sTitle = this.getResources().getString(R.string.face_text_5);
        }
        else {
            sTitle = this.getResources().getString(R.string.face_text_7);
        }

        mListTipDialog.setCanceledOnTouchOutside(false);
        mListTipDialog.setCancelable(false);
        mListTipDialog.showInfo(sTitle, type, jsonObject);
        mListTipDialog.show();
    }

    /**
     * 展示班级列表
     * @param jsonArray
     * @param type
     */
    private void showSelectDialog(JsonArray jsonArray, int type) {

        // Second selection step, listing one student's lesson entries. A click stores the item's
        // student, lesson, class and student names, then sends the shared-picture record and the
        // attendance record.
        mListTipClassDialog = new ListTipClassDialog(this);
        mListTipClassDialog.setDialogListener(new ListTipClassDialog.OnClickListener() {

            @Override
            public void onClick(SelectItemData selectItemData) {
                studentId = selectItemData.getStudentId();
                lessonTimeId = selectItemData.getLessonTimeId();
                className = selectItemData.getClassName();
                studentName = selectItemData.getStudentName();

                String url = serverImgFileUrl;

                //单人头像多人打卡
                addStudentAttendRecordSamePic();

            // addStudentAttendRecordSamePic reads studentId, lessonTimeId and serverImgFileUrl
            // from the fields, which is why they are assigned above before either call.
            addFaceAppLessonTimeAttendRecord(studentId,
                    lessonTimeId,
                    className,
                    studentName,
                    url);
            }
        });
        mListTipClassDialog.setDialogCloseListener(new ListTipClassDialog.OnClickCloseListener() {

            @Override
            public void onClick() {
                MsgTipManager.getInstance().dismissDialog();
                onResume();
            }
        });

        String sTitle;
        if(type == 1) {
            sTitle = this.getResources().getString(R.string.face_text_5);
        }
        else {
            sTitle = this.getResources().getString(R.string.face_text_7);
        }

        mListTipClassDialog.setCanceledOnTouchOutside(false);
        mListTipClassDialog.setCancelable(false);
        mListTipClassDialog.showInfo(sTitle, type, jsonArray);
        mListTipClassDialog.show();
    }

    /**
     * 恢复初始状态
     */
    @Override
    public void onResume() {
        // Called by Android and also directly after each popup or selection dialog closes.
        // onSetShowInfo clears the previous check-in's state and reloads the campus label, then a
        // new random action is picked.
        super.onResume();

        onSetShowInfo();

        addActionLive();
    }

    /**
     * Replaces the shared MyApplication.livenessList with one action chosen at random, mapping
     * cases 0 to 3 to Eye, Mouth, HeadUp and HeadDown. If randomInt returned any other value, the
     * list would be left empty.
     */
    private void addActionLive() {
        MyApplication.livenessList.clear();
        int iRand = RandomUtils.randomInt(4);
        switch(iRand){
            case 0:
                MyApplication.livenessList.add(LivenessTypeEnum.Eye);
                break;

            case 1:
                // 嘴
                MyApplication.livenessList.add(LivenessTypeEnum.Mouth);
                break;

            case 2:
                // 向上抬头
                MyApplication.livenessList.add(LivenessTypeEnum.HeadUp);
                break;

            case 3:
                // 向下点头
                MyApplication.livenessList.add(LivenessTypeEnum.HeadDown);
                break;
        }
    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Clears per-check-in state and resolves the campus label from UserData's campus map, which
     * maps id strings to names. A stored id found in the map shows its name. Otherwise, or when no
     * id is stored, the map's first entry becomes the current campus and is saved to UserData.
     */
    public void onSetShowInfo() {
        studentId = 0;
        className = "";
        studentName = "";
        lessonTimeId = 0;

        // campusJson is dropped here so a new face never reuses the previous face's lesson data.
        serverImgUrlList.clear();
        campusJson = null;

        int campusId = UserData.getInstance().getCampusId();
        JsonObject jsonObject = UserData.getInstance().getCampusMap();

        if (jsonObject != null) {
            String campusName;

            // Example: with campusId 0 and a map holding only '12', the else branch below stores
            // 12 and that entry's name. With campusId 12 the name is read directly.
            if(campusId > 0) {
                if(jsonObject.has(String.valueOf(campusId))) {
                    campusName = jsonObject.get(String.valueOf(campusId)).getAsString();

                    // An empty name clears the label and is not written to UserData.
                    if (campusName != null && !campusName.isEmpty()) {
                        UserData.getInstance().setCampusName(campusName);
                        mShowSchoolText.setText(campusName);

                    } else {
                        mShowSchoolText.setText("");
                    }

                }
                else {
                    // The stored id is missing from the map, so the label is cleared first and
                    // then replaced by the first entry's name. An empty map leaves it blank and
                    // UserData unchanged.
                    mShowSchoolText.setText("");

                    Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                    Iterator<Map.Entry<String, JsonElement>> iter = entrySet.iterator();

                    if (iter.hasNext()) {
                        Map.Entry<String, JsonElement> entry = iter.next();
                        // Map keys must be decimal ids; Integer.parseInt throws
                        // NumberFormatException on anything else.
                        UserData.getInstance().setCampusId(Integer.parseInt(entry.getKey()));

                        campusName = entry.getValue().getAsString();

                        UserData.getInstance().setCampusName(campusName);
                        mShowSchoolText.setText(campusName);
                    }
                }
            }
            else {
                mShowSchoolText.setText("");

                Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                Iterator<Map.Entry<String, JsonElement>> iter = entrySet.iterator();

                if (iter.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iter.next();
                    UserData.getInstance().setCampusId(Integer.parseInt(entry.getKey()));
                    campusName = entry.getValue().getAsString();

                    UserData.getInstance().setCampusName(campusName);
                    mShowSchoolText.setText(campusName);
                }
            }
        }
        else {

            mShowSchoolText.setText("");

        }

        // Reapplies the status-bar styling on every reset.
        initImmersionBar();
    }

    /**
     * Opens PhoneCodeActivity with nextAct set to 'changeSchool' and closes this screen, so
     * detection does not keep running behind it.
     */
    @Override
    public void onChangeSchoolBtn() {

        Intent intent = new Intent(this, PhoneCodeActivity.class);
        intent.putExtra("nextAct","changeSchool");
        startActivity(intent);
        finish();
    }

    /**
     * Same as onChangeSchoolBtn, but with nextAct set to 'control'.
     */
    @Override
    public void onClickControlBtn() {

        Intent intent = new Intent(this, PhoneCodeActivity.class);
        intent.putExtra("nextAct","control");
        startActivity(intent);
        finish();
    }

    /**
     * Lesson query that sends the base64 face image as faceContent together with campusId, where
     * the V2 query sends matched ids instead. It shows its own loading dialog; on code 0 it stores
     * campusJson, resets upLoadCount and starts the upload, the same way V2 does.
     */
    private void queryStudentLessonTimeListByAiFace(String imgBase64, int bitmapSize) {

        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "",
                22000, FaceLivenessExpActivity.this, -1, null);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());
        jsonObject.addProperty("faceContent", imgBase64);

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/class/lessonTime/queryStudentLessonTimeListByAiFace"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        // Expects a JSON object with an integer code and, on a non-zero code, a
                        // string msg.
                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        final int code = bodyJson.get("code").getAsInt();

                        // Code 0 keeps the lesson data for the selection dialogs and starts the
                        // upload with a fresh retry count.
                        if (code == 0) {

                            campusJson = bodyJson.getAsJsonObject("data");
                            upLoadCount = 0;
                            saveImgToServer(imgBase64, bitmapSize);

                        } else {
                            final String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    MsgTipManager.getInstance().dismissDialog();

                                    // Codes 2702, 2704 and any other non-zero code show the error
                                    // popup with the server message and the fail sound. 2703 shows
                                    // style 2 with popup_err_text_2 and no sound.
                                    if(code == 2702) {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                    else if(code == 2703) {
                                        showMessageDialog(2,
                                                getResources().getString(R.string.popup_err_text_2), "");
                                    }
                                    else if(code == 2704) {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                    else {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                }
                            });


                            // Every request here logs under the text sendLoginMsg, so search the
                            // logs by code and msg. getStackTrace()[2] adds a file name and line
                            // from the call stack.
                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1,
                                        getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                            }
                        });
                    }


                });

    }

    /**
     * Posts the attendance record with the chosen student and lesson, the image URL, serverImgId
     * (0 if registration failed) and uploadType. On success the popup names the student and class.
     * A positive score in data plays the spoken announcement, and a null data or zero score plays
     * the plain success sound.
     */
    private void addFaceAppLessonTimeAttendRecord(int studentId, int lessonTimeId, String className,
                                                  String studentName, String faceImageUrl) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("studentId", studentId);
        jsonObject.addProperty("lessonTimeId", lessonTimeId);
        jsonObject.addProperty("faceImageUrl", faceImageUrl);
        jsonObject.addProperty("attendImgPlatform", uploadType);
        jsonObject.addProperty("faceImageId", serverImgId);

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/class/lessonTime/addFaceAppLessonTimeAttendRecord"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        // Dismisses the loading dialog as soon as any response arrives, before the
                        // body is parsed.
                        MsgTipManager.getInstance().dismissDialog();

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        final int code = bodyJson.get("code").getAsInt();

                        if (code == 0) {

                            // data is either JSON null or an integer. For example, data 5 gives
                            // finalScore 5 and the announcement, while null keeps 0.
                            int score = 0;
                            if(!bodyJson.get("data").isJsonNull()) {
                                score = bodyJson.get("data").getAsInt();
                            }

                            // Copied to a final local because score is reassigned above and the
                            // Runnable can only capture an effectively final variable.
                            final int finalScore = score;
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    // studentName and className here are the method parameters,
                                    // which hide the fields of the same name.
                                    showMessageDialog(0,
                                            String.format("%s  %s", studentName, getResources().getString(R.string.popup_show_text_1)),
                                            className);

                                    if(finalScore > 0) {
                                        playFaceOk(finalScore);
                                    }
                                    else {
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_ok);
                                    }
                                }
                            });

                        } else {
                            final String msg = bodyJson.get("msg").getAsString();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    MsgTipManager.getInstance().dismissDialog();
                                    // Same code handling as the lesson query: 2703 gets style 2
                                    // without sound, and every other code gets the error popup
                                    // with the fail sound.
                                    if(code == 2702) {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                    else if(code == 2703) {
                                        showMessageDialog(2,
                                                getResources().getString(R.string.popup_err_text_2), "");
                                    }
                                    else if(code == 2704) {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                    else {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }

                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mViewBg != null) {
                                    mViewBg.setVisibility(View.VISIBLE);
                                }

                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1,
                                        getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                            }
                        });
                    }
                });
    }

    /**
     * Registers the uploaded image with the resource server. It uses the file fields set by the
     * upload callback, the resource group fetched in onCreate and the studentId field as it
     * stands. The selection dialog that sets studentId opens only after this request returns.
     */
    private void uploadOtherFile(int type) {
        // Cleared first so a failed registration leaves 0 instead of the previous image's id.
        serverImgId = 0;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fileName", serverImgFileName);
        jsonObject.addProperty("groupId", UserData.getInstance().m_iUpLoadResGroupId);
        jsonObject.addProperty("groupName", UserData.getInstance().m_strUpLoadResGroupName);
        jsonObject.addProperty("fileType", "4");
        jsonObject.addProperty("fileUrl", serverImgFileUrl);
        jsonObject.addProperty("fileSize", serverBitmapSize);
        jsonObject.addProperty("fileOssKey", serverFileOssKey);
        jsonObject.addProperty("companyId", UserData.getInstance().getCompanyId());
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());
        jsonObject.addProperty("studentId", this.studentId);
        jsonObject.addProperty("createName", UserData.getInstance().getEmployeeName());
        jsonObject.addProperty("creator", UserData.getInstance().getAccountId());

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-msg-server/api/msg/resource/uploadOtherFile"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        final int code = bodyJson.get("code").getAsInt();

                        // The selection dialog opens whether or not registration succeeded; only
                        // serverImgId differs, holding the returned id or 0.
                        if (code == 0) {
                            serverImgId = bodyJson.get("data").getAsInt();

                            FaceLivenessExpActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showSelectDialog(campusJson, type);
                                }
                            });

                        } else {
                            final String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSelectDialog(campusJson, type);

                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    // Only a transport failure stops the check-in here, showing the error popup
                    // instead of the selection dialog.
                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(mViewBg != null) {
                                    mViewBg.setVisibility(View.VISIBLE);
                                }

                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1,
                                        getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                            }
                        });
                    }
                });
    }


    /**
     * BitmapFactory.decodeByteArray returns null when the bytes do not form a decodable image.
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 保存图片到服务器
     */
    private void saveImgToServer(final String imgBase64, final int bitmapSize){
        // Uploads the face image through AliyunOSSUtils, registering the listener before
        // asyncPutImage starts. Success stores the result in the fields and registers the file on
        // the UI thread. A failure either refreshes credentials and retries once or, the second
        // time, hands over to saveImgToBaiDuYun.
        Bitmap bitmap = base64ToBitmap(imgBase64);

        serverImgUrlList.clear();

        AliyunOSSUtils.getInstance().setUpLoadListener(new AliyunOSSUtils.UploadListener() {
            @Override
            public void onUpLoadComplete(String url, String sName , Long fileOssKey) {

                // The platform and file details go into fields because uploadOtherFile reads them
                // from there rather than from parameters.
                uploadType = 1;
                serverImgFileUrl = url;
                serverImgFileName = sName;
                serverBitmapSize = bitmapSize;
                serverFileOssKey = fileOssKey;

                FaceLivenessExpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadOtherFile(1);
                    }
                });

            }

            @Override
            public void onUpLoadFailure(String info) {
                // Trace: sendGetOssInfo reconfigures AliyunOSSUtils with new credentials and calls
                // saveImgToServer again, this time with upLoadCount at 1. A failure on that second
                // attempt lands in the else branch.
                if(upLoadCount < 1) {
                    upLoadCount += 1;
                    sendGetOssInfo(imgBase64, bitmapSize);
                }
                else {

                    saveImgToBaiDuYun(imgBase64, bitmapSize);
                }
            }
        });

        AliyunOSSUtils.getInstance().asyncPutImage("", bitmap);
    }

    /**
     * Fallback upload through BaiDuYunOSSUtils. Its success path matches saveImgToServer except
     * that uploadType is 2. There is no further retry, so a failure ends the check-in with an
     * error popup.
     */
    private void saveImgToBaiDuYun(final String imgBase64, final int bitmapSize){
        Bitmap bitmap = base64ToBitmap(imgBase64);

        serverImgUrlList.clear();

        BaiDuYunOSSUtils.getInstance().setUpLoadListener(new BaiDuYunOSSUtils.UploadListener() {
            @Override
            public void onUpLoadComplete(String url, String sName , Long fileOssKey) {

                // Marks the image as stored on the second platform before registration, so the
                // attendance record reports attendImgPlatform 2.
                uploadType = 2;
                serverImgFileUrl = url;
                serverImgFileName = sName;
                serverBitmapSize = bitmapSize;
                serverFileOssKey = fileOssKey;

                FaceLivenessExpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadOtherFile(1);
                    }
                });

            }

            @Override
            public void onUpLoadFailure(final String info) {

                // Dismisses the loading dialog and shows the returned info after a fixed
                // upload-failure prefix, with the fail sound.
                FaceLivenessExpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTipManager.getInstance().dismissDialog();
                        showMessageDialog(1,
                                getResources().getString(R.string.popup_err_text_1), "上传失败！" + info);
                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                    }
                });
            }
        });

        BaiDuYunOSSUtils.getInstance().asyncPutImage("", bitmap);
    }

    /**
     * 初始化沉浸式
     */
    public void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.btn3)
                .keyboardEnable(true)
                .init();
    }

    /**
     * True for 2000 ms after the first back press; a second press within that window exits the
     * process.
     */
    private boolean isSecondBackBtn = false;
    /**
     * Shows the tip toast, sets the flag and schedules a one-shot TimerTask that clears it after
     * 2000 ms. The task cancels its own Timer, so the timer thread does not linger.
     */
    private void showBackTip() {
        ToastUtil.showToast(getResources().getString(R.string.tip_code_err2));
        isSecondBackBtn = true;

        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                isSecondBackBtn = false;
            }

        };
        timer.schedule(timerTask, 2000);
    }

    @Override
    public void onBackPressed() {
        if(!isSecondBackBtn) {
            showBackTip();
        }
        else {
            // System.exit ends the whole process, not only this activity.
            System.exit(0);
        }
    }

    /**
     * Unregisters from AppManager, matching the addActivity call in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getInstance().removeActivity(this);

    }

    /**
     * Fetches temporary storage credentials, configures AliyunOSSUtils with them and retries
     * saveImgToServer. A non-zero code or transport failure toasts the message and falls back to
     * saveImgToBaiDuYun. A JSON-null code instead offers a return to LoginActivity or exiting.
     */
    private void sendGetOssInfo(final String imgBase64, final int bitmapSize) {

        JsonObject jsonObject = new JsonObject();
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-msg-server/msg/oss/getToken"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {
                        // Dismisses any open MsgTipManager dialog as soon as the response arrives,
                        // before the retry upload starts.
                        MsgTipManager.getInstance().dismissDialog();

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        int code = 0;

                        if(bodyJson == null || bodyJson.isJsonNull()) {
                            code = -1;
                        }

                        // A JSON-null code sets -2, which makes the branch below show the login
                        // dialog and return without uploading.
                        if(bodyJson.get("code").isJsonNull()) {
                            code = -2;
                        }

                        if(code < 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    String msg = "can not get code msg =" + "/st-msg-server/msg/oss/getToken" +
                                            "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]";

                                    LogUtils.e(getClass(), msg);
                                    ToastUtil.showToast(msg);

                                    // Confirming opens LoginActivity and finishes this activity,
                                    // and the other callback exits the process. Unlike the token
                                    // request's dialog, this one leaves the saved login_data and
                                    // token in place.
                                    MsgTipManager.getInstance().showMessageDialog(
                                            FaceLivenessExpActivity.this.getResources().getString(R.string.tip_login_err4),
                                            FaceLivenessExpActivity.this.getResources().getString(R.string.tip_set_school_title),
                                            (dialog -> {

                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }),mActivity,-1,(dialog -> {
                                                System.exit(0);
                                            }));
                                }
                            });

                            return;
                        }

                        code = bodyJson.get("code").getAsInt();

                        if (code == 0) {

                            JsonObject dataJson = bodyJson.getAsJsonObject("data");

                            String accessKeyId = dataJson.get("accessKeyId").getAsString();
                            String accessKeySecret = dataJson.get("accessKeySecret").getAsString();
                            String securityToken = dataJson.get("securityToken").getAsString();
                            String publicBucketName = dataJson.get("publicBucketName").getAsString();
                            String endpoint = dataJson.get("endpoint").getAsString();

                            // getInstance is called with the new credentials and its return value
                            // is discarded; saveImgToServer then reaches the client through
                            // getInstance() without arguments.
                            AliyunOSSUtils.getInstance(accessKeyId, accessKeySecret, securityToken, endpoint, publicBucketName);
                            // upLoadCount is already 1 here, so if this retry also fails,
                            // saveImgToServer moves on to BaiDuYun.
                            saveImgToServer(imgBase64, bitmapSize);


                        } else {
                            final String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");

                            runOnUiThread(() -> ToastUtil.showToast(msg));
                            // A non-zero code skips the Aliyun retry entirely and goes straight to
                            // BaiDuYun with the same image.
                            saveImgToBaiDuYun(imgBase64, bitmapSize);
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                        saveImgToBaiDuYun(imgBase64, bitmapSize);
                    }
                });

    }

    /**
     * First request of each check-in. It opens the loading dialog and fetches the face-search
     * token. Code 0 stores the token and continues to sendGetFaceUserList. Other codes and
     * transport failures close the loading dialog and show the error popup without the fail sound.
     */
    private void sendGetFaceSearchToken(final String imgBase64, final int bitmapSize) {

        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "",
                30000, FaceLivenessExpActivity.this, -1, null);

        JsonObject jsonObject = new JsonObject();
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-msg-server/msg/face/getFaceSearchToken"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        int code = 0;

                        if(bodyJson == null || bodyJson.isJsonNull()) {
                            code = -1;
                        }

                        // A JSON-null code leads to the re-login dialog, which clears the stored
                        // login_data and token before opening LoginActivity.
                        if(bodyJson.get("code").isJsonNull()) {
                            code = -2;
                        }

                        if(code < 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    String msg = "can not get code msg =" + "/st-msg-server/msg/face/getFaceSearchToken" +
                                            "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]";

                                    LogUtils.e(getClass(), msg);
                                    ToastUtil.showToast(msg);

                                    MsgTipManager.getInstance().showMessageDialog(
                                            FaceLivenessExpActivity.this.getResources().getString(R.string.tip_login_err4),
                                            FaceLivenessExpActivity.this.getResources().getString(R.string.tip_set_school_title),
                                            (dialog -> {

                                                FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }),mActivity,-1,(dialog -> {
                                                System.exit(0);
                                            }));
                                }
                            });

                            return;
                        }

                        code = bodyJson.get("code").getAsInt();

                        if (code == 0) {

                            // The token is kept in the static VarDef.faceToken and appended to the
                            // search URL as access_token.
                            VarDef.faceToken = bodyJson.get("data").getAsString();

                             sendGetFaceUserList(imgBase64, bitmapSize);


                        } else {

                            final String msg = bodyJson.get("msg").getAsString();

                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");

                            runOnUiThread(() -> {
                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                        runOnUiThread(() -> {
                            MsgTipManager.getInstance().dismissDialog();
                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), errorMsg);
                        });
                    }
                });

    }

    /**
     * 查询学生列表
     */
    private void sendGetFaceUserList(final String imgBase64, final int bitmapSize) {
        // Searches the current campus's face group (group_id_list is the campus id) for up to 10
        // users. A match goes to the report server as result 1 and continues to the lesson query.
        // No match reports result 0 and shows the no-match popup.
        this.userList.clear();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("image_type", "BASE64");
        jsonObject.addProperty("group_id_list", "" + UserData.getInstance().getCampusId());
        jsonObject.addProperty("max_user_num", 10);
        jsonObject.addProperty("image", imgBase64);

        OkHttpUtil.builder()
                .url(Utils.faceApiUrl + "/rest/2.0/face/v3/search?access_token=" + VarDef.faceToken)
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        // This API reports errors through error_code and error_msg, not through
                        // the code and msg fields that the app's own server uses.
                        int code = bodyJson.get("error_code").getAsInt();
                        if (code == 0) {
                            int userLen;

                            JsonObject userJson = null;
                            JsonArray user_list = bodyJson.get("result").getAsJsonObject().getAsJsonArray("user_list");

                            userLen = user_list.size();
                            // An empty user_list ends the check-in after reporting result 0,
                            // leaving the loading dialog replaced by the no-match popup.
                            if(userLen <= 0) {
                                uploadFaceActionRecord(0, 0);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), "未查匹配到学员");
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                                    }
                                });

                                return;

                            }

                            String user_id;
                            for (int i = 0; i < userLen; i++) {

                                userJson = user_list.get(i).getAsJsonObject();
                                user_id = userJson.get("user_id").getAsString();

                                double score = userJson.get("score").getAsDouble();
                                // Example: scores 92.5, 85 and 61 for ids '7', '7' and '9' leave
                                // userList as ['7']. The repeated id is skipped, and 61 is under
                                // the 80 cut-off.
                                if(score >= 80) {
                                    if(!userList.contains(user_id))
                                        userList.add(user_id);
                                }
                            }

                            // If every score was under 80, the check-in takes the same no-match
                            // path as an empty result.
                            if(userList.size() < 1) {
                                uploadFaceActionRecord(0, 0);

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), "未查匹配到学员");
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                                    }
                                });
                                return;
                            }

                            // The first kept id is reported as the recognised student. A
                            // non-numeric id is reported as 0, which uploadFaceActionRecord leaves
                            // out of the request.
                            String firstUserId = userList.get(0);
                            try {
                                int userId = Integer.parseInt(firstUserId);
                                uploadFaceActionRecord(1, userId);
                            }
                            catch (Exception e) {
                                uploadFaceActionRecord(1, 0);
                            }

                            // userList is read again by addStudentAttendRecordSamePic once a
                            // lesson is chosen, so it must keep these ids until then; the next
                            // search clears it.
                            queryStudentLessonTimeListByAiFaceV2(imgBase64, bitmapSize);

                        } else {

                            final String msg = bodyJson.get("error_msg").getAsString();

                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");

                            // Every error code is reported as a failed recognition before the
                            // popup is chosen.
                            uploadFaceActionRecord(0, 0);

                            // 222207 gets the plain no-match text. Any other code shows
                            // popup_err_text_4 with the code and message on screen.
                            if(code == 222207) {

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), "未查匹配到学员");
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                                    }
                                });

                            }
                            else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_4), "错误码：" + code + ":" + msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {
                        // A transport failure is also reported as result 0, through a separate
                        // request whose own failure is only logged.
                        uploadFaceActionRecord(0, 0);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1,
                                        getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);

                            }
                        });
                    }
                });
    }

    /**
     * 上传人脸识别情况
     * @param result     ----- 0：识别失败 1：识别成功
     */
    private void uploadFaceActionRecord(final int result, int userId) {
        // Reports one recognition attempt with result 0 or 1, plus the company, campus, campus
        // name and employee from UserData. No caller waits on it. Success and transport failures
        // are only logged, and only code 104000 reaches the user, as the re-login dialog.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyId", UserData.getInstance().getCompanyId());
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());
        jsonObject.addProperty("campusName", UserData.getInstance().getCampusName());
        jsonObject.addProperty("teacherId", UserData.getInstance().getEmployeeId());

        // A userId of 0, meaning no match or a non-numeric id, leaves studentId out of the request
        // instead of sending 0.
        if(userId > 0) {
            jsonObject.addProperty("studentId", userId);
        }

        jsonObject.addProperty("result", result);

         OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-report-server/api/faceApp/uploadFaceActionRecord"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        final int code = bodyJson.get("code").getAsInt();

                        if (code == 0) {
                            LogUtils.i(getClass(), "uploadFaceActionRecord " + "  ok " + " code =" + code +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");

                        } else {
                            final String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Only 104000 opens a dialog; every other non-zero code is
                                    // only logged below.
                                    if(code == 104000) {

                                        MsgTipManager.getInstance().showMessageDialog(
                                                FaceLivenessExpActivity.this.getResources().getString(R.string.tip_login_err4),
                                                FaceLivenessExpActivity.this.getResources().getString(R.string.tip_set_school_title),
                                                (dialog -> {

                                                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }),mActivity,-1,(dialog -> {
                                                    System.exit(0);
                                                }));
                                    }
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                        LogUtils.e(getClass(), "uploadFaceActionRecord " + "  failure " +
                                "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                    }
                });

    }

    /**
     * 添加图片相同多学员打卡
     */
    private void addStudentAttendRecordSamePic() {

        // Needs at least two matched ids. Example: userList ['7','9'] with student 7 chosen sends
        // studentId 7, the chosen lessonTimeId, the image URL and studentIdList ['7','9'], which
        // includes the chosen student.
        int userCount = this.userList.size();
        if(userCount < 2) {
            return;
        }

        JsonObject jsonObject = new JsonObject();

        JsonArray userJA = new JsonArray();
        String userId;
        for(int i=0;i<userCount;i++) {
            userId = userList.get(i);
            userJA.add(userId);
        }

        // Reads the selection fields, which the lesson dialog's click assigns just before calling
        // this.
        jsonObject.addProperty("studentId", this.studentId);
        jsonObject.addProperty("lessonTimeId", this.lessonTimeId);
        jsonObject.addProperty("attendPic", this.serverImgFileUrl);
        jsonObject.add("studentIdList", userJA);

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/lessonTime/attend/addStudentAttendRecordSamePic"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        final int code = bodyJson.get("code").getAsInt();

                        if (code == 0) {
                            LogUtils.i(getClass(), "addStudentAttendRecordSamePic " + "  ok " + " code =" + code +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");

                        } else {
                            final String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if(code == 104000) {

                                        MsgTipManager.getInstance().showMessageDialog(
                                                FaceLivenessExpActivity.this.getResources().getString(R.string.tip_login_err4),
                                                FaceLivenessExpActivity.this.getResources().getString(R.string.tip_set_school_title),
                                                (dialog -> {

                                                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }),mActivity,-1,(dialog -> {
                                                    System.exit(0);
                                                }));
                                    }
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                        LogUtils.e(getClass(), "addStudentAttendRecordSamePic " + "  failure " +
                                "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                    }
                });

    }

    /**
     * Requests the matched students' lessons, sending every id in userList together with the
     * campus id. Code 0 keeps data in campusJson, resets upLoadCount and starts the upload. 104000
     * opens the re-login dialog, 2703 shows style 2 without sound, and other codes show the error
     * popup with the fail sound.
     */
    private void queryStudentLessonTimeListByAiFaceV2(String imgBase64, int bitmapSize) {

        JsonObject jsonObject = new JsonObject();

        // The ids are added as JSON strings, the form in which the face search returned them.
        JsonArray userJA = new JsonArray();
        String userId;

        int userCount = this.userList.size();
        for(int i=0;i<userCount;i++) {
            userId = userList.get(i);
            userJA.add(userId);
        }

        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());
        jsonObject.add("studentIdList", userJA);

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/class/lessonTime/queryStudentLessonTimeListByAiFace/v2"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        final int code = bodyJson.get("code").getAsInt();

                        if (code == 0) {

                            campusJson = bodyJson.getAsJsonObject("data");
                            upLoadCount = 0;
                            saveImgToServer(imgBase64, bitmapSize);

                        } else {
                            final String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    // The loading dialog opened by sendGetFaceSearchToken is still
                                    // showing through the search, and it is closed here on error.
                                    MsgTipManager.getInstance().dismissDialog();

                                    if(code == 2702) {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                    else if(code == 2703) {
                                        showMessageDialog(2,
                                                getResources().getString(R.string.popup_err_text_2), "");
                                    }
                                    else if(code == 2704) {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                    else if(code == 104000) {

                                        MsgTipManager.getInstance().showMessageDialog(
                                                FaceLivenessExpActivity.this.getResources().getString(R.string.tip_login_err4),
                                                FaceLivenessExpActivity.this.getResources().getString(R.string.tip_set_school_title),
                                                (dialog -> {

                                                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }),mActivity,-1,(dialog -> {
                                                    System.exit(0);
                                                }));
                                    }
                                    else {
                                        showMessageDialog(1,
                                                getResources().getString(R.string.popup_err_text_1), msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                }
                            });


                            LogUtils.e(getClass(), "sendLoginMsg " + " code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1,
                                        getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                            }
                        });
                    }


                });

    }

    /**
     * 将bitmap转换为string
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        // Encodes as JPEG at quality 100. Base64.DEFAULT inserts a line break every 76 characters,
        // and the result goes unchanged into the face-search request and, later, into
        // base64ToBitmap for the upload.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        if(baos.toByteArray() == null)
            return null;

        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Looks up the config item with itemCode resource_group and itemValue "3", and stores its name
     * and id in UserData for uploadOtherFile. Non-zero codes and transport failures are ignored,
     * so those fields keep whatever UserData already held.
     */
    private void sendGetUpLoadResGroupInfo() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("itemCode", "resource_group");
        jsonObject.addProperty("itemValue", "3");

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-operate-server/manage/config/theme/getItemInfoByValue"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {

                    @Override
                    public void onSuccess(Call call, String data) {
                        // Also dismisses whatever MsgTipManager dialog is open when this response
                        // arrives.
                        MsgTipManager.getInstance().dismissDialog();

                        final JsonElement jsonElement = new JsonParser().parse(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        final int code = bodyJson.get("code").getAsInt();

                        if (code == 0) {

                            JsonObject dataJson = bodyJson.getAsJsonObject("data");

                            String itemName = dataJson.get("itemName").getAsString();
                            int groupId = dataJson.get("id").getAsInt();

                            UserData.getInstance().m_strUpLoadResGroupName = itemName;
                            UserData.getInstance().m_iUpLoadResGroupId = groupId;
                        }

                    }

                    @Override
                    public void onFailure(Call call, final String errorMsg) {

                    }
                });
    }

    /**
     * The clip list has to be built before the thread starts, because PlayThread takes its copy of
     * playSoundsList when its loop begins.
     */
    private void playFaceOk(int score) {

        getScorePlayInfo(score);

        PlayThread playThread = new PlayThread();
        playThread.start();

    }

    /**
     * Clip order is sgin_ok_new, then one clip per character of the numeral string that
     * ConvertIntToChinese returns, then R.raw.ge. A three-character string gives five clips. A
     * score of 0 or less gives sgin_ok_new followed by sgin_ok, though playFaceOk is only called
     * with positive scores.
     */
    private void getScorePlayInfo(int score) {

        playSoundsList.clear();
        playSoundsList.add(R.raw.sgin_ok_new);

        if (score > 0) {
            String scoreStr = SoundPoolPlayer.getInstance().ConvertIntToChinese(score);
            char c;

            for (int i = 0; i < scoreStr.length(); i++) {
                c = scoreStr.charAt(i);
                playSoundsList.add(SoundPoolPlayer.getInstance().getSoundIdByStr(c));
            }

            playSoundsList.add(R.raw.ge);
        }
        else {
            playSoundsList.add(R.raw.sgin_ok);
        }
    }

    /**
     * Plays the clips one after another, sleeping for each clip's length so they do not overlap.
     * It runs on its own thread so the sleeps do not block the UI, and plays a copy of the list,
     * which the next check-in refills.
     */
    private class PlayThread extends Thread{
        @Override
        public void run() {
            int soundId;
            for(Integer integer : new ArrayList<>(playSoundsList)) {
                soundId = integer;
                SoundPoolPlayer.getInstance().playShortResource(soundId);

                try {
                    // getSoundTime is slept in milliseconds. An interrupt only prints the trace
                    // and moves on to the next clip early.
                    Thread.sleep(SoundPoolPlayer.getInstance().getSoundTime(soundId));

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }
            }
        }

    }

}
