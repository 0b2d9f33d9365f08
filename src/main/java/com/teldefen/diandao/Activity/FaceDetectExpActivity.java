/*
 * Runs a face check-in screen. When face detection completes, the highest-scoring captured image
 * is compressed and searched against the current campus's face group, and the matched student ids
 * are used to fetch their lesson times. The image is then uploaded: first through AliyunOSSUtils,
 * retried once with fresh credentials, then through BaiDuYunOSSUtils. It is registered as a
 * resource, and the user picks a student and a class in two chained dialogs before the attendance
 * record is posted. Each network step starts the next one from its success callback and passes the
 * image string and size along, while the match list, upload results and selection live in fields.
 * onSetShowInfo clears the selection and lesson data on every resume, and the result and picker
 * close handlers call onResume to start over.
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
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectSelfActivity;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Extends the face detection screen so that detection results and lifecycle calls drive a chain of
 * asynchronous requests. The fields below hold one check-in at a time, and each new run overwrites
 * them.
 */
public class FaceDetectExpActivity extends FaceDetectSelfActivity {

    /**
     * The same object as this; the anonymous callbacks use it to post UI work and to build
     * intents.
     */
    private Activity mActivity;

    private List<String> serverImgUrlList = new ArrayList<>();
    /**
     * URL, name, size and storage key of the uploaded image. Whichever upload listener succeeds
     * writes them, and uploadOtherFile, the same-picture record and the attendance request read
     * them.
     */
    private String serverImgFileUrl = "";
    private String serverImgFileName = "";
    private int serverBitmapSize = 0;
    private Long serverFileOssKey = 0L;
    /**
     * Id returned by the resource registration in uploadOtherFile. It is set to 0 before each
     * registration, so a failed registration sends faceImageId 0 rather than an earlier id.
     */
    private int serverImgId = 0;

    /**
     * Lesson-time data from the lesson query. It is an object keyed by student id as a string,
     * whose values are the arrays shown in the class picker. onSetShowInfo sets it back to null.
     */
    private JsonObject campusJson;
    /**
     * Student and lesson chosen in the pickers. onSetShowInfo resets them to 0 or empty, and a
     * final pick fills them before the attendance request.
     */
    private int studentId = 0;
    private int lessonTimeId = 0;
    private String className = "";
    private String studentName = "";
    /**
     * Counts Aliyun upload failures for the current image. It is reset to 0 before each upload
     * run, so the first failure refreshes credentials and retries, and the second switches to
     * BaiDuYunOSSUtils.
     */
    private int upLoadCount = 0;
    /**
     * Set by the upload listener that succeeded and sent to the server as attendImgPlatform.
     */
    private int uploadType = 1;//1 阿里云，2 baidu
    /**
     * Matched face user ids, as strings, from the last search. The lesson query and the
     * same-picture record read this list, so the search must fill it before either runs.
     */
    private List<String> userList = new ArrayList<>();
    /**
     * Sound resource ids for the success announcement. getScorePlayInfo rebuilds it and PlayThread
     * plays a copy of it.
     */
    private List<Integer> playSoundsList = new ArrayList<>();

    /**
     * Each show method creates a fresh dialog and overwrites its reference here.
     */
    private ListTipDialog mListTipDialog;
    private ListTipClassDialog mListTipClassDialog;
    private FaceTipDialog mFaceTipDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Registers with AppManager (removed again in onDestroy) and fills the campus label. It
        // then fetches the upload group whose id and name uploadOtherFile later sends; a failed
        // fetch is ignored and leaves the values already in UserData.
        AppManager.getInstance().addActivity(this);

