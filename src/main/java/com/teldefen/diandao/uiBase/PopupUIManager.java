/*
 * Lazily created shared helper that shows one PopupWindow over an activity, dims the activity
 * behind it, and can count the popup down to closing. showPopup must run first: it inflates the
 * layout and creates the window that setAutoClose then fills with an icon, messages and an
 * optional close button. setAutoClose starts a new timer whose ticks run the shared task on the
 * main thread; the task decrements the seconds, updates the countdown text and dismisses the
 * window once the count drops below zero. Dismissal by any route restores full opacity, stops the
 * timer and clears the stored view and window.
 */
package com.teldefen.diandao.uiBase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldefen.diandao.R;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

import top.androidman.SuperButton;

public class PopupUIManager {
    View popupView = null;
    PopupWindow popupWindow = null;

    private PopupUIManager(){
    }

    private static PopupUIManager instance;
    /**
     * Created on the first call; every later call returns the same object, so its popup fields are
     * shared by all callers.
     */
    public static PopupUIManager getInstance() {
        if (instance == null)
            instance = new PopupUIManager();

        return instance;
    }

    public void showPopup(Activity activity, int parentGravity, int w, int h, int animationRes, int layout){
        popupView = LayoutInflater.from(activity).inflate(layout, null);

        //创建一个popupWindow 参数为布局，宽，高
        popupWindow = new PopupWindow(popupView, w, h);
        //失去焦点的时候自动隐藏
        //click PopupWindow之外的部分隐藏PopupWindow
        popupWindow.setOutsideTouchable(true);

        //是否获取焦点并响应点击
        popupWindow.setFocusable(true);

        //如果要获取onTouch，则需要设置背景色为非空，否则无法触发点击事件
        // A non-null background is what lets outside touches reach the window; fully transparent
        // keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置弹出和关闭软键盘的方式，这里为自适应
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //不设置超出自动模式的窗口是不会被压缩，会隐藏部分内容在屏幕外
        // 设置是否允许在Window之外的地方
        popupWindow.setClippingEnabled(false);

        //menu菜单的外部布局的动画效果
        popupWindow.setAnimationStyle(animationRes);

        //设置PopupWindow的位置
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), parentGravity, 0, 0);

        // Dims the activity to half opacity while the popup is up; the dismiss listener below
        // restores it to 1.0.
        backgroundAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(()->{
            backgroundAlpha(1.0f, activity);
            // However the popup closes, its countdown stops with it.
            timer.cancel();
            popupView = null;
            popupWindow = null;
        });
    }

    private int secondsLeft = 0;
    /**
     * Requires showPopup to have run, since it reads views from popupView, and showExit must be
     * non-null because it is unboxed.
     */
    public void setAutoClose(int cutTimeSec, String msg, String infoText2, int iconRes, Boolean showExit){
        this.secondsLeft = cutTimeSec;
        // A TimerTask can be scheduled once and a cancelled Timer accepts nothing, so each popup
        // gets a new timer, running the shared task; an earlier popup's timer is stopped first.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Delegates to the shared task so the countdown logic lives in one place.
                task.run();
            }
        }, 1000, 1000);      //1s后启动任务，每1s执行一次

        //点击关闭
        SuperButton hidePopupBtn = popupView.findViewById(R.id.hide_popup_btn);
        if (showExit){
            hidePopupBtn.setVisibility(View.VISIBLE);
            hidePopupBtn.setOnClickListener(v->{
                timer.cancel();
                popupWindow.dismiss();
            });
        }else{
            hidePopupBtn.setVisibility(View.GONE);
        }

        GifImageView gif = popupView.findViewById(R.id.gifImv1);
        gif.setImageResource(iconRes);

        TextView infoText = popupView.findViewById(R.id.popup_msg_err_text);
        infoText.setText(msg);

        TextView infoText2View = popupView.findViewById(R.id.popup_sub_msg_text);
        // A null or empty second message hides its line.
        if ((infoText2 == null) || infoText2.isEmpty()){
            infoText2View.setVisibility(View.GONE);
        }else{
            infoText2View.setVisibility(View.VISIBLE);
            infoText2View.setText(infoText2);
        }
    }


    /**
     * The task counts down the popup on screen; setAutoClose gives each popup a new timer for it.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run()
        {
            // Timer ticks arrive on a background thread; the view update and dismissal are moved
            // to the main thread.
            runOnUiThread(()->{
                PopupUIManager.this.secondsLeft--;
                TextView textSecTime = popupView.findViewById(R.id.cut_time_show_text);
                textSecTime.setText(String.format("%d秒后自动关闭", PopupUIManager.this.secondsLeft));
                // The popup closes only once the count goes below zero; with cutTimeSec 3, ticks
                // at 1s, 2s, 3s and 4s show 2, 1, 0 and -1, and the fourth tick dismisses it.
                if(PopupUIManager.this.secondsLeft < 0)
                {
                    // Stopping the timer here keeps it from posting further ticks; the dismiss
                    // listener cancels it again, which Timer allows.
                    timer.cancel();

                    popupWindow.dismiss();
                }
            });
        }

        //在主线程执行
        private void runOnUiThread(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     *            屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha, Activity activity)
    {
        // Changing alpha on the activity window's attributes fades the whole activity behind the
        // popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
}
