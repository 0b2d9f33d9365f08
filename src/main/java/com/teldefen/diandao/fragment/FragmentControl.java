/*
 * Shows today's sign records in a pull-to-refresh list and keeps a count label in step with them.
 * Each onResume or pull-down resets offset and calls sendMsg. sendMsg posts a query covering the
 * time from beginTime to now. On the UI thread it clears the shared SignRecordDataManager list for
 * a first page, fills the list from the response, rebinds the adapter and appends an end footer
 * when the page is short. The isRefresh flag, set by sendMsg and cleared by refresh(), blocks new
 * requests and list touches while a request is in flight.
 */
package com.teldefen.diandao.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.teldefen.diandao.Activity.BannerSettingActivity;
import com.teldefen.diandao.Activity.ControlActivity;
import com.teldefen.diandao.Activity.SignRecordActivity;
import com.teldefen.diandao.R;
import com.teldefen.diandao.adapter.RecordAdapter;
import com.teldefen.diandao.data.SignRecordDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.FragmentControlBinding;
import com.teldefen.diandao.logic.OkHttpUtil;
import com.teldefen.diandao.uiBase.BaseFragment;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.LogUtils;
import com.teldefen.diandao.utils.TimeUtils;
import com.teldefen.diandao.utils.ToastUtil;
import com.teldefen.diandao.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.Call;

import top.androidman.SuperButton;

public class FragmentControl extends BaseFragment<FragmentControlBinding> {
    private RecyclerView recyclerSignRecord;
    private ImageView beginSign;
    private ImageView bannerSetBtn;
    private RecordAdapter mRecordAdapter;
    private TextView signNum;
    private SuperButton signRecordBtn;
    private SmartRefreshLayout smartRefreshLayout;
    private SuperButton dateBtn;

    /**
     * Page counter. It is 0 for a first page, which makes the success handler clear the stored
     * list before filling it, and it rises by one after each successful page.
     */
    private int offset = 0;
    /**
     * Short-page threshold. A response with fewer than 10 rows, for example 7, is treated as the
     * last page and gets the end footer.
     */
    private final int LIMIT = 10;
    /**
     * Compared with the search list size in the load-more handler. onResume resets it to 0.
     */
    private int maxCount = 0;
    /**
     * Set true by sendMsg and back to false only in refresh(). While true, pull-to-refresh and
     * load-more ignore the gesture and the list swallows touches.
     */
    boolean isRefresh = false;

    @Override
    protected FragmentControlBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentControlBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_control;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar.toolbar;
        smartRefreshLayout = binding.refreshLayout;

        dateBtn = binding.toolbar.titleBtn1;
        beginSign = binding.fragmentControlGotoSgin;
        bannerSetBtn = binding.fragmentControlBkSet;
        signNum = binding.signNum;
        signRecordBtn = binding.signRecordBtn;

        recyclerSignRecord = binding.recyclerViewId;
        recyclerSignRecord.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecordAdapter = new RecordAdapter();
        mRecordAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mRecordAdapter.setAnimationFirstOnly(true);
        mRecordAdapter.setAnimationEnable(true);
        recyclerSignRecord.setAdapter(mRecordAdapter);

        // Binds whatever today's list already holds, so the screen is filled before the request
        // started in onResume returns.
        mRecordAdapter.setNewInstance(SignRecordDataManager.getInstance().getTodayDataList());
        signNum.setText(String.format("%s(%d)",getResources().getString(R.string.control_show_text_5), SignRecordDataManager.getInstance().getTodayCount()));

