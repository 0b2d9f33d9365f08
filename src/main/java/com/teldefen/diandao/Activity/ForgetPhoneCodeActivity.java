/*
 * Runs a password reset screen that confirms the user with an SMS verification code. Tapping the
 * code button swaps it for a countdown label, restarts a one-second Timer and posts a send-code
 * request. The Timer's ticks are handed to the main looper, where they decrement the shared
 * cutDownTime and restore the button once it reaches zero. Tapping save checks the three input
 * fields in a fixed order, MD5-hashes both password entries and posts them with the code. A
 * response code of 0 closes the screen and records a per-company flag in shared preferences.
 */
package com.teldefen.diandao.Activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivityForgetPhoneCodeBinding;
import com.teldefen.diandao.logic.AppManager;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.ButtonClickUtils;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.MD5Utils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import top.androidman.SuperButton;

//手机验证码修改密码
public class ForgetPhoneCodeActivity extends BaseActivity<ActivityForgetPhoneCodeBinding>  {
    private SuperButton backBtn;
    private SuperButton saveBtn;

    private TextView phoneNumText;
    private EditText yanZhengEdt;
    private EditText newPWEdt;
    private EditText newPWRepeatEdt;
    private SuperButton yanZhengBtn;
    private TextView coolDownText;

    /**
     * Set to one more than the 60 displayed seconds because the first tick runs immediately and
     * decrements before showing, so the label runs from 60 down to 0.
     */
    private final int TIME_COUNT = 60 + 1;
    private int cutDownTime = TIME_COUNT - 1;
    /**
     * The timer and task are created here, but the task is only scheduled from getYanZhengPswd,
     * which replaces both with fresh instances on each request.
     */
    private Timer timer = new Timer();
    TimerTask task = createCountDownTask();

