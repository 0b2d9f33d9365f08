/*
 * Centered dialog that shows a face-check result: an animated image chosen by a numeric type, one
 * or two message lines and a countdown, after which it closes itself. Callers set the content with
 * showInfo and a listener with setDialogListener before the dialog is first shown, because
 * onCreate reads those fields only once. A Timer posts a tick to the main thread every second;
 * each tick decrements the counter and redraws it. When the count reaches zero, or the return icon
 * is tapped, the timer stops, the listener's onClose runs and the dialog is dismissed.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.teldefen.diandao.R;
import com.teldefen.diandao.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class FaceTipDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        /**
         * 退出界面
         */
        void onClose();
    }

    private FaceTipDialog.OnClickListener mOnDialogClickListener;
    private Context mContext;
    /**
     * onShowInfo resets the count to 4 and the first tick runs immediately, so the text shows 3,
     * 2, 1 and then 0, and the dialog closes about three seconds after it appears.
     */
    private final int TIME_COUNT = 4;
    private int cutDownTime = 3;
    private TextView timeText;
    private TextView infoText1;
    private TextView infoText2;
    private GifImageView gifImageView;

    /**
     * The timer and its task belong to this dialog, and each can be scheduled only once, so an
     * instance runs one countdown.
     */
    private Timer timer = new Timer();
    private int errId = 0;
    private String sInfoText = "";
    private String sInfoText2 = "";

    /**
     * Runs on the Timer's background thread, so the decrement and the view update are posted to
     * the main looper, where views may be touched.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run()
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FaceTipDialog.this.cutDownTime--;
                    showCutDwonTime(FaceTipDialog.this.cutDownTime);
                }
            });
        }
    };

    public FaceTipDialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_face_err, null);
        setContentView(view);

        // 设置宽度
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        int screenWidth = DensityUtils.getDisplayWidth(getContext());
        int screenWidthDpi = DensityUtils.px2dip(getContext(), screenWidth);
        // The window is 40dp narrower than the screen and centered horizontally; for example, a
        // 360dp-wide screen gives a 320dp dialog with 20dp on each side.
        int widthDpi = screenWidthDpi - 40;
        layoutParams.width = DensityUtils.dip2px(getContext(), widthDpi);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        // 对话框的返回图标
        ImageView btnDialogReturn = view.findViewById(R.id.hide_popup_btn);
        btnDialogReturn.setOnClickListener(this);

        gifImageView = view.findViewById(R.id.gifImv1);
        infoText1 = view.findViewById(R.id.popup_msg_err_text);
        infoText2 = view.findViewById(R.id.popup_sub_msg_text);
        timeText = view.findViewById(R.id.cut_time_show_text);
        onShowInfo();
    }

    private void onShowInfo(){
        // Types 0, 1 and 2 each pick an animation; any other value leaves the image the layout
        // declares.
        switch (errId){
            case 0:
                gifImageView.setImageResource(R.mipmap.kaixin);
                break;
            case 1:
                gifImageView.setImageResource(R.mipmap.kuqi);
                break;
            case 2:
                gifImageView.setImageResource(R.mipmap.chongfu);
                break;
                default:
                    break;
        }
        // The second text must be non-null here; an empty string hides the second line instead of
        // leaving a blank row.
        if (sInfoText2.isEmpty())
            infoText2.setVisibility(View.GONE);
        else
            infoText2.setVisibility(View.VISIBLE);

        infoText1.setText(sInfoText);
        infoText2.setText(sInfoText2);

        cutDownTime = TIME_COUNT;
        timer.schedule(task, 0, 1000);
    }

    /**
     * Only stores the values; they are applied when onCreate runs, so this must be called before
     * the dialog is first shown.
     */
    public void showInfo(int type, String sInfo1, String sInfo2){
        errId = type;
        sInfoText = sInfo1;
        sInfoText2 = sInfo2;
    }

    public void setDialogListener(FaceTipDialog.OnClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    // 状态展示
    private void showCutDwonTime(int time){
        // Formats the remaining seconds into the face_text_4 string resource.
        String showStr = String.format(mContext.getResources().getString(R.string.face_text_4), time);
        timeText.setText(showStr);
        LogUtils.i(getClass(), "showStr = " + showStr + ",time=" + time);
        // At zero the same close path as the return icon runs: stop the timer, notify the
        // listener, then dismiss.
        if (time <= 0){
            timer.cancel();
            if (mOnDialogClickListener != null) {
                mOnDialogClickListener.onClose();
            }
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hide_popup_btn:
                timer.cancel();
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClose();
                }
                dismiss();
                break;
        }

    }
}
