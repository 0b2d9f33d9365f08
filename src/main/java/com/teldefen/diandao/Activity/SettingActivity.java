/*
 * Settings screen that shows the company name, changes the log level and logs the user out. Its
 * other job is uploading the log file from FileLog.getUpLoadFilePath. The upload goes first to
 * AliyunOSSUtils; one failure triggers a credential fetch and a retry, and a second failure or a
 * failed fetch switches to BaiDuYunOSSUtils. Whichever uploader finishes puts an https URL in
 * serverImgUrlList, and saveClientUploadLog then posts the file's metadata to the log server.
 * upLoadCount, uploadType and serverImgUrlList carry state between these asynchronous callbacks.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivitySettingBinding;
import com.teldefen.diandao.logic.AliyunOSSUtils;
import com.teldefen.diandao.logic.BaiDuYunOSSUtils;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.FileLog;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import top.androidman.SuperButton;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {


    private SuperButton backBtn;
    private TextView toolTitleText;

    private CardView selectJiGouBtn;
    private CardView setSignRuleBtn;
    private CardView setPhoneCodeBtn;
    private TextView jiGouNameText;
    private Switch logSwitch;
    private CardView quitBtn;

    private TextView textUpLoadBtn;

    /**
     * Number of Aliyun retries already made; it is not reset between uploads while this activity
     * lives.
     */
    private int upLoadCount = 0;
    /**
     * Set to 1 when AliyunOSSUtils finishes an upload and to 2 when BaiDuYunOSSUtils does.
     */
    private int uploadType = 1;

    /**
     * Holds at most the URL of the current upload; saveClientUploadLog reads only index 0.
     */
    private List<String> serverImgUrlList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected Class<ActivitySettingBinding> getViewBinding() {
        return ActivitySettingBinding.class;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar.toolbar;
        backBtn = binding.toolbar.titleBackBtn;
        toolTitleText = binding.toolbar.titleText;

        jiGouNameText = binding.settingNowJigou;
        selectJiGouBtn = binding.selectJigouBtn;
        setSignRuleBtn = binding.signBtn;
        setPhoneCodeBtn = binding.settingBtn;
        quitBtn = binding.outBtn;

        toolTitleText.setText(getResources().getString(R.string.setting_text1));

        logSwitch = binding.switchMoveInfo;

        textUpLoadBtn = binding.upLoadBtn;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once in initView, so returning from a screen opened
        // here shows the current UserData value.
        jiGouNameText.setText(UserData.getInstance().getCompanyName());

        // logType is a numeric string; "1" checks the switch and any other number leaves it off.
        if (Integer.parseInt(MyApplication.logType) == 1){
            logSwitch.setChecked(true);
        }else {
            logSwitch.setChecked(false);
        }
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(view -> finish());

        selectJiGouBtn.setOnClickListener(view -> openSelectJiGou());

        setSignRuleBtn.setOnClickListener(view -> openSettingSignRule());

        setPhoneCodeBtn.setOnClickListener(view -> openSettingPhoneCode());

        quitBtn.setOnClickListener(view -> clickQuitBtn());

        // Each toggle updates the in-memory flag and LogUtils verbosity and persists the value as
        // "1" or "0", so onResume reads the same state back.
        logSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked){
                MyApplication.logType = "1";
                LogUtils.isMoreDebug = true;

            }else{
                MyApplication.logType = "0";
                LogUtils.isMoreDebug = false;
            }
            FileUtils.SharedPreferencesSave(MyApplication.context,
                    "config",
                    "logType",
                    MyApplication.logType);
        });

        textUpLoadBtn.setOnClickListener(view -> {
            // The loading dialog opens before the chain starts; each terminal branch of the chain
            // later calls dismissDialog.
            MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text),
                    "",30000,SettingActivity.this, -1,null);

            saveImgToServer();
        });
    }

    private void openSelectJiGou(){
        Intent intent = new Intent(this, SelectJiGouActivity.class);
        startActivity(intent);
    }

    private void openSettingSignRule(){
        Intent intent = new Intent(this, SettingRuleActivity.class);
        startActivity(intent);
    }

    private void openSettingPhoneCode(){
        Intent intent = new Intent(this, ChangePhoneCodeActivity.class);
        startActivity(intent);
    }

    private void clickQuitBtn(){
        MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_setting_msg1),
                getResources().getString(R.string.tip_set_school_title),dialog -> {
            // Both login_data and token are blanked before LoginActivity opens, and finish removes
            // settings from the back stack.
            FileUtils.SharedPreferencesSave(MyApplication.context,
                    "config",
                    "login_data",
                    "");

            FileUtils.SharedPreferencesSave(MyApplication.context,
                    "config",
                    "token",
                    "");

            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        },SettingActivity.this, -1,dialog -> { });

    }

    private void saveImgToServer(){
        // Cleared first so a retry after a failed attempt cannot leave an older URL at index 0.
        serverImgUrlList.clear();
        List<String> urls = new ArrayList<>();
        urls.add(FileLog.getUpLoadFilePath());
        AliyunOSSUtils.getInstance().setUpLoadListener(new AliyunOSSUtils.UploadListener() {
            @Override
            public void onUpLoadComplete(String url, String sName, Long fileOssKey) {
                uploadType = 1;
                // turn "http" into "https"
                StringBuffer stringBuffer = new StringBuffer(url);
                if (url.startsWith("http:")) {
                    stringBuffer = stringBuffer.insert(4,"s");
                }
                serverImgUrlList.add(stringBuffer.toString());

                saveClientUploadLog();
            }

            @Override
            public void onUpLoadFailure(String info) {

                // Worked case: upLoadCount is 0, so the first failure sets it to 1 and fetches
                // credentials; a second failure finds 1, which is not less than 1, and falls back
                // to BaiDu.
                if (upLoadCount < 1){
                    upLoadCount++;
                    sendGetOssInfo();
                }else {
                    saveImgToBaiDuYun();
                }
            }
        });

        // Only the single-upload listener set above is kept; a one-entry list is then handed to
        // uploadFiles.
        AliyunOSSUtils.getInstance().setMultipleUploadListener(null);
        AliyunOSSUtils.getInstance().uploadFiles(urls);
    }

    /**
     * Requests temporary OSS credentials. On code 0 they go to AliyunOSSUtils and the upload is
     * started again; an error code or a network failure sends the upload to BaiDu.
     */
    private void sendGetOssInfo(){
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
                        // Dismissed as soon as any reply arrives, so a retry that follows runs
                        // without the loading dialog.
                        MsgTipManager.getInstance().dismissDialog();
                        JsonElement jsonElement = JsonParser.parseString(data);
                        // A body that is not a JSON object maps to code -1 and an object without
                        // "code" maps to -2; both negative values end in the dialog below.
                        JsonObject bodyJson = jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : null;
                        int code = 0;
                        if (bodyJson == null || bodyJson.isJsonNull()){
                            code = -1;
                        } else if (bodyJson.get("code") == null || bodyJson.get("code").isJsonNull()){
                            code = -2;
                        }

                        if (code < 0){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stack frame 2 of the UI thread supplies the file name and
                                    // position that tag the logged and toasted message.
                                    String msg = "can not get code msg =/st-msg-server/msg/oss/getToken["
                                            + Thread.currentThread().getStackTrace()[2].getFileName() + ","
                                            + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]";
                                    LogUtils.e(getClass(),msg);
                                    ToastUtil.showToast(msg);

                                    // Confirming sends the user to LoginActivity and closes
                                    // settings; cancelling calls System.exit(0).
                                    MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_login_err4),
                                            getResources().getString(R.string.tip_set_school_title),dialog -> {
                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                            },mActivity, -1,dialog -> System.exit(0));
                                }
                            });
                            return;
                        }

                        code = bodyJson.get("code").getAsInt();
                        if (code == 0){
                            // On code 0 the data object must carry all five credential fields,
                            // which go to AliyunOSSUtils.getInstance before saveImgToServer
                            // restarts the upload.
                            JsonObject dataJson = bodyJson.getAsJsonObject("data");
                            String accessKeyId = dataJson.get("accessKeyId").getAsString();
                            String accessKeySecret = dataJson.get("accessKeySecret").getAsString();
                            String securityToken = dataJson.get("securityToken").getAsString();
                            String publicBucketName = dataJson.get("publicBucketName").getAsString();
                            String endpoint = dataJson.get("endpoint").getAsString();
                            AliyunOSSUtils.getInstance(accessKeyId,accessKeySecret,securityToken,
                                    endpoint,publicBucketName);
                            saveImgToServer();
                        }else {
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(getClass(),"sendLoginMsg code ="+code+",msg ="+msg+"["
                                    + Thread.currentThread().getStackTrace()[2].getFileName() + ","
                                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                            // Without fresh credentials Aliyun can't be retried, so BaiDu is tried.
                            runOnUiThread(() -> ToastUtil.showToast(msg));
                            saveImgToBaiDuYun();
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // A network failure is shown as a toast and also falls back to BaiDu.
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                        saveImgToBaiDuYun();
                    }
                });
    }

    private void saveImgToBaiDuYun(){
        // Same list reset as the Aliyun path, so whichever uploader finishes leaves only its own
        // URL.
        serverImgUrlList.clear();
        List<String> urls = new ArrayList<>();
        urls.add(FileLog.getUpLoadFilePath());
        BaiDuYunOSSUtils.getInstance().setUpLoadListener(new BaiDuYunOSSUtils.UploadListener() {
            @Override
            public void onUpLoadComplete(String url, String sName, Long fileOssKey) {
                // The https rewrite below works exactly as in the Aliyun listener.
                uploadType = 2;
                // turn "http" into "https"
                StringBuffer stringBuffer = new StringBuffer(url);
                if (url.startsWith("http:")) {
                    stringBuffer = stringBuffer.insert(4,"s");
                }
                serverImgUrlList.add(stringBuffer.toString());

                saveClientUploadLog();
            }

            // BaiDu is the last uploader tried; its failure closes the dialog and ends the chain
            // without posting any log record.
            @Override
            public void onUpLoadFailure(String info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTipManager.getInstance().dismissDialog();
                        ToastUtil.showToast("上传失败！");
                    }
                });
            }
        });

        BaiDuYunOSSUtils.getInstance().uploadFiles(urls);
    }


    private void saveClientUploadLog(){
        String url = "";
        // The URL stays empty if the list is empty; from either completion listener it holds
        // exactly one entry.
        if (serverImgUrlList.size() > 0){
            url = serverImgUrlList.get(0);
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("companyId",UserData.getInstance().getCompanyId());
        jsonObject.addProperty("userId",UserData.getInstance().getAccountId());
        jsonObject.addProperty("phoneNum",UserData.getInstance().getAccountPhone());
        jsonObject.addProperty("clientVersion", MyApplication.getVersionName());
        // fileName is the local path of the uploaded file, and logUrl is its https URL.
        jsonObject.addProperty("fileName",FileLog.getUpLoadFilePath());
        jsonObject.addProperty("logUrl",url);
        // The platform value matches the "platform" header sent on both requests.
        jsonObject.addProperty("clientPlatform","OMO_APP_FACE_ANDROID");
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-log-server/front/saveClientUploadLog"))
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
                        // Code 0 means the log server stored the record; any other code must come
                        // with a "msg" string, which is shown to the user.
                        if (code == 0){
                            // The dialog is dismissed and the toast shown on the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                }
                            });
                            runOnUiThread(() -> ToastUtil.showToast("上传成功！"));
                        }else {
                            String msg = bodyJson.get("msg").getAsString();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                }
                            });
                            LogUtils.e(getClass(),"sendLoginMsg code ="+code+",msg ="+msg+"["
                                    + Thread.currentThread().getStackTrace()[2].getFileName() + ","
                                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                            runOnUiThread(() -> ToastUtil.showToast(msg));
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                            }
                        });
                        // The network error text is wrapped in a fixed prefix before it is
                        // toasted.
                        runOnUiThread(() -> ToastUtil.showToast(String.format("err: msg：%s",errorMsg)));
                    }
                });
    }
}