        mRecordAdapter.setEmptyView(R.layout.item_empty);
    }

    @Override
    protected void setListener() {
        dateBtn.setOnClickListener(l->{
            openSignRecordAct();
        });
        beginSign.setOnClickListener(l -> {
            openSignAct();
        });
        bannerSetBtn.setOnClickListener(l -> {
            openBannerSetAct();
        });
        signRecordBtn.setOnClickListener(l -> {
            openSignRecordAct();
        });

        mRecordAdapter.setOnItemClickListener((adapter, view, position) -> LogUtils.i(getClass(), "onItemClick " + position));

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mRecordAdapter.removeAllFooterView();
            // A pull-down while a request is running does nothing. Otherwise paging restarts from
            // the first page.
            if(!isRefresh) {
                offset = 0;
                sendMsg();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if(!isRefresh) {
                // Requests again only while the search list holds fewer than maxCount records.
                // Otherwise it just stops the load-more spinner.
                if (SignRecordDataManager.getInstance().getSearchDataList().size() >= maxCount) {
                    // 已经全部加载完毕
                    smartRefreshLayout.finishLoadMore();
                } else {
                    sendMsg();
                }
            }
        });

        // Returning true consumes every touch, so the list cannot be scrolled or tapped while its
        // data is being replaced.
        recyclerSignRecord.setOnTouchListener((v,e) -> {
            if(isRefresh) {
                return true;
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting paging here makes every return to this fragment reload from the first page.
        offset = 0;
        maxCount = 0;
        sendMsg();
    }

    private void sendMsg() {
        // The adapter is created in initView, hence the null check. Dropping the old footer first
        // means a response adds its footer without leaving an older one in place.
        if(mRecordAdapter != null) {
            mRecordAdapter.removeAllFooterView();
        }
        isRefresh = true;

        long nowTime = TimeUtils.getCurTimeMills();
        long beginTime = TimeUtils.getTodayZero();

        // 构建请求参数
        JsonObject jsonObject = new JsonObject();
        // Both bounds are sent as strings of epoch milliseconds.
        jsonObject.addProperty("startTime", beginTime + "");
        jsonObject.addProperty("endTime", nowTime + "");
        jsonObject.addProperty("campusId", UserData.getInstance().getCampusId());

        OkHttpUtil.builder().url(Utils.getSendMsgUrl("/st-education-server/manage/class/lessonTime/querySignRecord"))
                .addHeader("token", UserData.getInstance().getToken())
                .addHeader("loginCode", UserData.getInstance().getAccountCode())
                .addHeader("platform", "OMO_APP_FACE_ANDROID")
                .addParam(jsonObject).post().async(new OkHttpUtil.ICallBack() {
                    @Override
                    public void onSuccess(Call call, String data) {
                        MsgTipManager.getInstance().dismissDialog();
                        JsonElement jsonElement = JsonParser.parseString(data);
                        JsonObject bodyJson = jsonElement.getAsJsonObject();
                        // A code of 0 is success. Any other value takes the error branch, which
                        // reads "msg" from the body.
                        int code = bodyJson.get("code").getAsInt();
                        if (code == 0) {
                            // View and adapter changes are posted to the UI thread from the OkHttp
                            // async callback.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Checked before offset++ below, so only the first page of a
                                    // reload clears the stored list.
                                    if(offset == 0) {
                                        SignRecordDataManager.getInstance().clearTodayList();
                                    }

                                    smartRefreshLayout.finishRefresh();
                                    JsonArray dataJA = bodyJson.getAsJsonObject("data").getAsJsonArray("list");
                                    SignRecordDataManager.getInstance().onSetTodayData(dataJA);
                                    // setList replaces the adapter's items with the manager's
                                    // whole list, not just the new page.
                                    mRecordAdapter.setList(SignRecordDataManager.getInstance().getTodayDataList());
                                    offset++;

                                    if(dataJA.size() < LIMIT) {
                                        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                                        View view = layoutInflater.inflate(R.layout.item_foot, null);
                                        mRecordAdapter.addFooterView(view);
                                    }
                                    refresh();
                                }
                            });
                        } else {
                            String msg = bodyJson.get("msg").getAsString();
                            // Frame 2 of the current stack trace supplies a file name and line
                            // number for the log entry.
                            LogUtils.e(getClass(), "sendLoginMsg code =" + code + ",msg =" + msg
                                    + "[" + Thread.currentThread().getStackTrace()[2].getFileName()
                                    + "," + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]");
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    smartRefreshLayout.finishRefresh();

                                    LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                                    // On an error code the list keeps what is already stored. It
                                    // still gets the end footer, and refresh() clears isRefresh so
                                    // the user can retry.
                                    mRecordAdapter.setList(SignRecordDataManager.getInstance().getTodayDataList());
                                    View view = layoutInflater.inflate(R.layout.item_foot, null);
                                    mRecordAdapter.addFooterView(view);
                                    refresh();

                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, String errorMsg) {
                        // A transport failure is handled like an error code: it rebinds the stored
                        // list, adds the footer, clears isRefresh and shows the message.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                smartRefreshLayout.finishRefresh();

                                LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                                mRecordAdapter.setList(SignRecordDataManager.getInstance().getTodayDataList());
                                View view = layoutInflater.inflate(R.layout.item_foot, null);
                                mRecordAdapter.addFooterView(view);
                                refresh();

                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });
    }

    private void openSignRecordAct() {
        Intent intent = new Intent(getContext(), SignRecordActivity.class);
        startActivity(intent);
    }

    private void openSignAct() {
        // The cast requires the host activity to be a ControlActivity. Any other host throws
        // ClassCastException here.
        ControlActivity controlActivity = (ControlActivity) getActivity();
        controlActivity.clickBackBtn();
    }

    private void openBannerSetAct() {
        Intent intent = new Intent(getContext(), BannerSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        // Pads the toolbar below the status bar and uses dark status-bar text.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true) // 状态栏字体默认为深色 true黑色 false白色
                .navigationBarColor(R.color.btn3)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Must run on the UI thread, since it sets a TextView. Every response path in sendMsg ends
     * here, because this is the only place isRefresh returns to false.
     */
    void refresh() {
        signNum.setText(String.format("%s(%d)",mActivity.getResources().getString(R.string.control_show_text_5), SignRecordDataManager.getInstance().getTodayCount()));
        isRefresh = false;
    }
}
