/*
 * Lets the user view and edit three integer sign-in rule values for the current campus, which are
 * held both in the UserData singleton and on a server. initView fills the three fields from the
 * cached UserData values and then calls sendGetSignInfo, whose reply can overwrite both the cache
 * and the fields. A TextWatcher on each field parses its text and refreshes a label and a clear
 * button; an empty field stands for the unset value -1. Saving checks that all three values are
 * set, posts them to the server, and writes them back to UserData only when the reply carries code
 * 0. View changes made from the network callbacks are passed through runOnUiThread.
 */
package com.teldefen.diandao.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivitySettingRuleBinding;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.ButtonClickUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;

import okhttp3.Call;

import top.androidman.SuperButton;

/**
 * Screen that edits the before, interval and after sign-in rule values and saves them for the
 * campus held in UserData.
 */
public class SettingRuleActivity extends BaseActivity<ActivitySettingRuleBinding> {
    private TextView toolbarTitleText;
    private SuperButton backBtn;
    private SuperButton saveBtn;
    /**
     * Each rule has three views: an edit field, a clear button that is visible only while the
     * field holds a value, and a label that describes the current value.
     */
    private EditText beforeTimeEdt;
    private ImageView beforeClearBtn;
    private TextView showBeforeText;
    private EditText intervalTimeEdt;
    private ImageView intervalClearBtn;
    private TextView showIntervalText;
    private EditText afterTimeEdt;
    private ImageView afterClearBtn;
    private TextView showAfterText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_rule;
    }

    @Override
    protected Class<ActivitySettingRuleBinding> getViewBinding() {
        return ActivitySettingRuleBinding.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar.toolbar;
        toolbarTitleText = binding.toolbar.titleText;
        backBtn = binding.toolbar.titleBackBtn;
        saveBtn = binding.toolbar.saveBtn;

        beforeTimeEdt = binding.editTime;
        beforeClearBtn = binding.delEditTimeBtn;
        showBeforeText = binding.beforeTimeShowText;

        intervalTimeEdt = binding.editTimeInterval;
        intervalClearBtn = binding.delEditTimeIntervalBtn;
        showIntervalText = binding.intervalTimeShowText;

        afterTimeEdt = binding.editTimeAfter;
        afterClearBtn = binding.delEditTimeAfterBtn;
        showAfterText = binding.afterTimeShowText;

        toolbarTitleText.setText(getResources().getString(R.string.setting_rule_text_1));

        // Shows the cached values at once, so the fields are filled before the server query below
        // returns; sendGetSignInfo may then replace them.
        beforeTimeEdt.setText(String.valueOf(UserData.getInstance().getAttendIntervalTime()));
        intervalTimeEdt.setText(String.valueOf(UserData.getInstance().getNextAttendIntervalTime()));
        afterTimeEdt.setText(String.valueOf(UserData.getInstance().getAfterAttendIntervalTime()));
        sendGetSignInfo();
    }

    @Override
    protected void setListener() {

        // Only afterTextChanged does work. It reads the field's full text and not the edited
        // range, turns empty text into -1 and passes any other text through Integer.parseInt to
        // the matching refresh method.
        beforeTimeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String beforeTime = beforeTimeEdt.getText().toString();
                if (!beforeTime.isEmpty()) {
                    int before = Integer.parseInt(beforeTime);
                    refreshBeforeTimeEdt(before);
                } else {
                    refreshBeforeTimeEdt(-1);
                }
            }
        });

        intervalTimeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String intervalTime = intervalTimeEdt.getText().toString();
                if (!intervalTime.isEmpty()) {
                    int interval = Integer.parseInt(intervalTime);
                    refreshIntervalTimeEdt(interval);
                } else {
                    refreshIntervalTimeEdt(-1);
                }
            }
        });

        afterTimeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String afterTime = afterTimeEdt.getText().toString();
                if (!afterTime.isEmpty()) {
                    int after = Integer.parseInt(afterTime);
                    refreshAfterTimeEdt(after);
                } else {
                    refreshAfterTimeEdt(-1);
                }
            }
        });

        // Empties the field; its TextWatcher then applies the unset state to the label and the
        // clear button.
        beforeClearBtn.setOnClickListener(view -> beforeTimeEdt.setText(""));

        // Works like the before field's clear button: the interval field's watcher then hides this
        // button and shows the unset label.
        intervalClearBtn.setOnClickListener(view -> intervalTimeEdt.setText(""));

        afterClearBtn.setOnClickListener(view -> afterTimeEdt.setText(""));

        // When ButtonClickUtils.isFastClick() returns true, the click is dropped and no save
        // request is sent.
        saveBtn.setOnClickListener(view -> {
            if (ButtonClickUtils.isFastClick()) {
                return;
            }
            sendSaveMsg();
        });
        // Leaves without saving; edits that were not saved never reach UserData.
        backBtn.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Any value below 0, such as the -1 used for an empty field, hides the clear button and shows
     * the unset label. Math.min caps the shown value at 120 only in the label and leaves the field
     * text alone: typing 150 shows 120 here, but sendSaveMsg still reads and sends 150.
     */
    private void refreshBeforeTimeEdt(int beforeTime){
        int before = Math.min(beforeTime, 120);
        if (before >= 0) {
            beforeClearBtn.setVisibility(View.VISIBLE);
            showBeforeText.setText(String.format(getResources().getString(R.string.setting_rule_text_7),before));
        } else {
            beforeClearBtn.setVisibility(View.GONE);
            showBeforeText.setText(getResources().getString(R.string.setting_rule_text_2));
        }
    }

    /**
     * Same pattern as refreshBeforeTimeEdt, with the label capped at 30. For example, 45 is shown
     * as 30, and empty text (-1) hides the clear button.
     */
    private void refreshIntervalTimeEdt(int intervalTime){
        int interval = Math.min(intervalTime, 30);
        if (interval >= 0) {
            intervalClearBtn.setVisibility(View.VISIBLE);
            showIntervalText.setText(String.format(getResources().getString(R.string.setting_rule_text_8),interval));
        } else {
            intervalClearBtn.setVisibility(View.GONE);
            showIntervalText.setText(getResources().getString(R.string.setting_rule_text_5));
        }
    }

    /**
     * Same pattern again, with the label capped at 60. For example, 75 is shown as 60 while the
     * field still holds 75.
     */
    private void refreshAfterTimeEdt(int afterTime){
        int after = Math.min(afterTime, 60);
        if (after >= 0) {
            afterClearBtn.setVisibility(View.VISIBLE);
            showAfterText.setText(String.format(getResources().getString(R.string.setting_rule_text_11),after));
        } else {
            afterClearBtn.setVisibility(View.GONE);
            showAfterText.setText(getResources().getString(R.string.setting_rule_text_10));
        }
    }

    /**
     * Reads the three fields and checks them in the order before, interval, after. It shows a
     * message dialog for the first one that is unset and returns, so at most one dialog appears
     * per tap. Only when all three are 0 or more does it show a loading dialog and post the
     * values. The values are final because the async callback captures them.
     */
    private void sendSaveMsg() {
        String beforeTime = beforeTimeEdt.getText().toString();
        String intervalTime = intervalTimeEdt.getText().toString();
        String afterTime = afterTimeEdt.getText().toString();
        // An empty field counts as unset (-1)
        final int before = beforeTime.isEmpty() ? -1 : Integer.parseInt(beforeTime);
        final int interval = intervalTime.isEmpty() ? -1 : Integer.parseInt(intervalTime);
        final int after = afterTime.isEmpty() ? -1 : Integer.parseInt(afterTime);
        if (before < 0 ) {
            MsgTipManager.getInstance().showMessageDialog(
                    getResources().getString(R.string.tip_setting_rule_msg1),
                    getResources().getString(R.string.tip_set_school_title),
                    this, -1, null);
            return;
        }

        if (interval < 0) {
            MsgTipManager.getInstance().showMessageDialog(
                    getResources().getString(R.string.tip_setting_rule_msg2),
                    getResources().getString(R.string.tip_set_school_title),
                    this, -1, null);
            return;
        }

        // The message here reuses setting_rule_text_10, the same string that the after label shows
        // when its field is empty.
        if (after < 0) {
            MsgTipManager.getInstance().showMessageDialog(
                    getResources().getString(R.string.setting_rule_text_10),
                    getResources().getString(R.string.tip_set_school_title),
                    this, -1, null);
            return;
        }


        // Every callback branch below dismisses this loading dialog through runOnUiThread, whether
        // the save succeeds, is rejected or fails.
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 16000, this, -1, null);
        // Uses the same three keys that sendGetSignInfo reads from the query reply's data object,
        // together with the campusId from UserData.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId() );
        jsonObject.addProperty("attendIntervalTime", before);
        jsonObject.addProperty("nextAttendIntervalTime", interval);
        jsonObject.addProperty("afterAttendIntervalTime", after);

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/rules/updateSignRules"))
                .addHeader("token", UserData.getInstance().getToken())//token
                .addHeader("loginCode",UserData.getInstance().getAccountCode())//用户账号
                .addHeader("platform","OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String body) {
                        // Assumes the body is a JSON object with an integer code; code 0 means the
                        // server accepted the rules.
                        JsonElement jsonElement = JsonParser.parseString(body);
                        final JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            SettingRuleActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    ToastUtil.showToast(getResources().getString(R.string.banner_setting_tip_text_1));
                                }
                            });
                            // The cache is updated only after code 0. A rejected or failed save
                            // leaves UserData holding the last loaded or saved values, while the
                            // fields keep the edited text.
                            UserData.getInstance().setAttendIntervalTime(before);
                            UserData.getInstance().setNextAttendIntervalTime(interval);
                            UserData.getInstance().setAfterAttendIntervalTime(after);
                        } else {
                            SettingRuleActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    ToastUtil.showToast(bodyJson.get("msg").getAsString());
                                }
                            });
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(this.getClass(), "sendLoginMsg code =" + code + ",msg =" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // Transport failures show the message passed to the callback; UserData and
                        // the fields are left as they are.
                        SettingRuleActivity.this.runOnUiThread(new Runnable() {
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
     * Asks the server for the campus's current rules. On code 0 it stores data's three integers in
     * UserData and then writes them into the fields. Any other code is only logged, and a failure
     * is only shown as a toast, so the fields keep the cached values that initView set.
     */
    private void sendGetSignInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId() );

        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/rules/querySignRules"))
                .addHeader("token", UserData.getInstance().getToken())//token
                .addHeader("loginCode",UserData.getInstance().getAccountCode())//用户账号
                .addHeader("platform","OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String body) {
                        // Runs before the code is checked, so the dialog is dismissed whatever the
                        // server answers.
                        MsgTipManager.getInstance().dismissDialog();
                        JsonElement jsonElement = JsonParser.parseString(body);
                        final JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            // Expects data to hold all three keys as numbers; the setters are
                            // called in the same order that initView reads the getters.
                            JsonObject dataJson = bodyJson.getAsJsonObject("data");
                            UserData.getInstance().setAttendIntervalTime(dataJson.get("attendIntervalTime").getAsInt());
                            UserData.getInstance().setNextAttendIntervalTime(dataJson.get("nextAttendIntervalTime").getAsInt());
                            UserData.getInstance().setAfterAttendIntervalTime(dataJson.get("afterAttendIntervalTime").getAsInt());
                            SettingRuleActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each setText fires that field's TextWatcher, which updates
                                    // its label and clear button to the loaded value.
                                    beforeTimeEdt.setText(String.valueOf(UserData.getInstance().getAttendIntervalTime()));
                                    intervalTimeEdt.setText(String.valueOf(UserData.getInstance().getNextAttendIntervalTime()));
                                    afterTimeEdt.setText(String.valueOf(UserData.getInstance().getAfterAttendIntervalTime()));
                                }
                            });
                        } else {
                            // Only the server's message and code are logged here; nothing is shown
                            // to the user, and the cached values stay on screen.
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(this.getClass(), "sendLoginMsg code =" + code + ",msg =" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // Unlike the save failure path, this branch dismisses no dialog and only
                        // shows the error text as a toast.
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                    }
                });
    }
}
