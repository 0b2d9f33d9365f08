/*
 * Collects a six-digit passcode one keystroke at a time through an input field that is emptied
 * after each key, shows each entered digit as an asterisk in six boxes and highlights the
 * underline of the next empty box. The list of entered digits is the only input state, and every
 * add or delete redraws the boxes from it. When the sixth digit arrives the keyboard is hidden and
 * the code is either skipped in test mode, which opens the control screen, or hashed with MD5 and
 * posted to a password-check endpoint with the user's token and account code. A successful check
 * opens school selection or the control screen, depending on the "nextAct" extra. The back button
 * and the system back key both return to one of two face-detection screens.
 */
package com.teldefen.diandao.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.JiGouData;
import com.teldefen.diandao.data.JiGouDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivityPhoneCodeBinding;
import com.teldefen.diandao.logic.AppManager;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.uiBase.Dialog.OnDialogCancelListener;
import com.teldefen.diandao.uiBase.Dialog.OnDialogConfirmListener;
import com.teldefen.diandao.utils.ButtonClickUtils;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.MD5Utils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;
import com.teldefen.diandao.utils.VarDef;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import top.androidman.SuperButton;

public class PhoneCodeActivity extends BaseActivity<ActivityPhoneCodeBinding> {
    private InputMethodManager imm;
    private TextView titleText;
    private TextView infoText;
    private SuperButton btn_back;
    private Button btn_forget;
    private Button btn_change;
    private EditText et_code;
    private OnInputListener onInputListener;
    /**
     * One entry per accepted text change, in typing order; the text watcher caps it at six and the
     * delete key removes from the end.
     */
    private List<String> codes = new ArrayList<String>();
    private TextView tv_code1,tv_code2,tv_code3,tv_code4,tv_code5,tv_code6;
    private View v1,v2,v3,v4,v5,v6;
    /**
     * Set from the "nextAct" extra in onCreate and may become null when the extra is absent; it is
     * only compared with "changeSchool".equals, which tolerates null.
     */
    private String mNextAct = "";
    private final String show_word="*";

    /**
     * Redraws all six boxes from the current list size, e.g. three entries give asterisks in boxes
     * one to three and empty boxes four to six. With six entries this redraw also submits the
     * code, so every call made at size six submits again.
     */
    private void showCode(){
        tv_code1.setText(""); tv_code2.setText(""); tv_code3.setText("");
        tv_code4.setText(""); tv_code5.setText(""); tv_code6.setText("");
        if(codes.size()>=1){
            tv_code1.setText(show_word);
        }
        if(codes.size()>=2){
            tv_code2.setText(show_word);
        }
        if(codes.size()>=3){
            tv_code3.setText(show_word);
        }
        if(codes.size()>=4){
            tv_code4.setText(show_word);
        }
        if(codes.size()>=5){
            tv_code5.setText(show_word);
        }
        if(codes.size()>=6){
            tv_code6.setText(show_word);

            // The keyboard is closed before leaving the screen or waiting on the server.
            AppManager.getInstance().hideSoftKeyBoard(this);

            //安卓测试版不做发送，直接进入系统
            if(VarDef.IS_TEST){
                Intent intent = new Intent(PhoneCodeActivity.this,ControlActivity.class);
                startActivity(intent);
                finish();
            }else{
                sendMsg();
            }
        }
        // The highlight and the listener run after the submission branch, so they also run while
        // the activity is finishing.
        setColor();
        callBack();
    }

    /**
     * Resets all six underlines to the default colour, then highlights the one at index equal to
     * the list size. For example, two entries highlight v3. With six entries no branch matches, so
     * nothing stays highlighted.
     */
    private void setColor(){
        int color_default = Color.parseColor("#333333");
        int color_focus = Color.parseColor("#3F8EED");

        v1.setBackgroundColor(color_default);
        v2.setBackgroundColor(color_default);
        v3.setBackgroundColor(color_default);
        v4.setBackgroundColor(color_default);
        v5.setBackgroundColor(color_default);
        v6.setBackgroundColor(color_default);
        if(codes.size() == 0){
            v1.setBackgroundColor(color_focus);
        }
        if(codes.size() == 1){
            v2.setBackgroundColor(color_focus);
        }
        if(codes.size() == 2){
            v3.setBackgroundColor(color_focus);
        }
        if(codes.size() == 3){
            v4.setBackgroundColor(color_focus);
        }
        if(codes.size() == 4){
            v5.setBackgroundColor(color_focus);
        }
        if(codes.size() == 5){
            v6.setBackgroundColor(color_focus);
        }
    }

