/*
 * Runs the sign-in screen: it pre-fills saved credentials, validates input, and posts a login
 * request with the password MD5-hashed. On a zero result code it saves the response and stores the
 * account fields in UserData and the school and group managers. It then chains two more requests:
 * an identity switch that reads the token just stored, and a config lookup that sets
 * MyApplication.isActionLive. That flag picks which face activity opens, and this screen then
 * finishes. The loading dialog opened on the login click stays up through the chain until a
 * callback dismisses it. A double back press within two seconds exits the process.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.JiGouDataManager;
import com.teldefen.diandao.data.SchoolDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivityLoginBinding;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.ButtonClickUtils;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.MD5Utils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;
import com.teldefen.diandao.utils.VarDef;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import top.androidman.SuperButton;

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {

    private EditText userNameEdit, passWordEdit;
    private SuperButton loginBtn, showPassWordBtn, hidePassWordBtn, clearUserBtn;
    private TextView passwordShowText;
    private LinearLayout showPasswordLayout;

    /**
     * Set by the first back press and cleared by a timer two seconds later; onBackPressed exits
     * only while it is true.
     */
    private boolean isSecondBackBtn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected Class<ActivityLoginBinding> getViewBinding() {
        return ActivityLoginBinding.class;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The inherited toolbar field is assigned from the binding so the base class can use it.
        toolbar = binding.toolbar;

        userNameEdit = binding.username;
        passWordEdit = binding.password;
        showPassWordBtn = binding.showPasswordBtn;
        hidePassWordBtn = binding.hidePasswordBtn;
        loginBtn = binding.login;
        passwordShowText = binding.passwordShowText;
        showPasswordLayout = binding.showPasswordLayout;
        clearUserBtn = binding.delUserBtn;

        // Both values come from the "config" preferences file written by a successful login, which
        // stores the user name but overwrites the password with "". The isEmpty check then leaves
        // the password field blank after any successful sign-in.
        String sLogin = FileUtils.SharedPreferencesSelect(MyApplication.context, "config", "login");
        String sPassword = FileUtils.SharedPreferencesSelect(MyApplication.context, "config", "password");
        if(null!=sLogin && !sLogin.isEmpty()) {
            userNameEdit.setText(sLogin);
        }

        if(null!=sPassword && !sPassword.isEmpty()) {
            passWordEdit.setText(sPassword);
        }
    }

    @Override
    protected void setListener() {

        // Showing the plain-text layout also re-copies the current password into it, so the
        // visible text is up to date at the moment it appears.
        showPassWordBtn.setOnClickListener(v -> {
            if (ButtonClickUtils.isFastClick()) {
                return;
            }

            showPasswordLayout.setVisibility(View.VISIBLE);
            refreshPasswordShowText();
        });

        // Hiding still refreshes the copy, so the hidden text never goes stale before it is shown
        // again.
        hidePassWordBtn.setOnClickListener(v -> {
            if (ButtonClickUtils.isFastClick()) {
                return;
            }
            showPasswordLayout.setVisibility(View.GONE);
            refreshPasswordShowText();
        });

        clearUserBtn.setOnClickListener(view -> {
            userNameEdit.setText("");
        });

        // isFastClick guards against repeated taps starting several login requests at once.
        loginBtn.setOnClickListener(v -> {
            if (ButtonClickUtils.isFastClick()) {
                return;
            }

            // In test mode all validation and network calls are skipped, and the screen goes
            // straight to the non-liveness face activity.
            if(VarDef.IS_TEST) {
                //直接跳到主页面
                Intent intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
                startActivity(intent);
                finish();
                return;
            }

            String sUserName = userNameEdit.getText().toString();
            String sPassword = passWordEdit.getText().toString();

            // Name and password are each checked for emptiness in turn, so an empty name is
            // reported before an empty password.
            if ((sUserName == null || sUserName.isEmpty())) {
                MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_login_err1), "", this, R.style.AppAlertDialogStyle, null);
                return;
            } else if ((sPassword == null || sPassword.isEmpty())) {
                MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_login_err2), "", this, R.style.AppAlertDialogStyle, null);
                return;
            }

            // The dialog opened here is not dismissed in this handler; a callback of sendLoginMsg,
            // sendChangeTemporary or sendGetFaceType dismisses it later.
            MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_login_title_ing), "", 16000, this, -1, null);
            sendLoginMsg(sUserName, sPassword);

        });

        // The watcher keeps the plain-text copy in sync on every edit, even while the copy's
        // layout is hidden.
        passWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("addTextChangedListener afterTextChanged");
                refreshPasswordShowText();
            }

        });

        // Returning false lets the system's default handling of the IME action go ahead; the
        // listener only logs the action id.
        passWordEdit.setOnEditorActionListener((textView, i, keyEvent) -> {
                    Logger.d("setOnEditorActionListener OnEditorActionListener  i=" + i);
                    return false;
                }
        );

        // Each change to the user name re-evaluates whether the login button can be clicked.
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d("userNameEdit addTextChangedListener afterTextChanged");
               refreshLoginBtnState();
            }
        });
    }

    /**
     * Copies the password text verbatim into the visible TextView; whether it is seen depends only
     * on showPasswordLayout's visibility.
     */
    private void refreshPasswordShowText() {
        String sPassword = passWordEdit.getText().toString();
        Logger.d("refreshPasswordShowText afterTextChanged");
        passwordShowText.setText(sPassword);
    }

    /**
     * Enables login only once the name has 11 or more characters. For example, 10 characters keeps
     * the button disabled, and the 11th enables it.
     */
    private void refreshLoginBtnState() {
        if(userNameEdit.getText().length() < 11) {
            loginBtn.setViewClickable(false);
        }
        else {
            loginBtn.setViewClickable(true);
        }
    }

    /**
     * 登录
     * @param userName
     * @param password
     */
    private void sendLoginMsg(String userName, String password ){
        // Only the MD5 hex of the typed password is sent as loginPassword, never the raw text.
        String pswd = MD5Utils.md5(password);
        OkHttpUtil.builder().url(Utils.getSendMsgUrl("/st-permission-server/api/face/app/account/login"))
                .addParam("loginCode", userName)
                .addParam("loginPassword", pswd)
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .post(true).async(new OkHttpUtil.ICallBack() {
            @Override
            public void onSuccess(Call call, String data) {
                // The body must be a JSON object with an integer "code"; 0 means success and any
                // other value carries a "msg" string.
                JsonElement jsonElement = JsonParser.parseString(data);
                JsonObject bodyJson = jsonElement.getAsJsonObject();

                int code = bodyJson.get("code").getAsInt();
                if (code == 0) {
                    // The user name is saved so initView can pre-fill it next time. The password
                    // is blanked, and the full raw response is kept under "login_data".
                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login", userName);
                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "password", "");
                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data", data);

                    JsonObject dataJson = bodyJson.getAsJsonObject("data");
                    // accountCode, accountId, companyId, defaultCampus, token and employeeId are
                    // read without a null check, so the server must supply non-null values for
                    // them. Gson's getAsInt and getAsString throw on a JSON null, and get returns
                    // null when a key is absent.
                    String accountCode = dataJson.get("accountCode").getAsString();
                    int accountId = dataJson.get("accountId").getAsInt();
                    // Nullable text fields fall back to "", so a JSON null becomes an empty string
                    // instead of an exception.
                    String accountName = "";
                    if (!dataJson.get("accountName").isJsonNull()) {
                        accountName = dataJson.get("accountName").getAsString();
                    }
                    String accountPhone = "";
                    if (!dataJson.get("accountPhone").isJsonNull()) {
                        accountPhone = dataJson.get("accountPhone").getAsString();
                    }

                    String accountPin = "";
                    if (!dataJson.get("accountPin").isJsonNull()) {
                        accountPin = dataJson.get("accountPin").getAsString();
                    }

                    String accountUrl = "";
                    if (!dataJson.get("accountUrl").isJsonNull()) {
                        accountUrl = dataJson.get("accountUrl").getAsString();
                    }
                    int companyId = dataJson.get("companyId").getAsInt();
                    JsonObject campusMap = dataJson.getAsJsonObject("campusMap"); //学校列表

                    JsonArray companyList = dataJson.getAsJsonArray("companyList");//集团列表

                    String companyName = "";
                    if (!dataJson.get("companyName").isJsonNull()) {
                        companyName = dataJson.get("companyName").getAsString();
                    }
                    int defaultCampus = dataJson.get("defaultCampus").getAsInt();
                    String token = dataJson.get("token").getAsString();
                    int employeeId = dataJson.get("employeeId").getAsInt();
                    String employeeName = "";
                    if (!dataJson.get("employeeName").isJsonNull()) {
                        employeeName = dataJson.get("employeeName").getAsString();
                    }


                    // UserData must be filled before sendChangeTemporary runs, because that
                    // request reads the token, account code and ids from it.
                    UserData.getInstance().setAccountCode(accountCode);
                    UserData.getInstance().setAccountId(accountId);
                    UserData.getInstance().setAccountName(accountName);
                    UserData.getInstance().setAccountPhone(accountPhone);
                    UserData.getInstance().setAccountPin(accountPin);
                    UserData.getInstance().setAccountUrl(accountUrl);
                    UserData.getInstance().setCompanyId(companyId);
                    UserData.getInstance().setCampusMap(campusMap);
                    UserData.getInstance().setCompanyList(companyList);
                    UserData.getInstance().setCompanyName(companyName);
                    // defaultCampus from the response becomes the current campus id.
                    UserData.getInstance().setCampusId(defaultCampus);
                    UserData.getInstance().setToken(token);
                    FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token", token);
                    UserData.getInstance().setEmployeeId(employeeId);
                    UserData.getInstance().setEmployeeName(employeeName);
                    // The campus map and company list are also handed to their data managers,
                    // which build the school and group lists from them.
                    SchoolDataManager.getInstance().onSetSchoolDataList(campusMap);
                    JiGouDataManager.getInstance().onSetJiGouDataList(companyList);

                    // The loading dialog is still showing here; the next request in the chain
                    // dismisses it.
                    sendChangeTemporary();
                } else {
                    String msg = bodyJson.get("msg").getAsString();
                    LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg);
                    // The failure dialog is shown through runOnUiThread, so both dialog calls run
                    // on the main thread whichever thread delivers the callback.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MsgTipManager.getInstance().dismissDialog();
                            MsgTipManager.getInstance().showErrorDialog(msg, "", getmActivity(), -1, null);
                        }
                    });

                    return;
                }
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                // A transport failure shows a generic login error dialog, with the library's
                // message as a toast.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTipManager.getInstance().dismissDialog();
                        MsgTipManager.getInstance().showErrorDialog(getResources().getString(R.string.tip_login_err4) , "", getmActivity(), -1, null);
                        ToastUtil.showToast(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Second step after a successful login: it posts accountId and companyId from UserData with
     * the token and account code as headers, and on code 0 moves on to sendGetFaceType.
     */
    private void sendChangeTemporary() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accountId", UserData.getInstance().getAccountId());
        jsonObject.addProperty("companyId", UserData.getInstance().getCompanyId());

        OkHttpUtil.builder().url(Utils.getSendMsgUrl("/st-permission-server/outer/permission/changeIdentity/face/app/temporary"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addParam(jsonObject)
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .post().async(new OkHttpUtil.ICallBack() {
            @Override
            public void onSuccess(Call call, String data) {
                // The loading dialog is dismissed as soon as any response arrives, before the code
                // is checked.
                MsgTipManager.getInstance().dismissDialog();
                JsonElement jsonElement = JsonParser.parseString(data);
                JsonObject bodyJson = jsonElement.getAsJsonObject();
                int code = bodyJson.get("code").getAsInt();
                // Only a zero code moves on; otherwise the chain stops on this screen with the
                // server's message shown as a toast.
                if (code == 0) {
                    //获取是否带人脸识别活体
                    sendGetFaceType();

                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MsgTipManager.getInstance().dismissDialog();
                            ToastUtil.showToast(bodyJson.get("msg").getAsString());
                        }
                    });

                    String msg = bodyJson.get("msg").getAsString();
                    LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg);
                    return;
                }
            }

            @Override
            public void onFailure(Call call, String errorMsg) {
                // A network failure also stops the chain here and shows only the library's error
                // text.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MsgTipManager.getInstance().dismissDialog();
                        ToastUtil.showToast(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Arms the exit window: it shows a hint toast, sets isSecondBackBtn, and schedules a one-shot
     * reset 2000 ms later.
     */
    private void showBackTip() {
        ToastUtil.showToast(getResources().getString(R.string.tip_code_err2));
        isSecondBackBtn = true;
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer's background thread after its single
                // run, so no idle timer thread stays behind.
                t.cancel();
                isSecondBackBtn = false;
            }
        }, 2000);
    }

    /**
     * The first press only arms the window. A second press within 2000 ms ends the whole process
     * through System.exit rather than just finishing this activity.
     */
    @Override
    public void onBackPressed() {
        if (!isSecondBackBtn) {
            showBackTip();
        } else {
            System.exit(0);
        }
    }

    /**
     * 获取面部识别类型 带活体识别 或不 带活体识别
     */

    private void sendGetFaceType() {

        // The request asks for the config item "education_attend" with value 8; the response's
        // data.state decides whether liveness detection is used.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("itemCode", "education_attend");
        jsonObject.addProperty("itemValue", 8);

        // This uses the token and account code stored by the login step, so it must run after
        // sendLoginMsg has filled UserData.
        OkHttpUtil.builder().url(Utils.getSendMsgUrl("/st-operate-server/manage/config/theme/getItemInfoByValue"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post().async(new OkHttpUtil.ICallBack() {
            @Override
            public void onSuccess(Call call, String data) {
                MsgTipManager.getInstance().dismissDialog();
                JsonElement jsonElement = JsonParser.parseString(data);
                JsonObject bodyJson = jsonElement.getAsJsonObject();

                int code = bodyJson.get("code").getAsInt();
                if (code == 0) {
                    JsonObject dataJson = bodyJson.getAsJsonObject("data");
                    int iFaceType = dataJson.get("state").getAsInt();
                    // A positive state turns liveness off, and zero or a negative state turns it
                    // on. For example, state 1 makes isActionLive false and opens
                    // FaceDetectExpActivity, while state 0 opens FaceLivenessExpActivity.
                    if(iFaceType > 0) {
                        MyApplication.isActionLive = false;

                    }else {
                        MyApplication.isActionLive = true;

                    }


                } else {

                    // A non-zero code falls back to liveness detection rather than leaving the
                    // flag unchanged.
                    MyApplication.isActionLive = true;
                }


                // Starting the next activity and finishing this one both run on the main thread.
                // Because this screen finishes, back from the face screen does not return to
                // login.
                mActivity.runOnUiThread(()->{

                    Intent intent;
                    if(!MyApplication.isActionLive) {
                        intent = new Intent(getApplicationContext(),
                                FaceDetectExpActivity.class);
                    }else {
                        intent = new Intent(getApplicationContext(),
                                FaceLivenessExpActivity.class);
                    }
                    startActivity(intent);
                    finish();

                }) ;
            }



            @Override
            public void onFailure(Call call, String errorMsg) {
                // A failed lookup also defaults to liveness, so a network error still leads on to
                // the liveness face activity instead of stopping on this screen.
                MyApplication.isActionLive = true;

                mActivity.runOnUiThread(()-> {
                    Intent intent;
                    if(!MyApplication.isActionLive) {
                        intent = new Intent(getApplicationContext(),
                                FaceDetectExpActivity.class);
                    }else {
                        intent = new Intent(getApplicationContext(),
                                FaceLivenessExpActivity.class);
                    }
                    startActivity(intent);
                    finish();
                });

            }
        });


    }




}
