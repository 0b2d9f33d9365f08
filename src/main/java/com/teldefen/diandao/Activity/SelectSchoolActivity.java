/*
 * Lists the schools held by SchoolDataManager and lets the user switch the current campus. Tapping
 * a row asks for confirmation; on confirm the school's name and id go into UserData, the id is
 * also saved under "CampusId" in the "config" preferences, the header label is refreshed and
 * BannerItemDataManager is cleared. Leaving the screen may start one of two face activities,
 * chosen by MyApplication.isActionLive. setListener relies on mBackBtn and mSchoolAdapter, which
 * are only assigned in initView.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.adapter.SchoolAdapter;
import com.teldefen.diandao.data.BannerItemDataManager;
import com.teldefen.diandao.data.SchoolData;
import com.teldefen.diandao.data.SchoolDataManager;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.ActivitySelectSchoolBinding;
import com.teldefen.diandao.uiBase.BaseActivity;
import com.teldefen.diandao.uiBase.Dialog.MsgTipManager;
import com.teldefen.diandao.utils.FileUtils;
import com.teldefen.diandao.utils.LogUtils;

import top.androidman.SuperButton;

public class SelectSchoolActivity extends BaseActivity<ActivitySelectSchoolBinding>{

    private SuperButton mBackBtn;

    private SuperButton mSelectIconBtn;
    private SuperButton mUnSelectIconBtn;
    private TextView mStateSchool;
    private TextView mSelectSchool;

    /**
     * Filled from the "nextAct" extra; if the extra is absent it becomes null, and the null-safe
     * equals check in the back handler then treats it like any value other than "changeSchool".
     */
    private String mNextAct = "";

    private RecyclerView mRecyclerView;
    private SchoolAdapter mSchoolAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_school;
    }

    @Override
    protected Class<ActivitySelectSchoolBinding> getViewBinding() {
        return ActivitySelectSchoolBinding.class;
    }

    @Override
    protected void initData() {
        mNextAct = getIntent().getStringExtra("nextAct");
    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar.toolbar;
        mBackBtn = binding.toolbar.titleBackBtn;

        mSelectIconBtn = binding.selectItem.selectShowIcon;
        mUnSelectIconBtn = binding.selectItem.unselectShowIcon;
        mStateSchool = binding.selectItem.stateText;
        mSelectSchool = binding.selectItem.schoolNameText;

        mRecyclerView = binding.recyclerViewId;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header row always shows the selected icon and the campus name currently held in
        // UserData.
        mSelectIconBtn.setVisibility(View.VISIBLE);
        mUnSelectIconBtn.setVisibility(View.GONE);
        mStateSchool.setText(getResources().getString(R.string.set_school_text1));
        mSelectSchool.setText(UserData.getInstance().getCampusName());

        mSchoolAdapter = new SchoolAdapter();
        // With AlphaIn and first-only animation, rows fade in only the first time they appear, not
        // when scrolled back into view.
        mSchoolAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mSchoolAdapter.setAnimationFirstOnly(true);
        mSchoolAdapter.setAnimationEnable(true);
        mRecyclerView.setAdapter(mSchoolAdapter);
        mSchoolAdapter.setNewInstance(SchoolDataManager.getInstance().getSchoolDataList());
        // item_empty is shown in place of rows when the school list is empty.
        mSchoolAdapter.setEmptyView(R.layout.item_empty);
    }

    @Override
    protected void setListener() {
        mBackBtn.setOnClickListener(view -> {
            // Only the "changeSchool" entry path returns to a face activity; any other caller just
            // closes this screen.
            if ("changeSchool".equals(mNextAct)){
                Intent intent;
                if (!MyApplication.isActionLive){
                    intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
                }else {
                    intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
                }

                startActivity(intent);
                finish();
            }else {
                finish();
            }
        });

        mSchoolAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtils.i(getClass(),"onItemClick "+position);

            SchoolData schoolData = (SchoolData) adapter.getItem(position);

            String sShowMsg = String.format(getResources().getString(R.string.tip_set_school_msg1),schoolData.getName());

            MsgTipManager.getInstance().showMessageDialog(sShowMsg,
                    getResources().getString(R.string.tip_set_school_title),dialog -> {
                        UserData.getInstance().setCampusName(schoolData.getName());
                        // The id must be a decimal integer string, because UserData keeps it as an
                        // int while the preferences keep the original string.
                        UserData.getInstance().setCampusId(Integer.parseInt(schoolData.getId()));
                        FileUtils.SharedPreferencesSave(MyApplication.context, "config", "CampusId", schoolData.getId());
                        mSelectSchool.setText(UserData.getInstance().getCampusName());
                        // Cleared on every confirmed change, even if the chosen school is the
                        // current one.
                        BannerItemDataManager.getInstance().onClearAll();
                    },SelectSchoolActivity.this, -1,dialog -> { });
        });
    }

    /**
     * Unlike the title back button, the system back key always starts a face activity, whatever
     * mNextAct holds; super.onBackPressed then closes this screen.
     */
    @Override
    public void onBackPressed() {
        {
            Intent intent;
            if (!MyApplication.isActionLive){
                intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
            }else {
                intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
            }

            startActivity(intent);
            super.onBackPressed();
        }
    }
}