    /**
     * Does nothing without a listener; otherwise it reports the joined code once six entries exist
     * and a plain input event for any other count.
     */
    private void callBack(){
        if(onInputListener == null)return;
        if(codes.size() == 6){
            onInputListener.onSucess(getPhoneCode());
        }else{
            onInputListener.onInput();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void setOnInputListener(OnInputListener onInputListener){
        this.onInputListener = onInputListener;
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        // Does nothing while either reference is null; otherwise the request is posted on the
        // field's queue 200 ms later.
        if (imm != null && et_code != null) {
            et_code.postDelayed(() -> imm.showSoftInput(et_code, 0), 200);
        }
    }

    /**
     * 获取结果
     * @return
     */
    public String getPhoneCode() {
        // Concatenates the entries in order; an empty list gives an empty string, which sendMsg
        // rejects.
        StringBuilder str = new StringBuilder();
        for (String code : codes) {
            str.append(code);
        }
        return str.toString();
    }

    public interface OnInputListener{
        //输入监听
        void onInput();
        //成功
        void onSucess(String phoneCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the launching intent has no "nextAct" extra.
        mNextAct = getIntent().getStringExtra("nextAct");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_code;
    }

    @Override
    protected Class<ActivityPhoneCodeBinding> getViewBinding() {
        return ActivityPhoneCodeBinding.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar.toolbar;
        titleText = binding.toolbar.titleText;

        tv_code1 = binding.tvCode1;
        tv_code2 = binding.tvCode2;
        tv_code3 = binding.tvCode3;
        tv_code4 = binding.tvCode4;
        tv_code5 = binding.tvCode5;
        tv_code6 = binding.tvCode6;

        v1 = binding.v1;
        v2 = binding.v2;
        v3 = binding.v3;
        v4 = binding.v4;
        v5 = binding.v5;
        v6 = binding.v6;

        infoText = binding.codeInfo2;
        btn_change = binding.codeInfoBtn1;
        btn_forget = binding.codeInfoBtn2;
        et_code = binding.etCode;

        btn_back = binding.toolbar.titleBackBtn;

        titleText.setText("");

        //根据机构配置决定是否显示修改密码入口
        int companyId = UserData.getInstance().getCompanyId();

        // Resolves whether the change-password entry shows. The saved preference keyed by company
        // id is read first. If it is below 1 (absent, empty or zero), the flag comes from the
        // matching institution in the loaded list, and a flag of 1 hides the entry. For example, a
        // preference of "0" with an institution flag of 1 hides it, a preference of "2" hides it,
        // and no preference with no matching institution gives 0 and shows it. A non-numeric
        // preference makes parseInt throw.
        int faceAppPwdModifyFlag = 0;
        String sfaceAppPwdModifyFlag = FileUtils.SharedPreferencesSelect(MyApplication.context, "config", "faceAppPwdModifyFlag"+companyId);
        if(sfaceAppPwdModifyFlag != null && !sfaceAppPwdModifyFlag.isEmpty()){
            faceAppPwdModifyFlag = Integer.parseInt(sfaceAppPwdModifyFlag);
        }

        if(faceAppPwdModifyFlag < 1){
            List<JiGouData> list = JiGouDataManager.getInstance().getJiGouDataList();
            // The first institution whose id equals the company id wins.
            for(int i=0;i<list.size();i++){
                JiGouData data = list.get(i);
                if(data.getId() == companyId){
                    faceAppPwdModifyFlag = data.getFaceAppPwdModifyFlag();
                    break;
                }
            }

            if(faceAppPwdModifyFlag == 1){
                infoText.setVisibility(View.GONE);
                btn_change.setVisibility(View.GONE);
            }else{
                infoText.setVisibility(View.VISIBLE);
                btn_change.setVisibility(View.VISIBLE);
            }
        }else{
            infoText.setVisibility(View.GONE);
            btn_change.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setListener() {
        //对EditText进行监听
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    et_code.setText("");
                    if (codes.size() < 6) {
                        codes.add(editable.toString());
                        showCode();
                    }
                }
            }
        });
        //删除操作
        et_code.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Only ACTION_DOWN is handled, so one press removes one entry instead of two. With an
            // empty list it returns false, which leaves the key to default handling.
            if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                //删除
                codes.remove(codes.size() - 1);
                showCode();
                return true;
            }
            return false;
        });

        btn_change.setOnClickListener((view) -> {
            // Drops rapid repeated taps so the change screen is not opened twice.
            if (ButtonClickUtils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(getmActivity(), ChangePhoneCodeActivity.class);
            startActivity(intent);
        });

        btn_back.setOnClickListener(v->{
            clickBackBtn();
        });

        // Opens the forgot-passcode screen with no fast-click guard.
        btn_forget.setOnClickListener(v -> {
            Intent intent = new Intent(getmActivity(), ForgetPhoneCodeActivity.class);
            startActivity(intent);
        });
    }

    //发送验证
    private void sendMsg() {
        String sPassword = getPhoneCode();
        if (sPassword == null || sPassword.isEmpty()) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.code_info_tip_text_1), "", PhoneCodeActivity.this,
                    R.style.AppAlertDialogStyle, null);
            return;
        }
        if(sPassword.length() < 6){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.code_info_tip_text_2), "", PhoneCodeActivity.this,
                    R.style.AppAlertDialogStyle, null);
            return;
        }

        // The loading dialog is given a 16 000 ms limit (16 * 1000).
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 16 * 1000, PhoneCodeActivity.this, -1, null);

        String pswd = MD5Utils.md5(sPassword);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", pswd);

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-permission-server/outer/permission/account/checkPassword"))
                .addHeader("token",UserData.getInstance().getToken())
                .addHeader("loginCode",UserData.getInstance().getAccountCode())
                .addHeader("platform","OMO_APP_FACE_ANDROID")
                .addParam(jsonObject).post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        // The dialog is dismissed here on the callback's thread and again inside
                        // each UI-thread runnable.
                        MsgTipManager.getInstance().dismissDialog();

                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();

                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    // Forwards "changeSchool" to the school selector so that
                                    // screen knows which flow it belongs to; any other value,
                                    // including null, leads to the control screen.
                                    if("changeSchool".equals(mNextAct)){
                                        Intent intent = new Intent(getmActivity(), SelectSchoolActivity.class);
                                        intent.putExtra("nextAct", "changeSchool");
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        Intent intent = new Intent(getmActivity(), ControlActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    // The server's "msg" is shown for every non-zero code before
                                    // the special case below.
                                    ToastUtil.showToast(bodyJson.get("msg").getAsString());
                                    // For code 104000, confirming clears the saved login data and
                                    // token and opens the login screen. Cancelling ends the whole
                                    // process through System.exit.
                                    if (code == 104000) {
                                        MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_login_err4), getResources().getString(R.string.tip_set_school_title), new OnDialogConfirmListener() {
                                            @Override
                                            public void onDialogConfirmListener(AlertDialog dialog) {
                                                //跳到登录页面
                                                FileUtils.SharedPreferencesSave(MyApplication.context, "config", "login_data",  "");
                                                FileUtils.SharedPreferencesSave(MyApplication.context, "config", "token",  "");

                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);

                                                finish();
                                            }
                                        }, mActivity, -1, new OnDialogCancelListener() {
                                            @Override
                                            public void onDialogCancelListener(AlertDialog dialog) {
                                                //关闭应用
                                                System.exit(0);
                                            }
                                        });
                                    }
                                }
                            });

                            String msg = bodyJson.get("msg").getAsString();
                            // Logs the code and message with the file name and line number taken
                            // from frame 2 of the current thread's stack trace.
                            LogUtils.e(getClass(), "sendLoginMsg " + "code =" + code + ",msg =" + msg + "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // A transport failure only dismisses the dialog and shows the error text;
                        // the entered digits stay in place.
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
     * MyApplication.isActionLive picks the liveness screen when true and the plain detection
     * screen otherwise; this activity then finishes.
     */
    private void clickBackBtn() {
        Intent intent;

        if(!MyApplication.isActionLive) {
            intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
        }else {
            intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
        }

        startActivity(intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent;

        if(!MyApplication.isActionLive) {
            intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
        }else {
            intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
        }

        startActivity(intent);

        // Same target as the toolbar back button; super.onBackPressed then finishes this activity
        // after the new one starts.
        super.onBackPressed();
    }
}
