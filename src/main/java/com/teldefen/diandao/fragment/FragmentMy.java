/*
 * Shows the signed-in user's avatar, name and phone from UserData, and opens the school selection
 * and settings screens. initView binds the views and fills them once. onResume fills them again,
 * so profile changes made on the screens it opens are shown when the user comes back. Glide shows
 * default_icon while the avatar loads and keeps it if the load fails.
 */
package com.teldefen.diandao.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.teldefen.diandao.Activity.SelectSchoolActivity;
import com.teldefen.diandao.Activity.SettingActivity;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.UserData;
import com.teldefen.diandao.databinding.FragmentMyBinding;
import com.teldefen.diandao.uiBase.BaseFragment;

import top.androidman.SuperButton;

public class FragmentMy extends BaseFragment<FragmentMyBinding> {
    private SuperButton userIcon;
    private TextView userNameText;
    private TextView userPhoneText;
    private LinearLayout selectSchoolBtn;
    private LinearLayout settingBtn;

    @Override
    protected FragmentMyBinding getViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentMyBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        toolbar = binding.toolbar;

        userIcon = binding.userIcon;
        userNameText = binding.tvName;
        userPhoneText = binding.tvPhone;
        selectSchoolBtn = binding.selectSchoolBtn;
        settingBtn = binding.settingBtn;

        // The same placeholder and error image mean a missing or broken avatar URL leaves the
        // default icon in place.
        Glide.with(getContext()).load(UserData.getInstance().getAccountUrl()).apply(new RequestOptions().placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)).into(userIcon.getIconView());
        userNameText.setText(UserData.getInstance().getEmployeeName());

        // The phone number is shown after the my_show_text_1 label with no separator added between
        // them.
        userPhoneText.setText(String.format("%s%s", getResources().getString(R.string.my_show_text_1), UserData.getInstance().getAccountPhone()));
    }

    @Override
    protected void setListener() {
        selectSchoolBtn.setOnClickListener((View view) -> {
            openSelectSchool();
        });
        settingBtn.setOnClickListener((View view) -> {
            openSettingUI();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the initView fill so that values changed on the settings or school screens
        // appear on return.
        Glide.with(getContext()).load(UserData.getInstance().getAccountUrl()).apply(new RequestOptions().placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon)).into(userIcon.getIconView());
        userNameText.setText(UserData.getInstance().getEmployeeName());

        userPhoneText.setText(String.format("%s%s", getResources().getString(R.string.my_show_text_1), UserData.getInstance().getAccountPhone()));
    }

    private void openSelectSchool() {
        Intent intent = new Intent(getContext(), SelectSchoolActivity.class);
        intent.putExtra("nextAct", "");
        startActivity(intent);
    }

    private void openSettingUI() {
        Intent intent = new Intent(getContext(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        // titleBar pads the toolbar below the status bar. keyboardEnable lets the layout adjust
        // when the soft keyboard opens.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .statusBarDarkFont(true) // 状态栏字体默认为深色 true黑色 false白色
                .navigationBarColor(R.color.btn3)
                .keyboardEnable(true)
                .init();
    }
}
