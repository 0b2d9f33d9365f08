/*
 * Main two-tab screen: a ViewPager2 holds a control fragment at position 0 and a "my" fragment at
 * position 1, with a custom bottom menu instead of swiping. Tapping a tab only changes the pager's
 * current item; the page-change callback then calls tabSelected, which swaps the icons and starts
 * that tab's frame animation. Back navigation opens one of two face activities, picked by
 * MyApplication.isActionLive, in place of this screen.
 */
package com.teldefen.diandao.Activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.teldefen.diandao.MyApplication;
import com.teldefen.diandao.R;
import com.teldefen.diandao.databinding.ActivityControlBinding;
import com.teldefen.diandao.fragment.FragmentControl;
import com.teldefen.diandao.fragment.FragmentMy;
import com.teldefen.diandao.logic.HttpCallBack;
import com.teldefen.diandao.logic.OkHttpUtils;
import com.teldefen.diandao.uiBase.BaseFragmentActivity;
import com.teldefen.diandao.utils.ButtonClickUtils;
import com.teldefen.diandao.utils.Utils;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlActivity extends BaseFragmentActivity<ActivityControlBinding> {
    private ViewPager2 viewPager2;
    private LinearLayout controlBtn;
    private LinearLayout myBtn;
    private ImageView controlBtnSrc;
    private ImageView controlBtnSrc_1;
    private ImageView myBtnSrc;
    private ImageView myBtnSrc_1;
    private ImageView controlBtnAni;
    private ImageView myBtnSrcAni;
    private MonitorPagerAdapter mAdapter;
    /**
     * List order sets the page index: 0 is FragmentControl and 1 is FragmentMy, matching the
     * switch cases and the setCurrentItem calls.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Frame animations taken from the animated tab images' backgrounds; only the selected tab's
     * animation runs.
     */
    private AnimationDrawable controlAnimationDrawable;
    private AnimationDrawable myAnimationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control;
    }

    @Override
    protected Class<ActivityControlBinding> getViewBinding() {
        return ActivityControlBinding.class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        viewPager2 = binding.ViewPager;

        controlBtn = binding.btnMenu.llService;
        myBtn = binding.btnMenu.llMine;

        controlBtnSrc = binding.btnMenu.llServiceSrc;
        controlBtnSrc_1 = binding.btnMenu.llServiceSrc1;

        myBtnSrc = binding.btnMenu.llMineSrc;
        myBtnSrc_1 = binding.btnMenu.llMineSrc1;

        controlBtnAni = binding.btnMenuAni.llServiceImg;
        myBtnSrcAni = binding.btnMenuAni.llMineImg;

        // FragmentMy is created first but added second, so the add order, not the creation order,
        // decides the page positions.
        mFragments = new ArrayList<>();
        FragmentMy fragmentMy = new FragmentMy();
        FragmentControl fragmentControl = new FragmentControl();
        mFragments.add(fragmentControl);
        mFragments.add(fragmentMy);
        mAdapter = new MonitorPagerAdapter(this, mFragments);
        viewPager2.setAdapter(mAdapter);

        // With swiping off, the page changes only through the tab clicks, which keeps the pager
        // and the tab visuals in step.
        viewPager2.setUserInputEnabled(false);

        // The casts need each image's background to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        controlAnimationDrawable = (AnimationDrawable) controlBtnAni.getBackground();
        myAnimationDrawable = (AnimationDrawable) myBtnSrcAni.getBackground();

        // Must come after the drawables are assigned, because tabSelected stops and starts them.
        tabSelected(controlBtn);
    }

    @Override
    protected void setListener() {

        // Page selection is the single place where tab visuals get updated. Positions other than 0
        // and 1 fall through the switch and leave the tabs unchanged.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        tabSelected(controlBtn);
                        break;
                    case 1:
                        tabSelected(myBtn);
                        break;
                }
            }
        });

        // Fast taps are ignored; a tap on the tab that is already showing triggers no page
        // selection.
        controlBtn.setOnClickListener( view -> { if(ButtonClickUtils.isFastClick()){ return;} viewPager2.setCurrentItem(0); });
        myBtn.setOnClickListener( view -> { if(ButtonClickUtils.isFastClick()){ return;} viewPager2.setCurrentItem(1); });
    }

    /**
     * First resets both tabs to unselected: plain icon shown, alternate icon and animation hidden,
     * both animations stopped. Then it lights up the chosen tab; any layout other than controlBtn
     * is treated as the "my" tab.
     */
    private void tabSelected(LinearLayout linearLayout) {
        controlBtnSrc.setVisibility(View.VISIBLE);
        myBtnSrc.setVisibility(View.VISIBLE);
        controlBtnSrc_1.setVisibility(View.GONE);
        myBtnSrc_1.setVisibility(View.GONE);
        controlBtn.setSelected(false);
        myBtn.setSelected(false);
        controlBtnAni.setVisibility(View.GONE);
        myBtnSrcAni.setVisibility(View.GONE);
        controlAnimationDrawable.stop();
        myAnimationDrawable.stop();

        linearLayout.setSelected(true);
        if(linearLayout == controlBtn){
            controlBtnSrc.setVisibility(View.GONE);
            controlBtnSrc_1.setVisibility(View.VISIBLE);
            controlBtnAni.setVisibility(View.VISIBLE);
            controlAnimationDrawable.start();
            linearLayout.setSelected(true);
        }else{
            myBtnSrc.setVisibility(View.GONE);
            myBtnSrc_1.setVisibility(View.VISIBLE);
            myBtnSrcAni.setVisibility(View.VISIBLE);
            myAnimationDrawable.start();
            linearLayout.setSelected(true);
        }
    }

    /**
     * Posts the password as JSON to the face-app login path. All four callbacks have empty bodies,
     * so nothing is done with the response or failure.
     */
    private void sendMsg(String password) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("passWord", password);
        OkHttpUtils.getInstance().PostWithJson(String.format("%s/%s", Utils.getServerPath(), "/st-permission-server/api/face/app/account/login"), jsonObject.toString(), new HttpCallBack() {
            @Override
            public void onLoadingBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onError(Response response) {

            }
        });
    }

    private void changeUI() {

    }

    /**
     * Chooses FaceDetectExpActivity when isActionLive is false and FaceLivenessExpActivity
     * otherwise, then finishes this screen so it leaves the back stack.
     */
    public void clickBackBtn(){
        Intent intent = null;
        if (!MyApplication.isActionLive) {
            intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
        }
        startActivity(intent);
        finish();
    }
    /**
     * Uses the same target choice as clickBackBtn, but hands over to the superclass back handling
     * instead of calling finish() directly.
     */
    @Override
    public void onBackPressed() {
        Intent intent = null;
        if (!MyApplication.isActionLive) {
            intent = new Intent(getApplicationContext(), FaceDetectExpActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), FaceLivenessExpActivity.class);
        }
        startActivity(intent);
        super.onBackPressed();
    }


}
