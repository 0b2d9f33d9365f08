/*
 * Lists sign records for one campus between a begin date and an end date, one page of LIMIT rows
 * per request. initView fills the campus spinner and sets both date buttons to now, and
 * setListener ties each control to a reload. Changing the campus or either date sets offset to 0
 * and calls sendMsg; pull-to-refresh does the same, and load-more calls sendMsg with the current
 * offset. sendMsg posts the query and applies the reply on the UI thread to
 * SignRecordDataManager's search list, which the adapter shows. The isRefresh flag and the
 * lastRequest counter keep overlapping requests from mixing their pages.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldefen.diandao.R;
import com.teldefen.diandao.adapter.RecordAdapter;
import com.teldefen.diandao.data.SchoolData;
import com.teldefen.diandao.data.SchoolDataManager;
import com.teldefen.diandao.data.SignRecordDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivitySignRecordBinding;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import top.androidman.SuperButton;
import top.androidman.SuperLinearLayout;

public class SignRecordActivity extends BaseActivity<ActivitySignRecordBinding> {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerSignRecord;
    private Spinner spinner;
    private SuperButton beginDateBtn, endDateBtn;
    private SuperButton backBtn;
    private SuperLinearLayout openSearchBtn;

    private RecordAdapter mRecordAdapter;
    /**
     * Campus sent with each query. It starts as the user's campus and then follows the spinner.
     */
    private int campusId = 0;
    /**
     * Page index sent to the server. It is 0 for a fresh query and goes up by one after each
     * successful reply, not by LIMIT.
     */
    private int offset = 0;
    private final int LIMIT = 10;

    /**
     * Total record count from the last successful reply. Load-more stops once the shown list
     * reaches it.
     */
    private int maxCount = 0;

    /**
     * Number of the latest request sent. A reply to an earlier one, e.g. a load-more still running
     * when the school or a date changed, is dropped.
     */
    private int lastRequest = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_record;
    }

    @Override
    protected Class<ActivitySignRecordBinding> getViewBinding() {
        return ActivitySignRecordBinding.class;
    }

    /**
     * Resets paging state only; the campus and the dates are set in initView.
     */
    @Override
    protected void initData() {
        offset = 0;
        maxCount = 0;
    }

    @Override
    protected void initView() {

        toolbar = binding.toolbar.toolbar;

        smartRefreshLayout = binding.refreshLayout;
        backBtn = binding.toolbar.titleBackBtn;
        spinner = binding.toolbar.selectSchoolSpinner;
        openSearchBtn = binding.searchBtn;
        beginDateBtn = binding.signBeginTimeBtn;
        endDateBtn = binding.signEngTimeBtn;
        recyclerSignRecord = binding.recyclerViewId;
        recyclerSignRecord.setLayoutManager(new LinearLayoutManager(this));
        mRecordAdapter = new RecordAdapter();
        mRecordAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mRecordAdapter.setAnimationFirstOnly(true);
        mRecordAdapter.setAnimationEnable(true);
        recyclerSignRecord.setAdapter(mRecordAdapter);
        // The adapter starts with whatever the manager's search list holds. The first reply with
        // offset 0 clears that list and refills it.
        mRecordAdapter.setNewInstance(SignRecordDataManager.getInstance().getSearchDataList());
        mRecordAdapter.setEmptyView(R.layout.item_empty);

        // Preselects the user's campus in the spinner; iIndex stays 0 when no school id matches.
        campusId = UserData.getInstance().getCampusId();

        int iIndex = 0;
        List<String> schoolNames = new ArrayList<>();
        for (int i = 0; i < SchoolDataManager.getInstance().getSchoolDataListCount(); i++) {
            SchoolData data = SchoolDataManager.getInstance().getSchoolDataList().get(i);
            if (data != null) {
                schoolNames.add(data.getName());
                // School ids must be numeric strings, because parseInt throws
                // NumberFormatException for any other text.
                if (campusId == Integer.parseInt(data.getId())) {
                    iIndex = i;
                }
            }
        }
        initSpinner(schoolNames, iIndex);

        // Both dates start at the current time, written in the pattern sendMsg parses back. The
        // first query therefore has begin equal to end, which passes the begin > end check.
        beginDateBtn.setText(TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));
        endDateBtn.setText(TimeUtils.getCurTimeString(TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));
    }

    /**
     * Spinner rows show the school names in the order given, and selectIndex is the position shown
     * first.
     */
    private void initSpinner(List<String> schoolNames, int selectIndex) {
        ArrayAdapter<String> schoolAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_select, schoolNames);
        schoolAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spinner.setAdapter(schoolAdapter);
        spinner.setSelection(selectIndex);
    }

    @Override
    protected void setListener() {
        backBtn.setOnClickListener(view -> finish());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i(getClass(), "onItemClick " + position);
                // The position is used directly as an index into SchoolDataManager's list. Each
                // selection reloads from the first page.
                onChangeSchool(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        openSearchBtn.setOnClickListener(view -> onClickSearchBtn());

        beginDateBtn.setOnClickListener(view -> showSelectDateDig());
        endDateBtn.setOnClickListener(view -> showSelectEnd());

        mRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtils.i(getClass(), "onItemClick " + position);

        });

        // Ignored while a request runs, so a pull cannot reset offset under a reply still on its
        // way. That reply then closes the indicator.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!isRefresh) {
                offset = 0;
                sendMsg();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!isRefresh) {
                // Example: a count of 23, loaded in pages of 10, 10 and 3, gives 23 rows after
                // three replies. A further pull then only closes the indicator and sends no
                // request.
                if (SignRecordDataManager.getInstance().getSearchDataList().size() >= maxCount) {
                    smartRefreshLayout.finishLoadMore();
                    return;
                }
                sendMsg();
            }
        });

        // Block touches on the list while a request is running
        recyclerSignRecord.setOnTouchListener((v, event) -> {
            if (isRefresh) {
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Passes the current campus to the search screen under the "campusId" extra.
     */
    private void onClickSearchBtn() {
        Intent intent = new Intent(this, SearchSignRecordActivity.class);
        intent.putExtra("campusId", campusId);
        startActivity(intent);
    }


    /**
     * Builds the query from the two date buttons, campusId, LIMIT and offset, then posts it.
     * Callers set offset first, to 0 for a new query. Replies arrive on an OkHttp thread and touch
     * views only inside runOnUiThread.
     */
    private void sendMsg() {
        if (mRecordAdapter != null) {
            // Drops the footer added by the previous reply. The new reply adds one again if its
            // page is short or the request fails.
            mRecordAdapter.removeAllFooterView();
        }
        String beginTime = beginDateBtn.getTextView().getText().toString();
        String endTime = endDateBtn.getTextView().getText().toString();

        // Button text is parsed back to milliseconds with the same pattern that wrote it.
        long lBeginTime = TimeUtils.string2Milliseconds(beginTime, TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get());
        long lEndTime = TimeUtils.string2Milliseconds(endTime, TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get());
        // A begin time after the end time only shows a dialog and closes the pull indicators. No
        // request is sent and isRefresh is left unchanged.
        if (lBeginTime > lEndTime) {
            MsgTipManager.getInstance().showMessageDialog(getResources().getString(R.string.sign_record_tip_text_1), getResources().getString(R.string.tip_set_school_title), this, -1, null);
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // Set before the request, so refresh, load-more and list touches stay blocked until a
        // reply path clears it.
        isRefresh = true;
        // Captured for this request. Each UI-thread block below compares it with lastRequest and
        // stops if a newer request has been sent since.
        final int request = ++lastRequest;
        JsonObject jsonObject = new JsonObject();
        // Times are sent as strings of milliseconds, while campusId, limit and offset are sent as
        // numbers.
        jsonObject.addProperty("startTime", "" + lBeginTime);
        jsonObject.addProperty("endTime", "" + lEndTime);
        jsonObject.addProperty("campusId", campusId);
        jsonObject.addProperty("limit", LIMIT);
        jsonObject.addProperty("offset", offset);
        OkHttpUtil.builder()
                .url(Utils.getSendMsgUrl("/st-education-server/manage/class/lessonTime/querySignRecord"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject)
                .post()
                .async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, final String data) {
                        JsonElement jsonElement = JsonParser.parseString(data);
                        final JsonObject bodyJson = jsonElement.getAsJsonObject();
                        int code = bodyJson.get("code").getAsInt();
                        // Only code 0 carries data; any other code takes the message path below.
                        if (code == 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (request != lastRequest) {
                                        return;
                                    }
                                    // A first-page reply replaces the list. Later pages go to
                                    // onSetSearchData without clearing what is already shown.
                                    if (offset == 0) {
                                        SignRecordDataManager.getInstance().clearSearchDataList();
                                    }
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    MsgTipManager.getInstance().dismissDialog();
                                    JsonObject dataJson = bodyJson.getAsJsonObject("data");
                                    // "count" is the total number of matching records, not the
                                    // size of this page.
                                    maxCount = dataJson.get("count").getAsInt();
                                    JsonArray dataJA = dataJson.getAsJsonArray("list");
                                    SignRecordDataManager.getInstance().onSetSearchData(dataJA);
                                    mRecordAdapter.setList(SignRecordDataManager.getInstance().getSearchDataList());
                                    // The next load-more asks for the following page.
                                    offset++;

                                    // A page shorter than LIMIT marks the end with a footer; for
                                    // example, 3 rows against a LIMIT of 10. A last page of
                                    // exactly 10 rows adds no footer, and the maxCount check then
                                    // ends load-more.
                                    if (dataJA.size() < LIMIT) {
                                        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, null);
                                        mRecordAdapter.addFooterView(view);
                                    }
                                    refresh();
                                }
                            });

                        } else {
                            // On a server error, msg is logged together with a file name and line
                            // number taken from the current stack trace.
                            String msg = bodyJson.get("msg").getAsString();
                            LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg + "["
                                    + Thread.currentThread().getStackTrace()[2].getFileName() + ","
                                    + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (request != lastRequest) {
                                        return;
                                    }
                                    MsgTipManager.getInstance().dismissDialog();
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();

                                    // The list keeps its rows. Only the footer is added and
                                    // isRefresh is cleared.
                                    View view = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, null);
                                    mRecordAdapter.addFooterView(view);
                                    refresh();
                                }
                            });

                            // The toast is posted outside the lastRequest check, so it also shows
                            // for a stale reply.
                            runOnUiThread(() -> ToastUtil.showToast(msg));
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // Cleared here on the network thread, before the lastRequest check below,
                        // so a stale failure also unblocks the controls.
                        isRefresh = false;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (request != lastRequest) {
                                    return;
                                }
                                MsgTipManager.getInstance().dismissDialog();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_foot, null);
                                mRecordAdapter.addFooterView(view);
                                refresh();
                            }
                        });
                        // The error text from OkHttpUtil is shown as is, even for a stale request.
                        runOnUiThread(() -> ToastUtil.showToast(errorMsg));
                    }
                });
    }

    /**
     * True from the point sendMsg sends a request until a reply clears it. Both pull listeners and
     * the list touch listener read it.
     */
    boolean isRefresh = false;

    /**
     * Runs at the end of each current reply's UI block and lets refresh, load-more and list
     * touches work again.
     */
    void refresh() {
        isRefresh = false;
    }

    /**
     * Only a DatePickerDialog result is used; other picker types and cancel leave the begin date
     * unchanged. On done, the chosen date is written in the pattern sendMsg parses, and the list
     * reloads from the first page.
     */
    private final ActionListener beginActionListener = new ActionListener() {
        @Override
        public void onCancelClick(BaseDialogFragment dialog) {

        }

        @Override
        public void onDoneClick(BaseDialogFragment dialog) {
            if (dialog instanceof SimplePickerDialog) {

            } else if (dialog instanceof DivisionPickerDialog) {

            } else if (dialog instanceof DatePickerDialog) {
                Calendar selectDate = ((DatePickerDialog) dialog).getSelectedDate();
                beginDateBtn.setText(TimeUtils.date2String(selectDate.getTime(), TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));
                onSelectBeginTime();
            }
        }
    };

    /**
     * Works like beginActionListener, but writes the date to the end button and then reloads
     * through onSelectEndTime.
     */
    private final ActionListener endActionListener = new ActionListener() {
        @Override
        public void onCancelClick(BaseDialogFragment dialog) {

        }

        @Override
        public void onDoneClick(BaseDialogFragment dialog) {
            if (dialog instanceof SimplePickerDialog) {

            } else if (dialog instanceof DivisionPickerDialog) {

            } else if (dialog instanceof DatePickerDialog) {
                Calendar selectDate = ((DatePickerDialog) dialog).getSelectedDate();
                endDateBtn.setText(TimeUtils.date2String(selectDate.getTime(), TimeUtils.EN_YYYY_MM_DD_HH_SDFS.get()));
                onSelectEndTime();
            }
        }
    };

    /**
     * Both date pickers use the "dialog" tag and differ only in their listener, which decides
     * which button gets the date.
     */
    private void showSelectDateDig() {
        DatePickerDialog.newInstance(0, beginActionListener).show(getFragmentManager(), "dialog");
    }

    private void showSelectEnd() {
        DatePickerDialog.newInstance(0, endActionListener).show(getFragmentManager(), "dialog");
    }

    /**
     * A null entry leaves campusId unchanged, so the reload repeats the previous campus.
     */
    private void onChangeSchool(int iIndex) {
        SchoolData data = SchoolDataManager.getInstance().getSchoolDataList().get(iIndex);
        if (data != null) {
            campusId = Integer.parseInt(data.getId());
        }

        // Each reply path dismisses this loading dialog.
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 16000, this, -1, null);
        offset = 0;
        sendMsg();
    }

    /**
     * Reloads from the first page after a begin date is picked, without changing the campus.
     */
    private void onSelectBeginTime() {
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 16000, this, -1, null);
        offset = 0;
        sendMsg();
    }

    private void onSelectEndTime() {
        MsgTipManager.getInstance().showLoadingDialog(getResources().getString(R.string.tip_lodading_text), "", 16000, this, -1, null);
        offset = 0;
        sendMsg();
    }
}
