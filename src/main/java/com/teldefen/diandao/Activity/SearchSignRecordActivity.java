/*
 * Searches sign records for one campus within a begin and end time and an optional student name,
 * and lists the results. initView empties the shared search list held by SignRecordDataManager and
 * binds the adapter to it. The search button and pull-to-refresh both call sendMsg, which reads
 * the two date buttons' text, posts the query and, on success, refills that shared list and hands
 * it to the adapter. The isRefresh flag is set before each request and cleared in each callback,
 * and pull-to-refresh sends nothing while it is set. Each date button opens a DatePickerDialog
 * whose listener writes the chosen date back into that button's text.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.R;
import com.teldefen.diandao.adapter.RecordAdapter;
import com.teldefen.diandao.data.SignRecordDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivitySearchSignRecordBinding;
import com.teldefen.diandao.logic.AppManager;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.ActionListener;
import com.teldefen.diandao.uiBase.Dialog.BaseDialogFragment;
import com.teldefen.diandao.uiBase.Dialog.DatePickerDialog;
import com.teldefen.diandao.uiBase.Dialog.DivisionPickerDialog;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.uiBase.Dialog.SimplePickerDialog;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.TimeUtils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Calendar;

import okhttp3.Call;

import top.androidman.SuperButton;

public class SearchSignRecordActivity extends BaseActivity<ActivitySearchSignRecordBinding> {
    private SuperButton backBtn;
    private SmartRefreshLayout smartRefreshLayout;
    private SuperButton searchBtn;
    private EditText searchEdt;
    private SuperButton clearEdtBtn;
    private SuperButton beginDateBtn;
    private SuperButton endDateBtn;
    private RecyclerView recyclerSignRecord;
    private RecordAdapter mRecordAdapter;
    /**
     * Campus sent with every query; set from the "campusId" intent extra in initData.
     */
    private int campusId = 0;

    /**
     * Writes the picked date into beginDateBtn using EN_YYYY_MM_DD_HH_SDFS; sendMsg later parses
     * that same text back with the same format, so the two must stay in step.
     */
    private final ActionListener beginActionListener = new ActionListener() {
        @Override
        public void onDoneClick(BaseDialogFragment fragment) {
            // Only the date picker updates the begin date
            if (!(fragment instanceof SimplePickerDialog) && !(fragment instanceof DivisionPickerDialog)
                    && fragment instanceof DatePickerDialog) {
                DatePickerDialog dialog = (DatePickerDialog) fragment;
                Calendar calendar = dialog.getSelectedDate();
                beginDateBtn.setText(TimeUtils.date2String(calendar.getTime(), TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));
                onSelectBeginTime();
            }
        }

        @Override
        public void onCancelClick(BaseDialogFragment fragment) {

        }
    };

    /**
     * Same as beginActionListener but for endDateBtn; cancelling either picker leaves the button
     * text as it was.
     */
    private final ActionListener endActionListener = new ActionListener() {
        @Override
        public void onDoneClick(BaseDialogFragment fragment) {
            // Only the date picker updates the end date
            if (!(fragment instanceof SimplePickerDialog) && !(fragment instanceof DivisionPickerDialog)
                    && fragment instanceof DatePickerDialog) {
                DatePickerDialog dialog = (DatePickerDialog) fragment;
                Calendar calendar = dialog.getSelectedDate();
                endDateBtn.setText(TimeUtils.date2String(calendar.getTime(), TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));
                onSelectEndTime();
            }
        }

        @Override
        public void onCancelClick(BaseDialogFragment fragment) {

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_sign_record;
    }

    @Override
    protected Class<ActivitySearchSignRecordBinding> getViewBinding() {
        return ActivitySearchSignRecordBinding.class;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
       // Stays 0 when the caller passed no campusId extra.
       campusId = intent.getIntExtra("campusId", 0);
    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar.toolbar;
        smartRefreshLayout = binding.refreshLayout;
        backBtn = binding.toolbar.titleBackBtn;
        searchBtn = binding.toolbar.searchBtn;
        searchEdt = binding.toolbar.signSearchEdt;
        clearEdtBtn = binding.toolbar.clearEdtBtn;
        beginDateBtn = binding.signBeginTimeBtn;
        endDateBtn = binding.signEngTimeBtn;
        recyclerSignRecord = binding.recyclerViewId;

        // Empties the singleton's search list before the adapter binds to it, so results from an
        // earlier visit do not appear.
        SignRecordDataManager.getInstance().clearSearchDataList();

        recyclerSignRecord.setLayoutManager(new LinearLayoutManager(this));
        mRecordAdapter = new RecordAdapter();
        mRecordAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mRecordAdapter.setAnimationFirstOnly(true);
        mRecordAdapter.setAnimationEnable(true);
        recyclerSignRecord.setAdapter(mRecordAdapter);
        // The adapter is bound to the manager's own list; the success callback later passes that
        // same list to setList after refilling it.
        mRecordAdapter.setNewInstance(SignRecordDataManager.getInstance().getSearchDataList());
        mRecordAdapter.setEmptyView(R.layout.item_empty);

        // Both buttons start at the current time in the format sendMsg parses, so a first search
        // sends equal begin and end values and passes the range check.
        beginDateBtn.setText(TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));
        endDateBtn.setText(TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));


    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().hideSoftKeyBoard(SearchSignRecordActivity.this);
                finish();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSearch();
            }
        });
        clearEdtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickClearBtn();
            }
        });
        beginDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDateDig();
            }
        });
        endDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectEnd();
            }
        });

        mRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Item clicks only log the position; no detail screen is opened.
                LogUtils.i(SearchSignRecordActivity.this.getClass(), "onItemClick " + position);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Skips sending while an earlier request is still pending, leaving that request's
                // callback to finish the refresh indicator.
                if(false == isRefresh) {
                    sendMsg();
                }
            }
        });
    }

    /**
     * Hides the keyboard and shows a loading dialog that every response path dismisses; unlike
     * pull-to-refresh, this path does not check isRefresh before sending.
     */
    private void onClickSearch() {
        AppManager.getInstance().hideSoftKeyBoard(this);
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.sign_record_text_5), "", 16000, this, -1, null);
        sendMsg();
    }

    private void onClickClearBtn() {
        searchEdt.setText("");
    }

    /**
     * Builds the query from the current UI state: times go out as millisecond strings, campusId as
     * a number, and studentName as typed, which is an empty string when the field is empty.
     */
    private void sendMsg() {
        if (null != mRecordAdapter) {
            // Drops the footer added by the previous response; every response path adds one
            // item_foot footer again, so repeated searches do not stack footers.
            mRecordAdapter.removeAllFooterView();
        }
        String beginDateString = beginDateBtn.getTextView().getText().toString();
        String endDateString = endDateBtn.getTextView().getText().toString();
        String sName = searchEdt.getText().toString();
        long beginTime = TimeUtils.string2Milliseconds(beginDateString, TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get());
        long endTime = TimeUtils.string2Milliseconds(endDateString, TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get());
        // Only a strictly later begin is rejected, so equal times pass; on rejection the refresh
        // indicator is finished here and isRefresh stays false because nothing was sent.
        if (beginTime > endTime) {
            String sMsg = getResources().getString(R.string.sign_record_tip_text_1);
            String sTitle = getResources().getString(R.string.tip_set_school_title);
            MsgTipManager.getInstance().showMessageDialog(sMsg, sTitle, this, -1, null);
            smartRefreshLayout.finishRefresh();
            return;
        }
        // Set only after validation, so a rejected range never blocks later pull-to-refresh
        // requests.
        isRefresh = true;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("startTime", "" + beginTime);
        jsonObject.addProperty("endTime", "" + endTime);
        jsonObject.addProperty("campusId", campusId);
        jsonObject.addProperty("studentName", sName);
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/class/lessonTime/querySignRecord"))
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
                        // The body must be a JSON object with an integer "code"; 0 means success,
                        // and any other value is reported through its "msg" field.
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    isRefresh = false;
                                    smartRefreshLayout.finishRefresh();
                                    // Results come from data.list; the shared list is cleared and
                                    // then refilled from it, so each search replaces the previous
                                    // results rather than appending to them.
                                    JsonArray dataJA = bodyJson.getAsJsonObject("data").getAsJsonArray("list");
                                    SignRecordDataManager.getInstance().clearSearchDataList();
                                    SignRecordDataManager.getInstance().onSetSearchData(dataJA);
                                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                                    mRecordAdapter.setList(SignRecordDataManager.getInstance().getSearchDataList());
                                    View view = inflater.inflate(R.layout.item_foot, null);
                                    mRecordAdapter.addFooterView(view);
                                    refresh();
                                }
                            });
                        } else {
                            // Cleared here on the callback thread, while the dialog, indicator,
                            // footer and toast work below is posted to the UI thread.
                            isRefresh = false;
                            String msg = bodyJson.get("msg").getAsString();

                            // Logs the code and msg together with the file name and line number
                            // taken from element 2 of the current thread's stack trace.
                            LogUtils.e(this.getClass(), "sendLoginMsg code =" + code + ",msg ="+ msg  +
                                    "[" + Thread.currentThread().getStackTrace()[2].getFileName() +
                                    "," + Thread.currentThread().getStackTrace()[2].getLineNumber() +
                                    "]");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MsgTipManager.getInstance().dismissDialog();
                                    smartRefreshLayout.finishRefresh();
                                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                                    View view = inflater.inflate(R.layout.item_foot, null);
                                    mRecordAdapter.addFooterView(view);
                                    refresh();
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }


                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // Transport failure: the flag, dialog, refresh indicator and footer are
                        // reset as in the error branch, and OkHttpUtil's errorMsg is shown as a
                        // toast.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isRefresh = false;
                                MsgTipManager.getInstance().dismissDialog();
                                smartRefreshLayout.finishRefresh();
                                LayoutInflater inflater = LayoutInflater.from(mActivity);
                                View view = inflater.inflate(R.layout.item_foot, null);
                                mRecordAdapter.addFooterView(view);
                                refresh();
                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });
    }

    /**
     * True from the moment a request is sent until its callback resets it; only the
     * pull-to-refresh listener reads it.
     */
    boolean isRefresh = false;
    void refresh() {
    }

    /**
     * Both pickers are created with 0 and tagged "dialog"; the listener passed in decides which
     * button receives the chosen date.
     */
    private void showSelectDateDig() {
        AppManager.getInstance().hideSoftKeyBoard(this);
        DatePickerDialog.newInstance(0, beginActionListener).show(getFragmentManager(), "dialog");
    }

    private void showSelectEnd() {
        AppManager.getInstance().hideSoftKeyBoard(this);
        DatePickerDialog.newInstance(0, endActionListener).show(getFragmentManager(), "dialog");
    }

    private void onSelectBeginTime() {

    }

    private void onSelectEndTime() {

    }
}
