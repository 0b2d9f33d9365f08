/*
 * Lets the user switch the logged-in account to another organisation from the list held by
 * JiGouDataManager, with the current one shown above the list. Tapping an item asks for
 * confirmation; on confirm, sendChangeJiGouMsg posts the account and company ids. On a 0 code it
 * updates UserData, the saved "companyId" preference and the school and banner caches, then
 * refreshes the header and calls sendGetFaceType. That second request reads a state value and sets
 * MyApplication.isActionLive and g_bIsNeedChangeFaceUI, the latter only when isActionLive changes
 * value.
 */
package com.teldefen.diandao.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.adapter.JiGouAdapter;
import com.teldefen.diandao.data.BannerItemDataManager;
import com.teldefen.diandao.data.JiGouData;
import com.teldefen.diandao.data.JiGouDataManager;
import com.teldefen.diandao.data.SchoolDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivitySelectJigoulBinding;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;

import okhttp3.Call;

import top.androidman.SuperButton;

public class SelectJiGouActivity extends BaseActivity<ActivitySelectJigoulBinding> {
    private SuperButton mBackBtn;
    private JiGouAdapter mJiGouAdapter;
    private RecyclerView mRecyclerView;
    private TextView mStateJiGou;
    private TextView mSelectJiGou;
    private SuperButton mSelectIconBtn;
    private SuperButton mUnSelectIconBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_jigoul;
    }

    @Override
    protected Class<ActivitySelectJigoulBinding> getViewBinding() {
        return ActivitySelectJigoulBinding.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar.toolbar;
        mBackBtn = binding.toolbar.titleBackBtn;
        mSelectIconBtn =  binding.selectItem.selectShowIcon;
        mUnSelectIconBtn = binding.selectItem.unselectShowIcon;
        mStateJiGou = binding.selectItem.stateText;
        mSelectJiGou = binding.selectItem.schoolNameText;
        mRecyclerView = binding.recyclerViewId;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header row stands for the current choice, so it always shows the selected icon and
        // the company name from UserData.
        mSelectIconBtn.setVisibility(View.VISIBLE);
        mUnSelectIconBtn.setVisibility(View.GONE);
        mStateJiGou.setText(getResources().getString(R.string.set_set_jiGou_text1));
        mSelectJiGou.setText(UserData.getInstance().getCompanyName());

        mJiGouAdapter = new JiGouAdapter();
        mJiGouAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mJiGouAdapter.setAnimationFirstOnly(true);
        mJiGouAdapter.setAnimationEnable(true);
        mRecyclerView.setAdapter(mJiGouAdapter);
        // The adapter shows the manager's list directly; this screen loads nothing into it itself.
        mJiGouAdapter.setNewInstance(JiGouDataManager.getInstance().getJiGouDataList());
        mJiGouAdapter.setEmptyView(R.layout.item_empty);
    }

    @Override
    protected void setListener() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mJiGouAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                LogUtils.i(SelectJiGouActivity.this.getClass(), "onItemClick " + position);
                // The item is cast to JiGouData, and its id and name are captured for the confirm
                // callback; the cancel callback does nothing.
                JiGouData jiGouData = (JiGouData) adapter.getItem(position);
                String sShowMsg = String.format(getResources().getString(R.string.tip_set_set_jiGou_msg1),
                        jiGouData.getName());
                MsgTipManager.getInstance().showMessageDialog(sShowMsg,
                        getResources().getString(R.string.tip_set_set_jiGou_title),
                        dialog -> sendChangeJiGouMsg(jiGouData.getId(), jiGouData.getName()),
                        SelectJiGouActivity.this, -1, dialog -> {
                        });
            }
        });
    }

    /**
     * Sends accountId and the chosen companyId; every response path dismisses the loading dialog
     * shown here.
     */
    private void sendChangeJiGouMsg(int jiGouId, String jiGouName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("accountId", UserData.getInstance().getAccountId());
        jsonObject.addProperty("companyId", jiGouId);
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text),
                "", 16000, this, -1, null);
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
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        final int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            // Order matters: the id goes into UserData and into the "config"
                            // preferences as a string, the school and banner caches are cleared,
                            // onCompanyChange receives the new id, and only then is the school
                            // list rebuilt from UserData's campus map, all before switching to the
                            // UI thread.
                            UserData.getInstance().setCompanyId(jiGouId);
                            FileUtils.SharedPreferencesSave(MyApplication.context, "config", "companyId", String.valueOf(jiGouId));
                            UserData.getInstance().setCompanyName(jiGouName);
                            SchoolDataManager.getInstance().clearSchoolList();
                            BannerItemDataManager.getInstance().onClearAll();
                            UserData.getInstance().onCompanyChange(jiGouId);
                            SchoolDataManager.getInstance().onSetSchoolDataList(UserData.getInstance().getCampusMap());

                            runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mSelectJiGou.setText(UserData.getInstance().getCompanyName());
                                                MsgTipManager.getInstance().dismissDialog();
                                                // The face-type query runs only after a successful
                                                // change, and it is started from the UI thread.
                                                sendGetFaceType();
                                            }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    // The server's msg is read on the UI thread for the toast and
                                    // read again below for the log.
                                    ToastUtil.showToast(bodyJson.get("msg").getAsString());
                                }
                            });
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(this.getClass(), "sendLoginMsg code =" + code + ",msg =" + msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MsgTipManager.getInstance().dismissDialog();
                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });
    }

    private void sendGetJiGouMsg() {
    }

    /**
     * Posts itemCode "education_attend" with itemValue 8 and updates the face-mode flags from the
     * reply; it shows no loading dialog of its own and touches no views.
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
                               JsonElement jsonElement = JsonParser.parseString(data);
                               JsonObject bodyJson = jsonElement.getAsJsonObject();
                               int code = bodyJson.get("code").getAsInt();
                               if (code == 0) {
                                   // Example: with isActionLive true, a state of 1 sets
                                   // g_bIsNeedChangeFaceUI to true and isActionLive to false; a
                                   // second reply with state 1 then leaves the need flag false. A
                                   // state of 0 or below selects isActionLive true, flagging a
                                   // change only if it was false.
                                   int iFaceType = bodyJson.getAsJsonObject("data").get("state").getAsInt();
                                   // Reset first so that the flag ends up true only when this
                                   // reply flips isActionLive.
                                   MyApplication.g_bIsNeedChangeFaceUI = false;
                                   if (iFaceType > 0) {
                                       if (MyApplication.isActionLive) {
                                           MyApplication.g_bIsNeedChangeFaceUI = true;
                                       }
                                       MyApplication.isActionLive = false;
                                   } else {
                                       if (!MyApplication.isActionLive) {
                                           MyApplication.g_bIsNeedChangeFaceUI = true;
                                       }
                                       MyApplication.isActionLive = true;
                                   }
                               } else {
                                   // A non-zero code clears the need flag and leaves isActionLive
                                   // as it was.
                                   MyApplication.g_bIsNeedChangeFaceUI = false;
                               }

                           }

                           @Override
                           public void onFailure(Call call, String errorMsg) {
                               // On failure, isActionLive is forced to true on the callback
                               // thread, while the need flag is cleared on the UI thread.
                               MyApplication.isActionLive = true;
                               mActivity.runOnUiThread(() -> {
                                           MyApplication.g_bIsNeedChangeFaceUI = false;
                                       }
                               );
                           }
                       }
                );
    }
}
