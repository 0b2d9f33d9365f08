/*
 * Runs the app's startup screen. Once permissions are granted it seeds a random liveness action,
 * configures and licenses the face SDK, fetches object-storage credentials and asks the server for
 * a newer version. After any update prompt it restores the saved session from shared preferences,
 * confirms the identity with the server, and waits out a short countdown. It then opens either the
 * login screen or a face detection screen. The flags isNeedUpdate, isNeedLogin and cutDownTime,
 * together with the single timer, link these asynchronous callbacks in that order.
 */
package com.teldefen.diandao.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.JiGouDataManager;
import com.teldefen.diandao.data.SchoolDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivityMainBinding;
import com.teldefen.diandao.logic.AliyunOSSUtils;
import com.teldefen.diandao.logic.HttpCallBack;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.logic.OkHttpUtils;
import com.teldefen.diandao.logic.QualityConfig;
import com.teldefen.diandao.logic.QualityConfigManager;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.uiBase.Dialog.OnDialogConfirmListener;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.RandomUtils;
import com.teldefen.diandao.utils.SoundPoolPlayer;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import listener.Md5CheckResultListener;
import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import update.UpdateAppUtils;

/**
 * Startup activity whose network callbacks pass control to one another through the fields below
 * rather than through return values.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Number of one-second ticks in the countdown. Scheduled at a 0 ms delay, a value of 2 gives
     * ticks at 0 s (2 to 1) and 1 s (1 to 0), so navigation starts after about one second.
     */
    private final int TIME_COUNT = 2;
    /**
     * Countdown value shared between the timer task and the callbacks that start it. Each tick
     * decrements it, and navigation happens once it reaches 0 or below.
     */
    private int cutDownTime = 1;
    /**
     * Campus id read from shared preferences. 0 means none was loaded, which lets server-supplied
     * values be used instead of it.
     */
    private int m_iSaveCampusId = 0;
    private int m_iSaveCompanyId = 0;
    /**
     * Single timer that drives the countdown. It is cancelled once the countdown ends, and a
     * cancelled java.util.Timer rejects any further schedule call.
     */
    private Timer timer = new Timer();
    /**
     * Download address handed to the updater. The version-check response overwrites it, together
     * with the title and content below, whenever it returns data.
     */
    private String apkUrl = "https://updates.example/client/app-release-1.0.2.apk";
    private String updateTitle = "发现新版本V2.0.0";
    private String updateContent = "1、Kotlin重构版\n2、支持自定义UI\n3、增加md5校验\n4、更多功能等你探索";
    /**
     * Passed to the updater as its force flag. It is set only when the server reports update type
     * 2.
     */
    private boolean isForceUpdate = false;
    /**
     * Decides whether getUpdateInfoBack shows the update dialog or moves on to restoring the
     * session.
     */
    private boolean isNeedUpdate = false;
    /**
     * Read when the countdown ends: true opens the login screen, false goes on to query the face
     * check type.
     */
    private boolean isNeedLogin = false;

    /**
     * Requests the runtime permissions before the base class creates the view. When all of them
     * are already granted, initialisation starts at once; otherwise it waits for
     * onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //6.0才用动态权限
        boolean isOk = requestPermissions(99);
        // super.onCreate runs in both branches, but delayInit runs only when nothing had to be
        // requested, so the permission callback is the only other way into it.
        if (isOk) {
            super.onCreate(savedInstanceState);
            delayInit();
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Class<ActivityMainBinding> getViewBinding() {
        return ActivityMainBinding.class;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the whole startup chain. addActionLive must come before initLicense, because
     * setFaceConfig copies MyApplication.livenessList into the SDK configuration.
     */
    protected void delayInit() {
        SoundPoolPlayer.getInstance();
        // Filling the shared liveness list here means the face config built next picks up this
        // session's action.
        addActionLive();
        // Returns early if the SDK was already licensed. The version check queued after it
        // eventually drives navigation through getUpdateInfoBack.
        initLicense();
        sendGetOssInfo();
        sendCheckVersionTwo();
    }

    /**
     * Replaces the shared liveness list with exactly one action chosen at random. Each value from
     * 0 to 5 maps to one action, for example 3 gives HeadLeft; any other value leaves the list
     * empty.
     */
    private void addActionLive() {
        // Clearing first stops actions from earlier launches piling up, since the list is static
        // and outlives this activity.
        MyApplication.livenessList.clear();
        int iRand = RandomUtils.randomInt(6);
        switch (iRand) {
            case 0:
                MyApplication.livenessList.add(LivenessTypeEnum.Eye);
                break;
            case 1:
                MyApplication.livenessList.add(LivenessTypeEnum.Mouth);
                break;
            case 2:
                MyApplication.livenessList.add(LivenessTypeEnum.HeadRight);
                break;
            case 3:
                MyApplication.livenessList.add(LivenessTypeEnum.HeadLeft);
                break;
            case 4:
                MyApplication.livenessList.add(LivenessTypeEnum.HeadUp);
                break;
            case 5:
                MyApplication.livenessList.add(LivenessTypeEnum.HeadDown);
                break;
        }
    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar;
    }

    /**
     * Restores the saved session from the "config" preferences. A non-empty token leads to the
     * saved login data being replayed; no token starts the countdown toward the login screen.
     */
    private void goOnShowUI() {
        String sToken = FileUtils.SharedPreferencesSelect(MyApplication.context, "config", "token");
        String loginData = FileUtils.SharedPreferencesSelect(MyApplication.context, "config", "login_data");
        String sCampusId = FileUtils.SharedPreferencesSelect(MyApplication.context, "config", "CampusId");
        String sCompanyId = FileUtils.SharedPreferencesSelect(MyApplication.context, "config", "companyId");

        // Saved ids must be decimal strings, because Integer.parseInt throws NumberFormatException
        // on anything else. An empty or missing value leaves the field at 0, which later code
        // reads as "use the server's value".
        if (sCampusId != null && !sCampusId.isEmpty()) {
            m_iSaveCampusId = Integer.parseInt(sCampusId);
            UserData.getInstance().setCampusId(m_iSaveCampusId);
        }

        if (sCompanyId != null && !sCompanyId.isEmpty()) {
            m_iSaveCompanyId = Integer.parseInt(sCompanyId);
            UserData.getInstance().setCompanyId(m_iSaveCompanyId);
        }

        // The token only decides the branch. The stored login_data JSON is what InitLoginInfo
        // actually parses, so both preferences need to be present together.
        if (sToken != null && !sToken.isEmpty()) {
            InitLoginInfo(loginData);
        } else {
            // Example: with no token, cutDownTime becomes 2, the ticks at 0 s and 1 s bring it to
            // 0, and LoginActivity opens.
            isNeedLogin = true;
            cutDownTime = TIME_COUNT;
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Either shows the update dialog or moves on to goOnShowUI. It is called on the UI thread from
     * the version-check callbacks, and again from the dialog's cancel button.
     */
    private void getUpdateInfoBack() {
        // The flag is set by sendCheckVersionTwo. When it is false, for example after a failed
        // request, startup goes straight on to the session restore.
        if (isNeedUpdate) {
            //设置 UpdateConfig 配置
            UpdateConfig updateConfig = new UpdateConfig();
            updateConfig.setCheckWifi(true);
            updateConfig.setNeedCheckMd5(true);
            updateConfig.setAlwaysShow(true);
            // Taken from the server's update type: 2 makes the dialog forced, 1 leaves it
            // optional.
            updateConfig.setForce(isForceUpdate);
            updateConfig.isShowNotification();
            updateConfig.setAlwaysShowDownLoadDialog(true);
            updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);

            //设置 UiConfig 对象，使用简洁样式
            UiConfig uiConfig = new UiConfig();
            uiConfig.setUiType("SIMPLE");

            UpdateAppUtils.getInstance()
                    .apkUrl(apkUrl)
                    .updateTitle(updateTitle)
                    .updateContent(updateContent)
                    .uiConfig(uiConfig)
                    .updateConfig(updateConfig)
                    .setMd5CheckResultListener(new Md5CheckResultListener() {
                        @Override
                        public void onResult(boolean result) {

                        }
                    })
                    .setCancelBtnClickListener(new OnBtnClickListener() {
                        // Cancelling clears the update flag and calls this method again, which now
                        // takes the else branch and continues into goOnShowUI, so declining the
                        // update does not stall startup.
                        @Override
                        public boolean onClick() {
                            isNeedUpdate = false;
                            getUpdateInfoBack();
                            return false;
                        }
                    })
                    .setUpdateDownloadListener(new UpdateDownloadListener() {
                        @Override
                        public void onStart() {
                            Log.d(TAG, "setUpdateDownloadListener  onStart");
                        }

                        @Override
                        public void onDownload(int progress) {
                            Log.d(TAG, "setUpdateDownloadListener  onDownload  progress=" + progress);
                        }

                        @Override
                        public void onFinish() {
                            Log.d(TAG, "setUpdateDownloadListener  onFinish ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "setUpdateDownloadListener  onError");
                        }
                    })
                    .update();
        } else {
            // Control only reaches the session restore once no update is pending, so login and
            // navigation always come after the update decision.
            goOnShowUI();
        }
    }

    @Override
    protected void setListener() {
    }

    /**
     * Called on every tick with the decremented count, and acts only once the count reaches 0 or
     * below. Example: a count of 1 does nothing, and 0 cancels the timer and navigates.
     */
    private void showCutDownTime(int time) {
        if (time <= 0) {
            // Cancelling before navigating stops later ticks from starting a second activity or
            // sending a second request.
            timer.cancel();
            // isNeedLogin is set by whichever path scheduled the timer: no saved token, or the
            // identity request failing or returning a non-zero code.
            if (isNeedLogin) {
                // 需要登录
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                sendGetFaceType();
            }

        }
    }

    /**
     * Countdown tick. A TimerTask can be scheduled only once, so each path into the countdown
     * schedules this instance at most once.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            // Timer runs tasks on its own background thread, so the decrement and any navigation
            // are posted to the main looper, where starting activities and touching the view are
            // allowed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // Because the decrement happens on the main thread, cutDownTime is only ever
                    // changed there by ticks, which keeps them in order.
                    cutDownTime--;
                    showCutDownTime(cutDownTime);
                }
            });
        }
    };

    /**
     * Posts the current campus id to the sign-rules endpoint. On success it stores the token, the
     * ids (unless saved ones exist), the campus name and the two attendance intervals in UserData,
     * then opens FaceActivity and closes this screen.
     */
    private void sendGetSignInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());

        OkHttpUtils.getInstance().PostWithJson(Utils.getSendMsgUrl("/st-education-server/manage/rules/querySignRules"),
                jsonObject.toString(), new HttpCallBack() {
                    @Override
                    public void onLoadingBefore(Request request) {

                    }

                    @Override
                    public void onSuccess(Response response) {
                        try {
                            String dataString = response.body().string();
                            JsonObject data = JsonParser.parseString(dataString).getAsJsonObject();
                            String token = data.get("token").getAsString();
                            UserData.getInstance().setToken(token);

                            // A non-zero saved id takes priority, so the response's company and
                            // campus ids are applied only when none was restored from preferences.
                            if (m_iSaveCompanyId == 0) {
                                int companyId = data.get("companyId").getAsInt();
                                UserData.getInstance().setCompanyId(companyId);
                            }

                            if (m_iSaveCampusId == 0) {
                                int campusId = data.get("campusId").getAsInt();
                                UserData.getInstance().setCampusId(campusId);
                            }

                            String campusName = data.get("campusName").getAsString();
                            int attendIntervalTime = data.get("attendIntervalTime").getAsInt();
                            int nextAttendIntervalTime = data.get("nextAttendIntervalTime").getAsInt();
                            UserData.getInstance().setCampusName(campusName);
                            UserData.getInstance().setAttendIntervalTime(attendIntervalTime);
                            UserData.getInstance().setNextAttendIntervalTime(nextAttendIntervalTime);

                            // The activity switch happens only after every field has parsed. A
                            // missing field throws before this point and the screen stays open.
                            Intent intent = new Intent(getmActivity(), FaceActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    // Reads the error body and discards it, which consumes the response without
                    // acting on it.
                    @Override
                    public void onError(Response response) {
                        try {
                            Objects.requireNonNull(response.body()).string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Set only by the SDK success callback, on the UI thread, and it keeps initLicense from
     * initialising twice.
     */
    boolean mIsInitSuccess = false;

    /**
     * Applies the face configuration, then registers the licence with the face SDK. Without a
     * quality configuration it logs an error and stops before initialising, leaving mIsInitSuccess
     * false.
     */
    private void initLicense() {
        if (mIsInitSuccess) {
            return;
        }
        // The configuration has to be in place before initialize, since the SDK is handed this
        // config before licensing.
        boolean success = setFaceConfig();
        if (!success) {
            Log.e(TAG, "初始化失败 = json配置文件解析出错");
            return;
        }
        // 为了android和ios 区分授权，appId=appname_face_android ,其中appname为申请sdk时的应用名
        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android",
                new IInitCallback() {
                    // Both callbacks update the flag through runOnUiThread, so it is only written
                    // on the main thread.
                    @Override
                    public void initSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "初始化成功");
                                mIsInitSuccess = true;
                            }
                        });
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
                                mIsInitSuccess = false;
                            }
                        });
                    }
                });
    }

    /**
     * Fills the SDK's FaceConfig from the quality file for MyApplication.qualityLevel plus fixed
     * thresholds, then stores it back in the SDK. It returns false before any setter runs when no
     * quality config can be read.
     */
    private boolean setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 质量等级
        int qualityLevel = MyApplication.qualityLevel;
        QualityConfigManager manager = QualityConfigManager.getInstance();
        manager.readQualityFile(getApplicationContext(), qualityLevel);
        QualityConfig qualityConfig = manager.getConfig();
        // readQualityFile leaves getConfig null when the level's file cannot be loaded, and
        // initLicense treats that as a parse failure.
        if (qualityConfig == null) {
            return false;
        }

        // 模糊度
        config.setBlurnessValue(qualityConfig.getBlur());
        // 光照最低阈值
        config.setBrightnessValue(qualityConfig.getMinIllum());
        // 亮度最高阈值
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 左眼遮挡
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 右眼遮挡
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 鼻子遮挡
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 嘴巴遮挡
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 左脸颊遮挡
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 右脸颊遮挡
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 下颚遮挡
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 头部姿态角度（pitch,度）
        config.setHeadPitchValue(qualityConfig.getPitch());
        // 头部姿态角度（yaw ,度）
        config.setHeadYawValue(qualityConfig.getYaw());
        // 头部姿态角度（roll,度）
        config.setHeadRollValue(qualityConfig.getRoll());
        // 人脸最小检测尺寸
        config.setMinFaceSize(200);
        // 人脸检测阈值
        config.setNotFaceValue(0.6f);
        // 闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 原图缓存数量
        config.setCacheImageNum(3);
        // 设置活体动作列表
        config.setLivenessTypeList(MyApplication.livenessList);
        // 活体动作是否随机
        config.setLivenessRandom(MyApplication.isLivenessRandom);
        // 设置提示音开关
        config.setSound(MyApplication.isOpenSound);
        // 原图缩放比例
        config.setScale(1.0f);
        // 抠图宽，高
        config.setCropHeight(640);
        config.setCropWidth(480);
        //扩大检测区域
        config.setEnlargeRatio(1.5f);
        // 加密类型
        config.setSecType(0);
        // 检测超时
        config.setTimeDetectModule(60000);
        // 人脸meanIpd 占ScreenWidth 比率
        config.setFaceFarRatio(0.4f);
        // 人脸meanIpd 占ScreenWidth 比率
        config.setFaceClosedRatio(1f);
        // The modified config is written back explicitly, so the SDK uses these values from then
        // on.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    /**
     * Collects camera and storage permissions that are not yet granted and requests them all at
     * once. It returns true only when nothing had to be requested; below Android 6.0 there are no
     * runtime permissions, so it returns true.
     */
    public boolean requestPermissions(int requestCode) {
        boolean isAllGranted = true;
        try {
            // Runtime permission checks exist only from API 23 (M) upward; earlier versions grant
            // at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<String> requestPermissionList = new ArrayList<>();
                int i = checkSelfPermission(Manifest.permission.CAMERA);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionList.add(Manifest.permission.CAMERA);
                }
                i = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                i = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (i != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                // Example: with the camera granted and both storage permissions missing, the array
                // holds those two names, a request goes out with this code, and the method returns
                // false.
                if (requestPermissionList.size() >= 1) {
                    String[] requestArray = new String[requestPermissionList.size()];
                    for (i = 0; i < requestArray.length; i++) {
                        requestArray[i] = requestPermissionList.get(i);
                    }
                    requestPermissions(requestArray, requestCode);
                    // Returning false makes onCreate skip delayInit, which then waits for
                    // onRequestPermissionsResult instead.
                    isAllGranted = false;
                } else {
                    isAllGranted = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAllGranted;
    }

    /**
     * Handles the result of the request made in onCreate. A denied first result shows a dialog
     * whose confirm button ends the process; otherwise startup continues with delayInit.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 99 is the code onCreate passes to requestPermissions, so results for other codes go
        // straight to the base class.
        if (requestCode == 99) {
            int len = grantResults.length;
            for (int i = 0; i < len; i++) {
                // Only index 0 is examined. It holds the camera result whenever the camera was
                // among the permissions requested, because the camera is added to the list first.
                if (i == 0) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        MsgTipManager.getInstance().showMessageDialog("相机使用授权失败，软件无法正常使用！",
                                getResources().getString(R.string.tip_set_school_title), new OnDialogConfirmListener() {
                                    @Override
                                    public void onDialogConfirmListener(AlertDialog dialog) {
                                        System.exit(0);
                                    }
                                }, this, -1, null);
                        return;
                    }
                }
            }
            // An empty results array skips the loop and still reaches delayInit.
            delayInit();
        }
        // The base class is not called on the denial path, because of the early return above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fetches temporary object-storage credentials. On a zero code they are passed to
     * AliyunOSSUtils.getInstance; any other code, or a null body, is logged and shown as a toast.
     */
    private void sendGetOssInfo() {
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
                        MsgTipManager.getInstance().dismissDialog();
                        // 根据请求的数据进行解析即可
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        // A response whose "code" is JSON null keeps code at -1, which takes the
                        // error branch below.
                        if (!bodyJson.isJsonNull()) {
                            int code = -1;
                            // The explicit null check matters because JsonNull.getAsInt throws.
                            if (!bodyJson.get("code").isJsonNull())
                                code = bodyJson.get("code").getAsInt();
                            if (code == 0) {  // 获取成功
                                JsonObject dataJson = bodyJson.getAsJsonObject("data");
                                String accessKeyId = dataJson.get("accessKeyId").getAsString();
                                String accessKeySecret = dataJson.get("accessKeySecret").getAsString();
                                String securityToken = dataJson.get("securityToken").getAsString();
                                String publicBucketName = dataJson.get("publicBucketName").getAsString();
                                String endpoint = dataJson.get("endpoint").getAsString();
                                // The five fields are passed straight into the OSS helper's
                                // instance accessor, where they set up its uploader.
                                AliyunOSSUtils.getInstance(accessKeyId,accessKeySecret,securityToken,endpoint,publicBucketName);
                            } else {
                                String msg = bodyJson.get("msg").getAsString();
                                // Element 2 of the current thread's stack trace is used to tag the
                                // log with a file name and line number.
                                LogUtils.e(getClass(), "getToken code =" + code + ",msg =" + msg +
                                        "[" + Thread.currentThread().getStackTrace()[2].getFileName() +
                                        "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                                runOnUiThread(() -> ToastUtil.showToast(msg));
                            }
                        } else {
                            String msg = "sendGetOssInfo bodyJson.isJsonNull(),msg =/st-msg-server/msg/oss/getToken[" +
                                    Thread.currentThread().getStackTrace()[2].getFileName() +
                                    "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]";
                            LogUtils.e(getClass(), msg);
                            runOnUiThread(() -> ToastUtil.showToast(msg));
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                    }
                });
    }

    /**
     * Rebuilds the logged-in state from the login JSON saved in preferences, stores it in UserData
     * and the company and school managers, saves the token again, then calls sendChangeTemporary.
     * Only a code of 0 goes on to that request.
     */
    private void InitLoginInfo(String data) {
        JsonElement jsonElement = JsonParser.parseString(data);
        JsonObject bodyJson = jsonElement.getAsJsonObject();
        // get("code") and the fields below must be present, since getAsInt or getAsString on a
        // missing member throws before any state is changed.
        int code = bodyJson.get("code").getAsInt();
        if (code == 0) {
            JsonObject dataJson = bodyJson.getAsJsonObject("data");
            String accountCode = dataJson.get("accountCode").getAsString();
            int accountId = dataJson.get("accountId").getAsInt();
            String accountName = dataJson.get("accountName").getAsString();
            String accountPhone = dataJson.get("accountPhone").getAsString();
            String accountPin = dataJson.get("accountPin").getAsString();

            String accountUrl = "";
            // accountUrl is the only field here that tolerates JSON null; it then falls back to an
            // empty string.
            if (!dataJson.get("accountUrl").isJsonNull()) {
                accountUrl = dataJson.get("accountUrl").getAsString();
            }
            int companyId = dataJson.get("companyId").getAsInt();
            JsonObject campusMap = dataJson.getAsJsonObject("campusMap");
            JsonArray companyList = dataJson.getAsJsonArray("companyList");
            String companyName = dataJson.get("companyName").getAsString();
            int defaultCampus = dataJson.get("defaultCampus").getAsInt();
            String token = dataJson.get("token").getAsString();
            int employeeId = dataJson.get("employeeId").getAsInt();
            String employeeName = dataJson.get("employeeName").getAsString();

            // The company list is stored before the company choice below, so onCompanyChange can
            // find the saved company in it.
            UserData.getInstance().setCompanyList(companyList);
            JiGouDataManager.getInstance().onSetJiGouDataList(companyList);
            UserData.getInstance().setAccountCode(accountCode);
            UserData.getInstance().setAccountId(accountId);
            UserData.getInstance().setAccountName(accountName);
            UserData.getInstance().setAccountPhone(accountPhone);
            UserData.getInstance().setAccountPin(accountPin);
            UserData.getInstance().setAccountUrl(accountUrl);
            // With no saved company, the login's company, name and campus map are used. With a
            // saved one, onCompanyChange switches UserData to it and the school list is rebuilt
            // from the campus map it produced.
            if (m_iSaveCompanyId == 0) {
                UserData.getInstance().setCompanyId(companyId);
                UserData.getInstance().setCompanyName(companyName);
                UserData.getInstance().setCampusMap(campusMap);
                SchoolDataManager.getInstance().onSetSchoolDataList(campusMap);
            } else {
                UserData.getInstance().onCompanyChange(m_iSaveCompanyId);
                SchoolDataManager.getInstance().onSetSchoolDataList(UserData.getInstance().getCampusMap());
            }

            // Example: a saved campus of 0 uses defaultCampus from the login data, while a saved
            // campus of 12 keeps 12.
            if (m_iSaveCampusId == 0) {
                UserData.getInstance().setCampusId(defaultCampus);
            } else {
                UserData.getInstance().setCampusId(m_iSaveCampusId);
            }

            // The token is written back to preferences so the next launch takes the restore branch
            // in goOnShowUI again.
            UserData.getInstance().setToken(token);
            FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", token);
            LogUtils.e(getClass(), "token saved");
            UserData.getInstance().setEmployeeId(employeeId);
            UserData.getInstance().setEmployeeName(employeeName);

            // Only sent after UserData holds the account id, company id, token and account code,
            // since the request reads all four.
            sendChangeTemporary();
        }
    }

    /**
     * Confirms the restored account and company with the permission server, then starts the
     * countdown. Success leads on to the face check, while a non-zero code or a failed request
     * leads to the login screen.
     */
    private void sendChangeTemporary() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accountId", UserData.getInstance().getAccountId());
        jsonObject.addProperty("companyId", UserData.getInstance().getCompanyId());

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-permission-server/outer/permission/changeIdentity/face/app/temporary"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        MsgTipManager.getInstance().dismissDialog();
                        // 根据请求的数据进行解析即可
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        // All three outcomes start the same timer task, so the countdown begins
                        // exactly once from this request.
                        if (code == 0) {
                            isNeedLogin = false;
                            // Resetting to 2 gives about a one-second pause before sendGetFaceType
                            // runs.
                            cutDownTime = TIME_COUNT;
                            timer.schedule(task, 0, 1000);
                        } else {
                            // cutDownTime is left as it is here. Starting from its initial 1, the
                            // first tick brings it to 0 and LoginActivity opens right away.
                            isNeedLogin = true;
                            timer.schedule(task, 0, 1000);
                            if (!bodyJson.get("msg").isJsonNull()) {
                                String msg = bodyJson.get("msg").getAsString();
                                LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg);
                                runOnUiThread(() -> ToastUtil.showToast(msg));
                            }
                        }
                    }

                    // A network failure is treated like a rejection: the login screen opens and
                    // the error text is shown as a toast.
                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        isNeedLogin = true;
                        timer.schedule(task, 0, 1000);
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                    }
                });
    }

    /**
     * Asks the server which face check to use and opens the matching screen. A positive state
     * selects plain face detection, while zero, a negative state, a non-zero code or a failed
     * request all select liveness detection.
     */
    private void sendGetFaceType() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("itemCode", "education_attend");
        jsonObject.addProperty("itemValue", 8);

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
                        MsgTipManager.getInstance().dismissDialog();
                        // 根据请求的数据进行解析即可
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        // The choice is stored in the static MyApplication.isActionLive, so later
                        // screens can read the same mode.
                        if (code == 0) {
                            JsonObject dataJson = bodyJson.getAsJsonObject("data");
                            int iFaceType = dataJson.get("state").getAsInt();
                            // Example: state 1 leads to FaceDetectExpActivity, while state 0 leads
                            // to FaceLivenessExpActivity.
                            if (iFaceType > 0) {
                                //人脸检测
                                MyApplication.isActionLive = false;
                            } else {
                                //人脸活体检测
                                MyApplication.isActionLive = true;
                            }
                        } else {
                            // 默认是活体检测
                            MyApplication.isActionLive = true;
                        }
                        // Starting the next activity and finishing this one are posted to the UI
                        // thread.
                        mActivity.runOnUiThread(()->{
                            Intent intent = null;
                            if (!MyApplication.isActionLive) {
                                intent = new Intent(mActivity, FaceDetectExpActivity.class);
                            } else {
                                intent = new Intent(mActivity, FaceLivenessExpActivity.class);
                            }
                            startActivity(intent);
                            finish();
                        });
                    }

                    // Failure falls back to liveness detection, so startup still leaves this
                    // screen.
                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // 默认是活体检测
                        MyApplication.isActionLive = true;
                        mActivity.runOnUiThread(()->{
                            Intent intent = null;
                            if (!MyApplication.isActionLive) {
                                intent = new Intent(mActivity, FaceDetectExpActivity.class);
                            } else {
                                intent = new Intent(mActivity, FaceLivenessExpActivity.class);
                            }
                            startActivity(intent);
                            finish();
                        });
                    }
                });
    }

    /**
     * Sends the device type, installed version name and client type to the version endpoint. The
     * reply sets the update flags and text, and both outcomes end in getUpdateInfoBack on the UI
     * thread, which continues startup.
     */
    private void sendCheckVersionTwo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device", 4);
        jsonObject.addProperty("version", MyApplication.getVersionName());
        jsonObject.addProperty("clientName", 3);

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl_1("/st-front-operate-server/front/pm/checkVersionTwo"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        MsgTipManager.getInstance().dismissDialog();
                        // 根据请求的数据进行解析即可
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            // A zero code with null data leaves the update flags unchanged, so the
                            // update dialog is skipped.
                            if (!bodyJson.get("data").isJsonNull()) {
                                JsonObject upGradeJson = bodyJson.getAsJsonObject("data");
                                int upgradeStatus = upGradeJson.get("upgradeStatus").getAsInt();
                                String url = upGradeJson.get("url").getAsString();
                                int updateType = upGradeJson.get("updateType").getAsInt();
                                String version = upGradeJson.get("version").getAsString();
                                String tips = upGradeJson.get("tips").getAsString();
                                // The update type below can clear isNeedUpdate again:
                                // upgradeStatus 1 with updateType 0 still means no update.
                                if (upgradeStatus == 1) { //1 需要更新 0 不需要更新
                                    isNeedUpdate = true;
                                }

                                apkUrl = url;
                                updateTitle = "发现新版本:" + version;
                                updateContent = tips;
                                // Example: upgradeStatus 1 with updateType 2 gives a required,
                                // forced update, and with updateType 1 an optional one. Other type
                                // values leave isForceUpdate unchanged.
                                if (updateType == 0) {//0 不升级 1 建议升级 2 强制升级
                                    isNeedUpdate = false;
                                } else if (updateType == 1) {
                                    isForceUpdate = false;
                                } else if (updateType == 2) {
                                    isForceUpdate = true;
                                }
                            }
                        } else {
                            isNeedUpdate = false;
                        }
                        // Continuing on the UI thread is needed because the update dialog and the
                        // navigation that follows touch views.
                        mActivity.runOnUiThread(() -> {
                            getUpdateInfoBack();
                        });
                    }

                    // An unreachable version server is treated as "no update", so startup
                    // continues.
                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        mActivity.runOnUiThread(() -> {
                            isNeedUpdate = false;
                            getUpdateInfoBack();
                        });
                    }
                });
    }

    /**
     * Looks up the resource group for uploads and stores its name and id directly in UserData's
     * public fields. A non-zero code or a failed request leaves them unchanged.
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
                        MsgTipManager.getInstance().dismissDialog();
                        // 根据请求的数据进行解析即可
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            JsonObject dataJson = bodyJson.getAsJsonObject("data");
                            String itemName = dataJson.get("itemName").getAsString();
                            int groupId = dataJson.get("id").getAsInt();
                            // These are plain field writes with no setter, so readers see whatever
                            // the most recent successful response stored.
                            UserData.getInstance().m_strUpLoadResGroupName = itemName;
                            UserData.getInstance().m_iUpLoadResGroupId = groupId;
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {

                    }
                });
    }

}