        onSetShowInfo();
        // 获取后台资源上传组标识信息
        sendGetUpLoadResGroupInfo();
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);

        // Only an OK status with mIsCompletion set starts a check-in. A reminder timeout leaves
        // for the banner screen, and other statuses do nothing here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            // 成功
            Log.e("FaceDetectExpActivity", "onDetectCompletion      status ===   ok");
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        }else if(status == FaceStatusNewEnum.DetectRemindCodeTimeout){
            // onPause is called directly here, before BannerShowActivity is started on top of this
            // screen.
            onPause();
            Log.e("FaceDetectExpActivity", "onDetectCompletion      status ===   DetectRemindCodeTimeout");
            Intent intent = new Intent(this, BannerShowActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取最佳图片
     *
     * @param imageCropMap
     */
    private void getBestImage(HashMap<String, ImageInfo> imageCropMap, HashMap<String, ImageInfo> imageSrcMap) {
        if (imageCropMap != null && imageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<>(imageCropMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String[] key = o1.getKey().split("_");
                    String score_1 = key[2];
                    key = o2.getKey().split("_");
                    String score_2 = key[2];
                    return Float.valueOf(score_2).compareTo(Float.valueOf(score_1));
                }
            });
        }

        // A null or empty source map ends the check-in here, with no request sent and no direct
        // onPause call.
        if (imageSrcMap != null && imageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<>(imageSrcMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String[] key = o1.getKey().split("_");
                    String score_1 = key[2];
                    key = o2.getKey().split("_");
                    String score_2 = key[2];
                    // Orders entries by the float in the third underscore-separated field of each
                    // key, highest first. For keys "a_b_0.92" and "a_b_0.87", compare returns a
                    // negative value, so the 0.92 entry comes first. Every key needs at least
                    // three fields with a number in the third, or the index or Float.valueOf
                    // throws.
                    return Float.valueOf(score_2).compareTo(Float.valueOf(score_1));
                }
            });
            // Only the top-scored source image is used.
            String bmpStr = list.get(0).getValue().getBase64();

            // The direct onPause call pairs with the direct onResume calls in the result and
            // picker close handlers, which end each check-in.
            onPause();

            Bitmap bitmap = base64ToBitmap(bmpStr);
            // The bitmap is shrunk by BitmapUtil.compressTargetBitmap before re-encoding.
            // bitmapSize is getByteCount, the in-memory pixel size rather than the JPEG size; for
            // example, 480×640 pixels at 4 bytes each gives 1,228,800. It travels unchanged down
            // the chain into serverBitmapSize and the fileSize field.
            Bitmap newBit =BitmapUtil.compressTargetBitmap(bitmap);
            int bitmapSize = newBit.getByteCount() ;
            // This JPEG string is the one image passed down the chain: sent to the face search,
            // then decoded again for upload.
            String newBmpStr = bitmapToBase64(newBit);
            sendGetFaceSearchToken(newBmpStr ,bitmapSize);
        }
    }


    private void showMessageDialog(int err, String sInfo1, String sInfo2) {
        // Shows a non-cancellable result dialog, passing err through to FaceTipDialog. Callers
        // here use 0 for success, 1 for errors and 2 for server code 2703. Closing it hides
        // mViewBg and calls onResume, which clears the selection and lesson data through
        // onSetShowInfo.
        mFaceTipDialog = new FaceTipDialog(this);

        mFaceTipDialog.setDialogListener(new FaceTipDialog.OnClickListener() {
            @Override
            public void onClose() {
                if (mViewBg != null) {
                    mViewBg.setVisibility(View.GONE);
                }
                onResume();
            }
        });
        mFaceTipDialog.setCanceledOnTouchOutside(false);
        mFaceTipDialog.setCancelable(false);
        mFaceTipDialog.showInfo(err, sInfo1, sInfo2);
        mFaceTipDialog.show();
    }

    private void showSelectDialog(JsonObject jsonObject, int type) {
        // First-stage picker over the student map. With type 1, the value uploadOtherFile passes
        // in the shown calls, a pick takes the student id and opens the class picker on that
        // student's array, looked up by the id as a string. With type 2, the pick already carries
        // the class and goes straight to recording attendance. Closing dismisses MsgTipManager's
        // dialog and calls onResume.
        mListTipDialog = new ListTipDialog(this);
        mListTipDialog.setDialogListener(new ListTipDialog.OnClickListener() {
            @Override
            public void onClick(SelectItemData selectItemData) {
                if (type == 2) {
                    //点击了选择学员后的最终班级信息
                    studentId = selectItemData.getStudentId();
                    lessonTimeId = selectItemData.getLessonTimeId();
                    className = selectItemData.getClassName();
                    studentName = selectItemData.getStudentName();

                    // The same-picture record is sent before the attendance record, and both read
                    // the fields set just above. addStudentAttendRecordSamePic sends nothing
                    // unless at least two users matched. Neither waits for the other.
                    String url = serverImgFileUrl;
                    // 上传同个APP人脸
                    addStudentAttendRecordSamePic();
                    // 考勤
                    addFaceAppLessonTimeAttendRecord(studentId, lessonTimeId, className,studentName, url);
                } else {
                    studentId = selectItemData.getStudentId();
                    JsonArray jsonArray = jsonObject.getAsJsonArray(String.valueOf(studentId));
                    showSelectDialog(jsonArray, 2);
                }
            }
        });
        mListTipDialog.setDialogCloseListener(new ListTipDialog.OnClickCloseListener() {
            @Override
            public void onClick() {
                MsgTipManager.getInstance().dismissDialog();
                onResume();
            }
        });
        String sTitle;
        // The title depends only on type: face_text_5 for 1 and face_text_7 for any other value.
        if (type == 1) {
            sTitle = getResources().getString(R.string.face_text_5);
        } else {
            sTitle = getResources().getString(R.string.face_text_7);
        }
        mListTipDialog.setCanceledOnTouchOutside(false);
        mListTipDialog.setCancelable(false);
        mListTipDialog.showInfo(sTitle, type, jsonObject);
        mListTipDialog.show();
    }

    private void showSelectDialog(JsonArray jsonArray, int type) {
        // Second-stage picker over one student's class entries, where any pick is final. The pick
        // overwrites the student and lesson fields from the selected item, then sends the
        // same-picture record and the attendance record. The type argument only selects the title.
        mListTipClassDialog = new ListTipClassDialog(this);
        mListTipClassDialog.setDialogListener(new ListTipClassDialog.OnClickListener() {
            @Override
            public void onClick(SelectItemData selectItemData) {
                studentId = selectItemData.getStudentId();
                lessonTimeId = selectItemData.getLessonTimeId();
                className = selectItemData.getClassName();
                studentName = selectItemData.getStudentName();

                String url = serverImgFileUrl;
                // 上传同个APP人脸
                addStudentAttendRecordSamePic();
                // 考勤
                addFaceAppLessonTimeAttendRecord(studentId, lessonTimeId, className,studentName, url);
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
        if (type == 1) {
            sTitle = getResources().getString(R.string.face_text_5);
        } else {
            sTitle = getResources().getString(R.string.face_text_7);
        }
        mListTipClassDialog.setCanceledOnTouchOutside(false);
        mListTipClassDialog.setCancelable(false);
        mListTipClassDialog.showInfo(sTitle, type, jsonArray);

        mListTipClassDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the direct calls from dialog close handlers. Each return
        // to this screen therefore clears the previous check-in's selection and lesson data and
        // re-resolves the campus label.
        onSetShowInfo();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void onSetShowInfo() {
        // Resets the per-check-in selection first; the upload fields and userList are left for the
        // next run to overwrite.
        studentId = 0;
        className = "";
        studentName = "";
        lessonTimeId = 0;
        // 初始化变量
        serverImgUrlList.clear();
        campusJson = null;
        // 选中的校区
        int campusId = UserData.getInstance().getCampusId();
        JsonObject jsonObject = UserData.getInstance().getCampusMap();
        String campusName;

        if (jsonObject != null) {
            if (campusId > 0) {
                if (jsonObject.has(String.valueOf(campusId))) {
                    campusName = jsonObject.get(String.valueOf(campusId)).getAsString();
                    // A present id with an empty name blanks the label but keeps the stored id and
                    // name.
                    if (campusName != null && !campusName.isEmpty()) {
                        UserData.getInstance().setCampusName(campusName);
                        mShowSchoolText.setText(campusName);
                    } else {
                        mShowSchoolText.setText("");
                    }
                } else {
                    mShowSchoolText.setText("");
                    // An empty map leaves the label blank and the stored campus unchanged.
                    Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.entrySet().iterator();
                    if (iter.hasNext()) {
                        Map.Entry<String, JsonElement> entry = iter.next();
                        String firstCampusId = entry.getKey();
                        String firstCampusName = entry.getValue().getAsString();
                        UserData.getInstance().setCampusId(Integer.parseInt(firstCampusId));
                        campusName = firstCampusName;
                        UserData.getInstance().setCampusName(campusName);
                        mShowSchoolText.setText(campusName);
                    }
                }
            } else {
                mShowSchoolText.setText("");
                Iterator<Map.Entry<String, JsonElement>> iter = jsonObject.entrySet().iterator();
                if (iter.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iter.next();
                    String firstCampusId = entry.getKey();
                    String firstCampusName = entry.getValue().getAsString();
                    UserData.getInstance().setCampusId(Integer.parseInt(firstCampusId));
                    campusName = firstCampusName;
                    UserData.getInstance().setCampusName(campusName);
                    mShowSchoolText.setText(campusName);
                }
            }
        } else {
            mShowSchoolText.setText("");
        }

        // Re-applied on each call, and so on every resume.
        initImmersionBar();
    }


    @Override
    public void onChangeSchoolBtn() {
        // Both control buttons route through PhoneCodeActivity, passing the next step in the
        // nextAct extra, and finish this screen. Coming back therefore means a new instance, with
        // onCreate run again.
        Intent intent = new Intent(this, PhoneCodeActivity.class);
        intent.putExtra("nextAct", "changeSchool");
        startActivity(intent);
        finish();
    }


    @Override
    public void onClickControlBtn() {
        // Same route as onChangeSchoolBtn, with nextAct set to "control".
        Intent intent = new Intent(this, PhoneCodeActivity.class);
        intent.putExtra("nextAct", "control");
        startActivity(intent);
        finish();
    }

    private void queryStudentLessonTimeListByAiFace(String imgBase64, int bitmapSize) {
        // Asks for lesson times by sending the whole image with the campus id, whereas the V2
        // query sends the matched ids instead. On code 0 it stores the data, resets the retry
        // counter and starts the upload, just as V2 does.
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 22000, this, -1, null);

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());
        jsonObject.addProperty("faceContent", imgBase64);

        String url = "/st-education-server/manage/class/lessonTime/queryStudentLessonTimeListByAiFace";

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            campusJson = bodyJson.getAsJsonObject("data");

                            upLoadCount = 0;
                            saveImgToServer(imgBase64 ,bitmapSize);
                        } else {
                            String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    MsgTipManager.getInstance().dismissDialog();

                                    // Codes 2702 and 2704, and any other non-zero code, show the
                                    // message with the fail sound. Code 2703 shows dialog type 2
                                    // with no message text and no sound.
                                    switch (code) {
                                        case 2702:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                        case 2703:
                                            showMessageDialog(2, getResources().getString(R.string.popup_err_text_2), "");
                                            break;
                                        case 2704:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                        default:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                    }
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                            }
                        });
                    }
                });

    }


    private void addFaceAppLessonTimeAttendRecord(int studentId, int lessonTimeId, String className,String studentName ,String faceImageUrl) {

        // Final step of a check-in. It posts the chosen student and lesson with the uploaded image
        // URL, the upload platform and the registered resource id, which is 0 when registration
        // failed. The success dialog names the student and the class.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("studentId", studentId);
        jsonObject.addProperty("lessonTimeId", lessonTimeId);
        jsonObject.addProperty("faceImageUrl", faceImageUrl);
        jsonObject.addProperty("attendImgPlatform", uploadType);
        jsonObject.addProperty("faceImageId", serverImgId);

        String url = "/st-education-server/manage/class/lessonTime/addFaceAppLessonTimeAttendRecord";

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        MsgTipManager.getInstance().dismissDialog();

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            // data may be JSON null, in which case the score stays 0. The copy
                            // into finalScore is needed because the anonymous Runnable can only
                            // capture effectively final locals.
                            int score = 0;
                            if(bodyJson.get("data").isJsonNull() ==false){
                                score  =bodyJson.get("data").getAsInt();
                            }
                            int finalScore = score;

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    // Dialog type 0. The title joins the student name and
                                    // popup_show_text_1 with two spaces, and the class name is the
                                    // second line. A positive score plays the spoken announcement;
                                    // otherwise the plain sgin_ok sound plays.
                                    showMessageDialog(0, String.format("%s  %s",studentName , getResources().getString(R.string.popup_show_text_1)), className);
                                    if (finalScore > 0) {
                                        playFaceOk(finalScore);
                                    }else
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_ok);
                                }
                            });
                        } else {
                            String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    MsgTipManager.getInstance().dismissDialog();

                                    // Same code mapping as queryStudentLessonTimeListByAiFace:
                                    // 2703 is the only code without the fail sound.
                                    switch (code) {
                                        case 2702:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                        case 2703:
                                            showMessageDialog(2, getResources().getString(R.string.popup_err_text_2), "");
                                            break;
                                        case 2704:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                        default:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                    }
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mViewBg != null) {
                                    mViewBg.setVisibility(View.VISIBLE);
                                }

                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                            }
                        });
                    }
                });

    }


    private void uploadOtherFile(int type) {
        //最终组 班级 对象信息， 上传 资源 入库表
        serverImgId = 0;
        // Registers the uploaded image with the message server, under the upload group fetched in
        // onCreate, as fileType "4". It is tagged with company, campus, creator and the studentId
        // field as it stands at call time, since the pickers open only afterwards.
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
        jsonObject.addProperty("studentId", studentId);
        jsonObject.addProperty("createName", UserData.getInstance().getEmployeeName());
        jsonObject.addProperty("creator", UserData.getInstance().getAccountId());


        String url = "/st-msg-server/api/msg/resource/uploadOtherFile";

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        // On code 0 the returned id is kept for the attendance request. On any
                        // other code the picker still opens with serverImgId at 0, so attendance
                        // goes ahead without a registered resource. Only a transport failure stops
                        // the flow, with an error dialog.
                        if (code == 0) {
                            serverImgId = bodyJson.get("data").getAsInt();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSelectDialog(campusJson, type);
                                }
                            });
                        } else {
                            String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSelectDialog(campusJson, type);
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mViewBg != null) {
                                    mViewBg.setVisibility(View.VISIBLE);
                                }

                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                            }
                        });
                    }
                });

    }

    /*
     * base64 转换为图片
     * */
    private static Bitmap base64ToBitmap(String base64Data) {
        // Decodes with NO_WRAP. BitmapFactory returns null when the bytes are not a decodable
        // image.
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    private void saveImgToServer(String imgBase64 , int bitmapSize) {

        // Decodes the image string into a bitmap again for upload. The listener is registered on
        // the shared AliyunOSSUtils instance before asyncPutImage is called.
        Bitmap bitmap = base64ToBitmap(imgBase64);
        serverImgUrlList.clear();

        AliyunOSSUtils.getInstance().setUpLoadListener(new AliyunOSSUtils.UploadListener() {
            @Override
            public void onUpLoadComplete(String url, String sName, Long fileOssKey) {
                //相同组 的 入库服务.....
                uploadType = 1;

                serverImgFileUrl = url;
                serverImgFileName = sName;
                serverBitmapSize = bitmapSize;
                serverFileOssKey = fileOssKey;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadOtherFile(1);
                    }
                });
            }

            @Override
            public void onUpLoadFailure(String info) {
                // Worked case: the first failure raises upLoadCount from 0 to 1 and fetches fresh
                // credentials, and sendGetOssInfo calls this method again. A second failure finds
                // the count at 1 and falls back to BaiDuYunOSSUtils.
                if (upLoadCount < 1) {
                    upLoadCount += 1;
                    sendGetOssInfo(imgBase64 ,bitmapSize);
                } else {
                    saveImgToBaiDuYun(imgBase64 ,bitmapSize);
                }
            }
        });
        AliyunOSSUtils.getInstance().asyncPutImage("", bitmap);
    }

    //点击上传baidu
    private void saveImgToBaiDuYun(String imgBase64 ,int bitmapSize) {
        // Last upload path, reached after the second Aliyun failure or when credentials cannot be
        // fetched. Success mirrors saveImgToServer but sets uploadType to 2. Failure ends the
        // check-in with an error dialog that carries the listener's info text.
        Bitmap bitmap = base64ToBitmap(imgBase64);
        serverImgUrlList.clear();

        BaiDuYunOSSUtils.getInstance().setUpLoadListener(new BaiDuYunOSSUtils.UploadListener() {
            @Override
            public void onUpLoadComplete(String url, String sName ,Long fileOssKey) {
                //相同组 的 入库服务.....
                uploadType = 2;
                serverImgFileUrl = url;
                serverImgFileName = sName;
                serverBitmapSize = bitmapSize;
                serverFileOssKey = fileOssKey;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadOtherFile(1);
                    }
                });
            }

            @Override
            public void onUpLoadFailure(String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTipManager.getInstance().dismissDialog();
                        showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), "上传失败！" + info);
                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                    }
                });
            }
        });
        BaiDuYunOSSUtils.getInstance().asyncPutImage("", bitmap);
    }

    public void initImmersionBar() {
        // Uses the toolbar as the title bar, dark status bar text and the btn3 navigation bar
        // color, with keyboard handling enabled.
        ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(true).navigationBarColor(R.color.btn3).keyboardEnable(true).init();
    }

    private void showBackTip() {
        // The first back press shows a toast and opens a 2000 ms window. The Timer clears the flag
        // when it runs and then cancels itself. Presses 1.2 s apart exit; presses 2.5 s apart show
        // the toast twice.
        ToastUtil.showToast(getResources().getString(R.string.tip_code_err2));
        isSecondBackBtn = true;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                isSecondBackBtn = false;
            }
        }, 2000);
    }

    /**
     * Written by showBackTip's timer thread and read in onBackPressed on the UI thread.
     */
    private boolean isSecondBackBtn = false;

    @Override
    public void onBackPressed() {
        if (isSecondBackBtn == false) {
            showBackTip();
        } else {
            // System.exit ends the whole process rather than only finishing this activity.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        AppManager.getInstance().removeActivity(this);
    }

    // 获取 阿里云服务授权
    private void sendGetOssInfo(String imgBase64, int bitmapSize) {
        // Fetches temporary upload credentials after an Aliyun failure. On code 0 it passes the
        // key id, secret, security token, endpoint and bucket to the five-argument
        // AliyunOSSUtils.getInstance, then retries saveImgToServer with upLoadCount already at 1.
        // A non-zero code or a transport failure shows the message as a toast and switches to
        // BaiDuYunOSSUtils at once.
        JsonObject jsonObject = new JsonObject();

        String url = "/st-msg-server/msg/oss/getToken";
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        // The loading dialog opened by sendGetFaceSearchToken is closed here,
                        // before the retry upload starts.
                        MsgTipManager.getInstance().dismissDialog();
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = 0;

                        if (bodyJson == null || bodyJson.isJsonNull()) {
                            code = -1;
                        }

                        if (bodyJson.get("code").isJsonNull()) {
                            code = -2;
                        }


                        // A response whose code is JSON null shows a message dialog. Confirming
                        // opens LoginActivity and finishes this screen, and the other action exits
                        // the process. Unlike the matching branch in sendGetFaceSearchToken, the
                        // saved login preferences are not cleared here.
                        if (code < 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = "can not get code msg =" + url + "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]";
                                    LogUtils.e(getClass(), msg);
                                    ToastUtil.showToast(msg);
                                    MsgTipManager.getInstance().showMessageDialog(
                                            getResources().getString(R.string.tip_login_err4),
                                            getResources().getString(R.string.tip_set_school_title),
                                            dialog -> {
                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            },
                                            mActivity,
                                            -1,
                                            dialog -> System.exit(0));
                                }
                            });
                            // Returning here ends the upload chain without a fallback upload.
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

                            AliyunOSSUtils.getInstance(accessKeyId, accessKeySecret, securityToken, endpoint, publicBucketName);

                            saveImgToServer(imgBase64 ,bitmapSize);

                        } else {
                            String msg = bodyJson.get("msg").getAsString();

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");

                            runOnUiThread(() -> ToastUtil.showToast(msg));
                            saveImgToBaiDuYun(imgBase64 ,bitmapSize);
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                        saveImgToBaiDuYun(imgBase64 ,bitmapSize);
                    }
                });
    }


    // 获取 百度人脸AI服务授权
    private void sendGetFaceSearchToken(String imgBase64, int bitmapSize) {
        // Starts the network chain of a check-in by showing the loading dialog, which stays up
        // through the search and lesson query. It fetches the face search access token, stores it
        // in the static VarDef.faceToken and continues with sendGetFaceUserList.
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 30000, this, -1, null);

        JsonObject jsonObject = new JsonObject();

        String url = "/st-msg-server/msg/face/getFaceSearchToken";
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = 0;

                        if (bodyJson == null || bodyJson.isJsonNull()) {
                            code = -1;
                        }

                        if (bodyJson.get("code").isJsonNull()) {
                            code = -2;
                        }


                        // A null code shows the dialog whose confirm action clears the saved
                        // login_data and token preferences and opens LoginActivity. Other non-zero
                        // codes and transport failures close the loading dialog and show the
                        // error, with no sound.
                        if (code < 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = "can not get code msg =" + url + "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]";
                                    LogUtils.e(getClass(), msg);
                                    ToastUtil.showToast(msg);
                                    MsgTipManager.getInstance().showMessageDialog(
                                            getResources().getString(R.string.tip_login_err4),
                                            getResources().getString(R.string.tip_set_school_title),
                                            dialog -> {
                                                FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            },
                                            mActivity,
                                            -1,
                                            dialog -> System.exit(0));
                                }
                            });
                            return;
                        }

                        code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            // sendGetFaceUserList builds its URL from VarDef.faceToken, so the
                            // token must be stored before that call.
                            VarDef.faceToken = bodyJson.get("data").getAsString();

                            sendGetFaceUserList(imgBase64 ,bitmapSize);

                        } else {
                            String msg = bodyJson.get("msg").getAsString();

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");

                            runOnUiThread(() -> {
                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        runOnUiThread(() -> {
                            MsgTipManager.getInstance().dismissDialog();
                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), errorMsg);
                        });
                    }
                });
    }

    // 百度人脸搜索，匹配学员
    private void sendGetFaceUserList(String imgBase64 ,int bitmapSize) {
        // Calls the face search API directly, with no app headers; the token travels in the query
        // string. The search is limited to the group named by the campus id and asks for up to 10
        // users. userList is cleared first, so only this search's matches feed the lesson query
        // and the same-picture record.
        userList.clear();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("image_type", "BASE64");
        jsonObject.addProperty("group_id_list", "" + UserData.getInstance().getCampusId());
        jsonObject.addProperty("max_user_num", 10);
        jsonObject.addProperty("image" ,imgBase64);

        String url = Utils.faceApiUrl + "/rest/2.0/face/v3/search?access_token=" + VarDef.faceToken;
        OkHttpUtil.builder()
                .url(url)
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("error_code").getAsInt();

                        if (code == 0) {
                            JsonObject resultJson = bodyJson.get("result").getAsJsonObject();
                            JsonArray user_list = resultJson.getAsJsonArray("user_list");
                            int userLen = user_list.size();

                            // An empty user list records a failed action and shows the no-match
                            // message with the fail sound.
                            if (userLen <= 0) {
                                uploadFaceActionRecord(0, 0);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), "未查匹配到学员");
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                });
                                return;
                            }

                            // Keeps users scoring at least 80, drops repeated ids and preserves
                            // search order. For example, 101 at 92.5, 101 at 88 and 205 at 79.9
                            // give ["101"].
                            for (int i = 0; i < userLen; i++) {
                                JsonObject userJson = user_list.get(i).getAsJsonObject();
                                String user_id = userJson.get("user_id").getAsString();
                                if (userJson.get("score").getAsDouble() >= 80) {
                                    if (!userList.contains(user_id)) {
                                        userList.add(user_id);
                                    }
                                }
                            }

                            // If every user scored below 80, the result is handled like an empty
                            // search.
                            if (userList.size() < 1) {
                                uploadFaceActionRecord(0, 0);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), "未查匹配到学员");
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                });

                                return;
                            }

                            // Only the first kept id goes into the action record. A non-numeric id
                            // is recorded as 0, which uploadFaceActionRecord then leaves out.
                            String firstUserId = userList.get(0);

                            try{
                                int userId = Integer.parseInt(firstUserId);
                                uploadFaceActionRecord(1, userId);
                            }catch (Exception e){
                                uploadFaceActionRecord(1, 0);
                            }


                            queryStudentLessonTimeListByAiFaceV2(imgBase64, bitmapSize);
                        } else {
                            String msg = bodyJson.get("error_msg").getAsString();

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");
                            uploadFaceActionRecord(0, 0);

                            // Error code 222207 shows the same no-match message as an empty
                            // result. Other codes show popup_err_text_4 with the code and message.
                            // Each failure or no-match path uploads a failed action record before
                            // its dialog.
                            if (code == 222207) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), "未查匹配到学员");
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MsgTipManager.getInstance().dismissDialog();
                                        showMessageDialog(1, getResources().getString(R.string.popup_err_text_4), "错误码：" + code + ":" + msg);
                                        SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        uploadFaceActionRecord(0, 0);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                            }
                        });
                    }
                });
    }


    //人脸识别 上传 记录 到 服务器
    private void uploadFaceActionRecord(int result, int userId) {
        // Logs the search outcome to the report server: result 1 with the matched student, or 0
        // without. studentId is added only when positive, so an id of 0 leaves the field out.
        // Transport failures are ignored and non-zero codes are only logged, except 104000, which
        // shows the re-login dialog that clears saved login data.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("companyId", UserData.getInstance().getCompanyId());
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());
        jsonObject.addProperty("campusName", UserData.getInstance().getCampusName());
        jsonObject.addProperty("teacherId", UserData.getInstance().getEmployeeId());
        if (userId > 0) {
            jsonObject.addProperty("studentId", userId);
        }
        jsonObject.addProperty("result", result);

        String url = "/st-report-server/api/faceApp/uploadFaceActionRecord";
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code != 0) {
                            String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    switch (code) {
                                        case 104000:
                                            MsgTipManager.getInstance().showMessageDialog(
                                                    getResources().getString(R.string.tip_login_err4),
                                                    getResources().getString(R.string.tip_set_school_title),
                                                    dialog -> {
                                                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                        Intent intent = new Intent(mActivity, LoginActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    },
                                                    mActivity,
                                                    -1,
                                                    dialog -> System.exit(0));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                    }
                });
    }

    private void addStudentAttendRecordSamePic() {
        // Sent only when the search kept two or more users. For userList ["101","205"] and a
        // chosen student 205, it posts studentIdList ["101","205"] with studentId 205, the lesson
        // id and the image URL. The ids are added as JSON strings.
        int userCount = userList.size();

        if (userCount < 2) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        JsonArray userJA = new JsonArray();
        for (int i = 0; i < userCount; i++) {
            String userId = userList.get(i);
            userJA.add(userId);
        }

        jsonObject.addProperty("studentId", studentId);
        jsonObject.addProperty("lessonTimeId", lessonTimeId);
        jsonObject.addProperty("attendPic", serverImgFileUrl);
        jsonObject.add("studentIdList", userJA);

        String url = "/st-education-server/manage/lessonTime/attend/addStudentAttendRecordSamePic";
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code != 0) {
                            String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (code) {
                                        case 104000:
                                            MsgTipManager.getInstance().showMessageDialog(
                                                    getResources().getString(R.string.tip_login_err4),
                                                    getResources().getString(R.string.tip_set_school_title),
                                                    dialog -> {
                                                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                        Intent intent = new Intent(mActivity, LoginActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    },
                                                    mActivity,
                                                    -1,
                                                    dialog -> System.exit(0));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {

                    }
                });
    }

    private void queryStudentLessonTimeListByAiFaceV2(String imgBase64, int bitmapSize) {
        // Fetches lesson times for all kept user ids on the current campus. On code 0 the data
        // becomes campusJson, the retry counter is reset and the image upload starts, which leads
        // on to the pickers.
        JsonObject jsonObject = new JsonObject();
        JsonArray userJA = new JsonArray();
        int userCount = userList.size();

        for (int i = 0; i < userCount; i++) {
            String userId = userList.get(i);
            userJA.add(userId);
        }

        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());
        jsonObject.add("studentIdList", userJA);

        String url = "/st-education-server/manage/class/lessonTime/queryStudentLessonTimeListByAiFace/v2";

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            campusJson = bodyJson.getAsJsonObject("data");

                            upLoadCount = 0;
                            saveImgToServer(imgBase64 ,bitmapSize);
                        } else {
                            String msg = bodyJson.get("msg").getAsString();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mViewBg != null) {
                                        mViewBg.setVisibility(View.VISIBLE);
                                    }

                                    MsgTipManager.getInstance().dismissDialog();

                                    // Same mapping as queryStudentLessonTimeListByAiFace, plus
                                    // code 104000, which shows the re-login dialog that clears the
                                    // saved login_data and token.
                                    switch (code) {
                                        case 2702:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                        case 2703:
                                            showMessageDialog(2, getResources().getString(R.string.popup_err_text_2), "");
                                            break;
                                        case 2704:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                        case 104000:
                                            MsgTipManager.getInstance().showMessageDialog(
                                                    getResources().getString(R.string.tip_login_err4),
                                                    getResources().getString(R.string.tip_set_school_title),
                                                    dialog -> {
                                                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", "");
                                                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", "");

                                                        Intent intent = new Intent(mActivity, LoginActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    },
                                                    mActivity,
                                                    -1,
                                                    dialog -> System.exit(0));
                                            break;
                                        default:
                                            showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), msg);
                                            SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                                            break;
                                    }
                                }
                            });

                            LogUtils.e(getClass(), "sendLoginMsg code ="
                                    + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber()
                                    + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                showMessageDialog(1, getResources().getString(R.string.popup_err_text_1), errorMsg);
                                SoundPoolPlayer.getInstance().playShortResource(R.raw.sgin_fail);
                            }
                        });
                    }
                });

    }

    /**
     * Bitmap转换成base64字节的字符串数据
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 JPEG. Base64.DEFAULT inserts line breaks, so the returned string spans
        // several lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if(baos.toByteArray() == null){
            return null;
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    private void sendGetUpLoadResGroupInfo(){
        // Looks up the upload group config by itemCode resource_group and item value "3", and
        // stores its name and id in UserData for uploadOtherFile. Non-zero codes and transport
        // failures leave the stored values unchanged. On any successful response it also dismisses
        // MsgTipManager's current dialog.
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("itemCode", "resource_group");
        jsonObject.addProperty("itemValue","3");

        String url = "/st-operate-server/manage/config/theme/getItemInfoByValue";

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl(url))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        MsgTipManager.getInstance().dismissDialog();

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            JsonObject dataJson = bodyJson.getAsJsonObject("data");

                            String itemName = dataJson.get("itemName").getAsString();
                            int groupId= dataJson.get("id").getAsInt();

                            UserData.getInstance().m_strUpLoadResGroupName = itemName;
                            UserData.getInstance().m_iUpLoadResGroupId = groupId;

                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                    }
                });
    }

    private void playFaceOk(int score) {
        // Builds the clip list first, then plays it on a new PlayThread, which keeps the sleeps
        // between clips off the UI thread.
        getScorePlayInfo(score);
        Thread playThread = new PlayThread();
        playThread.start();
    }

    private void getScorePlayInfo(int score) {
        // The list always starts with sgin_ok_new. For a positive score, each character of
        // ConvertIntToChinese(score) adds the sound id that getSoundIdByStr returns for it, and
        // R.raw.ge ends the list; a three-character string gives five clips in total. A score of 0
        // or less gives sgin_ok_new followed by sgin_ok.
        playSoundsList.clear();
        playSoundsList.add(R.raw.sgin_ok_new);

        if (score > 0) {
            String scoreStr = SoundPoolPlayer.getInstance().ConvertIntToChinese(score);


            for (int i = 0; i < scoreStr.length(); i++) {
                char c = scoreStr.charAt(i);
                playSoundsList.add(SoundPoolPlayer.getInstance().getSoundIdByStr(c));
            }
            playSoundsList.add(R.raw.ge);
        } else {
            playSoundsList.add(R.raw.sgin_ok);
        }
    }

    /**
     * Plays the clips one after another, sleeping for each clip's length so they do not overlap.
     * It runs on its own thread because of the sleeps. An interrupt only cuts short the current
     * wait; playback continues with the next clip. It plays a copy of the list, which the next
     * check-in refills.
     */
    private class PlayThread extends Thread {
        @Override
        public void run() {
            for (Integer soundId : new ArrayList<>(playSoundsList)) {
                SoundPoolPlayer.getInstance().playShortResource(soundId);
                try {
                    // Thread.sleep treats the value from getSoundTime as milliseconds.
                    Thread.sleep(SoundPoolPlayer.getInstance().getSoundTime(soundId));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
