/*
 * Lets the user change their password: the old, new and repeated new password are checked locally,
 * MD5-hashed and posted to the account server. The toolbar save button drives the flow, through a
 * fast-click guard, into sendSaveMsg, which stops at the first failed check and shows a message
 * dialog for it. A loading dialog stays up while the request runs, and each callback dismisses it.
 * On success the screen closes with a toast; on a server error or network failure the server or
 * error message is toasted and the user stays on the page.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivityChangePhoneCodeBinding;
import com.teldefen.diandao.logic.AppManager;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.ButtonClickUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.MD5Utils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;

import okhttp3.Call;

import top.androidman.SuperButton;

public class ChangePhoneCodeActivity extends BaseActivity<ActivityChangePhoneCodeBinding> {
    /**
     * View references are filled in by initView from the generated binding, so setListener must
     * run after initView or these fields are still null.
     */
    private SuperButton backBtn;
    private SuperButton saveBtn;
    private EditText oldPWEdt;
    private EditText newPWEdt;
    private EditText newPWRepeatEdt;
    private Button forgetBtn;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_phone_code;
    }

    @Override
    protected Class<ActivityChangePhoneCodeBinding> getViewBinding() {
        return ActivityChangePhoneCodeBinding.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Assigns the toolbar field that the superclass declares, so the base class can work with
        // this screen's toolbar.
        toolbar = binding.toolbar.toolbar;
        backBtn = binding.toolbar.titleBackBtn;
        saveBtn = binding.toolbar.saveBtn;
        oldPWEdt = binding.oldPassword;
        newPWEdt = binding.newPassword;
        newPWRepeatEdt = binding.newPassword2;
        forgetBtn = binding.forgetPassword;

    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(view -> { finish();});
        saveBtn.setOnClickListener(view -> {
            // Drops taps that come too soon after the previous one, so a quick double tap sends
            // only one request.
            if(ButtonClickUtils.isFastClick()){ return;}
            sendSaveMsg();
        });
        forgetBtn.setOnClickListener(view -> onClickForgetBtn());

    }

    private void onClickForgetBtn() {
        Intent intent = new Intent(this, ForgetPhoneCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported. For example, old
     * password "abc12" (5 characters) shows msg8 and nothing after it is checked. An empty repeat
     * field shows msg3 before any comparison is made.
     */
    private void sendSaveMsg() {
        String oldPswd = oldPWEdt.getText().toString();
        String newPswd = newPWEdt.getText().toString();
        String newPswd2 = newPWRepeatEdt.getText().toString();
        if(null == oldPswd || oldPswd.isEmpty()){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_change_password_msg1),
                    getResources().getString(R.string.tip_set_school_title), ChangePhoneCodeActivity.this,-1,null);
            return;
        }
        if(oldPswd.length() < 6){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_change_password_msg8),
                    getResources().getString(R.string.tip_set_school_title), ChangePhoneCodeActivity.this,-1,null);
            return;
        }
        if(null == newPswd || newPswd.isEmpty()){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_change_password_msg2),
                    getResources().getString(R.string.tip_set_school_title), ChangePhoneCodeActivity.this,-1,null);
            return;
        }
        if(newPswd.length() < 6){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_change_password_msg9),
                    getResources().getString(R.string.tip_set_school_title), ChangePhoneCodeActivity.this,-1,null);
            return;
        }
        if(null == newPswd2 || newPswd2.isEmpty()){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_change_password_msg3),
                    getResources().getString(R.string.tip_set_school_title), ChangePhoneCodeActivity.this,-1,null);
            return;
        }
        // The old-equals-new check comes before the repeat check. So old "123456", new "123456"
        // and repeat "654321" reports msg4, not the mismatch message msg5.
        if(oldPswd.equals(newPswd)){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_change_password_msg4),
                    getResources().getString(R.string.tip_set_school_title), ChangePhoneCodeActivity.this,-1,null);
            return;
        }
        if(!newPswd2.equals(newPswd)){
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_change_password_msg5),
                    getResources().getString(R.string.tip_set_school_title), ChangePhoneCodeActivity.this,-1,null);
            return;
        }

        // The plain text never leaves the device. All three values, the confirmation included, are
        // sent only as MD5 hashes, so the server can repeat the match check on the hashes.
        String oldPswdMd5 = MD5Utils.md5(oldPswd);
        String newPswdMd5 = MD5Utils.md5(newPswd);
        String newPswd2Md5 = MD5Utils.md5(newPswd2);

        // The request body sends updateType 0 alongside the three hashed fields.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("updateType", 0);
        jsonObject.addProperty("oldPassword", oldPswdMd5);
        jsonObject.addProperty("newPassword", newPswdMd5);
        jsonObject.addProperty("againNewPassword",newPswd2Md5);

        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 16000, ChangePhoneCodeActivity.this,-1,null);

        // The session token and account code are read from the UserData singleton at send time,
        // and a fixed platform header is added. The request is asynchronous, so this method
        // returns while the loading dialog is still showing.
        OkHttpUtil.builder().url(Utils.getSendMsgUrl("/st-permission-server/outer/permission/account/updateSafetyPassword"))
                .addHeader("token", UserData.getInstance().getToken()).addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID").addParam(jsonObject).post().async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        MsgTipManager.getInstance().dismissDialog();
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            // UI work is posted with runOnUiThread. The keyboard is hidden before
                            // finish() so it does not stay up after the screen closes.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppManager.getInstance().hideSoftKeyBoard(getmActivity());
                                    ChangePhoneCodeActivity.this.finish();
                                    ToastUtil.showToast(getResources().getString(R.string.tip_change_password_msg6));
                                }
                            });
                            //设置成功操作------------------------------------------------------------------------------------
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppManager.getInstance().hideSoftKeyBoard(getmActivity());
                                    MsgTipManager.getInstance().dismissDialog();
                                    ToastUtil.showToast(bodyJson.get("msg").getAsString());
                                }
                            });
                            // Logs the code and message, plus the file name and line number taken
                            // from the stack frame two levels up.
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                            //设置失败操作------------------------------------------------------------------------------------
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        //设置失败操作------------------------------------------------------------------------------------
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppManager.getInstance().hideSoftKeyBoard(getmActivity());
                                MsgTipManager.getInstance().dismissDialog();
                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });

    }
}