    // Each tick counts down by one second on the main thread
    private TimerTask createCountDownTask() {
        // run executes on the Timer's own background thread, so the view update is handed to a
        // Handler on the main looper, where Android requires view changes to happen.
        return new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cutDownTime--;
                        showCutDwonTime(cutDownTime);

                    }
                });

            }
        };
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected Class<ActivityForgetPhoneCodeBinding> getViewBinding() {
        return ActivityForgetPhoneCodeBinding.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // toolbar is a base-class field; the other views are cached from the generated binding for
        // use by the listeners and the countdown.
        toolbar = binding.toolbar.toolbar;
        backBtn = binding.toolbar.titleBackBtn;
        saveBtn = binding.toolbar.saveBtn;
        phoneNumText = binding.nowPhoneNum;
        yanZhengEdt = binding.yanzhengPassword;
        coolDownText = binding.coolDownText;
        yanZhengBtn = binding.getYanzhengmaBtn;
        newPWEdt = binding.newPassword;
        newPWRepeatEdt = binding.newPassword2;

        // Shows the prefix text followed by the phone number held by the UserData singleton; the
        // countdown label starts hidden so only the request button is visible.
        phoneNumText.setText(String.format("%s%s", getResources().getString(R.string.forget_password_show_text_1), UserData.getInstance().getAccountPhone()));
        coolDownText.setVisibility(View.GONE);
        yanZhengBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        if (!ButtonClickUtils.isFastClick()) {
            backBtn.setOnClickListener(view -> {
                finish();
            });

            saveBtn.setOnClickListener(view -> {
                // Each handler checks isFastClick again, so a tap is ignored whenever that check
                // reports it came too soon after the previous one.
                if (!ButtonClickUtils.isFastClick()) {
                    sendSaveMsg();
                }
            });

            yanZhengBtn.setOnClickListener(view -> {
                if (!ButtonClickUtils.isFastClick()) {
                    getYanZhengPswd();
                }
            });

        }
    }

    /**
     * Formats the remaining seconds followed by a suffix string, so 42 becomes "42" plus that
     * suffix. At zero or below it cancels the timer and swaps the label back for the request
     * button; a later request builds a new Timer.
     */
    private void showCutDwonTime(int time) {
        String showStr = String.format("%d%s", time, getResources().getString(R.string.forget_password_show_text_4));
        coolDownText.setText(showStr);
        LogUtils.i(getClass(), "showStr = " + showStr + ",time=" + time);
        if (time <= 0) {
            timer.cancel();
            coolDownText.setVisibility(View.GONE);
            yanZhengBtn.setVisibility(View.VISIBLE);
        }


    }

    /**
     * The countdown starts before the send-code request is made and runs to zero whether or not
     * that request succeeds, so the button stays hidden for the full period. Example: cutDownTime
     * becomes 61, the first tick at delay 0 shows 60, and the 61st tick, about 60 seconds later,
     * shows 0 and restores the button.
     */
    private void getYanZhengPswd() {
        coolDownText.setVisibility(View.VISIBLE);
        yanZhengBtn.setVisibility(View.GONE);
        cutDownTime = TIME_COUNT;
        // A cancelled Timer or an already scheduled task cannot be reused
        timer.cancel();
        timer = new Timer();
        task = createCountDownTask();
        // First tick at once, then one every 1000 ms.
        timer.schedule(task, 0, 1000);
        sendGetYanZhengBtn();

    }

    /**
     * Only the first failing check shows a message dialog, in this order: code empty, code under 6
     * characters, new password empty, new password under 6 characters, repeat empty, repeat
     * different from the new password.
     */
    private void sendSaveMsg() {
        String yanZhengCode = yanZhengEdt.getText().toString();
        String newPswd = newPWEdt.getText().toString();
        String newPswd2 = newPWRepeatEdt.getText().toString();
        if (yanZhengCode == null || yanZhengCode.isEmpty()) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_forget_password_msg1),
                    getResources().getString(R.string.tip_set_school_title), this, -1, null);
        } else if (yanZhengCode.length() < 6) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_forget_password_msg8),
                    getResources().getString(R.string.tip_set_school_title), this, -1, null);
        } else if (newPswd == null || newPswd.isEmpty()) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_forget_password_msg2),
                    getResources().getString(R.string.tip_set_school_title), this, -1, null);
        } else if (newPswd.length() < 6) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_forget_password_msg9),
                    getResources().getString(R.string.tip_set_school_title), this, -1, null);
        } else if (newPswd2 == null || newPswd2.isEmpty()) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_forget_password_msg3),
                    getResources().getString(R.string.tip_set_school_title), this, -1, null);
        } else if (!newPswd2.equals(newPswd)) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.tip_forget_password_msg5),
                    getResources().getString(R.string.tip_set_school_title), this, -1, null);
        } else {
            // The loading dialog stays up until one of the callbacks below dismisses it.
            MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 16000, this, -1, null);
            // Both entries are hashed, and the equality check above already guarantees the two
            // hashes are the same.
            String newPswdMd5 = MD5Utils.md5(newPswd);
            String newPswd2Md5 = MD5Utils.md5(newPswd2);
            JsonObject jsonObject = new JsonObject();
            // The verification code is sent under the iphoneNum key, together with updateType 1
            // and the two password hashes.
            jsonObject.addProperty("updateType", 1);
            jsonObject.addProperty("iphoneNum", yanZhengCode);
            jsonObject.addProperty("newPassword", newPswdMd5);
            jsonObject.addProperty("againNewPassword", newPswd2Md5);

            // Headers carry the token and account code from UserData plus a fixed platform name.
            OkHttpUtil.builder()
                    .url(Utils.getSendMsgUrl("/st-permission-server/outer/permission/account/updateSafetyPassword"))
                    .addHeader("token", UserData.getInstance().getToken())
                    .addHeader("loginCode", UserData.getInstance().getAccountCode())
                    .addHeader("platform", "OMO_APP_FACE_ANDROID")
                    .addParam(jsonObject)
                    .post()
                    .async(new OkHttpUtil.ICallBack() {
                        @Override
                        public void onSuccess(Call call, String data) {
                            MsgTipManager.getInstance().dismissDialog();
                            // The body must be a JSON object with an integer code field; any code
                            // other than 0 is treated as a failure, and the server's msg is shown.
                            JsonElement jsonElement = JsonParser.parseString(data);
                            JsonObject bodyJson = jsonElement.getAsJsonObject();
                            int code = bodyJson.get("code").getAsInt();
                            if (code == 0) {
                                // The UI work is wrapped in runOnUiThread so it happens on the
                                // main thread whichever thread delivers the callback.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppManager.getInstance().hideSoftKeyBoard(getmActivity());
                                        MsgTipManager.getInstance().dismissDialog();
                                        finish();
                                        ToastUtil.showToast(getResources().getString(R.string.tip_change_password_msg6));
                                        // Saves "1" under "faceAppPwdModifyFlag" plus the company
                                        // id in the "config" preferences, so the flag is kept
                                        // separately for each company.
                                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "faceAppPwdModifyFlag" + UserData.getInstance().getCompanyId(), "1");
                                    }
                                });



                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppManager.getInstance().hideSoftKeyBoard(getmActivity());
                                        MsgTipManager.getInstance().dismissDialog();
                                        ToastUtil.showToast(bodyJson.get("msg").getAsString());
                                    }
                                });
                                // The log line appends the file name and line number of a frame
                                // taken from the current thread's stack trace.
                                String msg = bodyJson.get("msg").getAsString();
                                LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg + "[" +
                                        Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                            }
                        }

                        @Override
                        public void onFailure(Call call, String errorMsg) {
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

    /**
     * Sends an empty JSON body, so the only account details in the request are the token and
     * loginCode headers.
     */
    private void sendGetYanZhengBtn() {
        JsonObject jsonObject = new JsonObject();
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-permission-server/outer/permission/account/sendMessage"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addParam(jsonObject)
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        MsgTipManager.getInstance().dismissDialog();
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        // On code 0 a fixed local message is toasted rather than the server text.
                        // Any other code is only logged, so the user sees no toast while the
                        // countdown keeps running.
                        if (code == 0) {
                            bodyJson.get("msg").getAsString();
                            String msg = "验证码发送成功，请注意查收";
                            runOnUiThread(() -> ToastUtil.showToast(msg));
                        } else {
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg + "[" +
                                    Thread.currentThread().getStackTrace()[2].getFileName() + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting updates to the views of a destroyed
        // activity.
        timer.cancel();
        cutDownTime = TIME_COUNT;
        super.onDestroy();
    }
}
