/*
 * Gives app code one shared entry point for loading, message, success, warning, error and confirm
 * dialogs, all shown through a single DialogHelper. Every show method first calls initDialogHelper
 * with the activity, style and cancel listener, then asks the helper for the requested kind of
 * dialog, so the helper is re-targeted on each call. dismissDialog forwards to that same helper
 * instance.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Activity;

public class MsgTipManager {
	/**
	 * Created lazily on the first getInstance call and kept in this static field from then on.
	 */
	private static MsgTipManager instance;
	/**
	 * One helper serves every call, so its activity, style and cancel listener are whatever the
	 * latest show call passed.
	 */
	private DialogHelper mDialogHelper;

	private MsgTipManager() {
		mDialogHelper = new DialogHelper();
	}

	/**
	 * Returns the same instance on every call after the first.
	 */
	public static MsgTipManager getInstance(){
		if(instance == null){
			instance = new MsgTipManager();
		}
		return instance;
	}


	/**
	 * initDialogHelper must come before the show call, since it supplies the activity, style and
	 * cancel listener the helper uses.
	 */
	public void showLoadingDialog(
			String loadingTip
			, String title
			, Activity mActivity
			, int dialogStyle
			, OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showLoadingDialog(loadingTip, title);
	}

	/**
	 * Same as above, but passes time on to the helper's showAutoCloseLoadingDialog.
	 */
	public void showLoadingDialog(
			String loadingTip
			, String title
			, int time
			, Activity mActivity
			, int dialogStyle
			, OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showAutoCloseLoadingDialog(loadingTip, title, time);
	}

	/**
	 * Without a confirm listener, the button handling is left to the helper.
	 */
	public void showMessageDialog(
			String message, String title
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showMessageDialog(message, title);
	}

	/**
	 * Forwards confirmListener to the helper alongside message and title.
	 */
	public void showMessageDialog(
			String message, String title
			,OnDialogConfirmListener confirmListener
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showMessageDialog(message, title, confirmListener);
	}

	/**
	 * Success form without a confirm listener.
	 */
	public void showSuccessDialog(
			String message, String title
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showSuccessDialog(message, title);
	}

	/**
	 * Success form that forwards confirmListener.
	 */
	public void showSuccessDialog(
			String message, String title
			,OnDialogConfirmListener confirmListener
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showSuccessDialog(message, title, confirmListener);
	}

	/**
	 * Warning form without a confirm listener.
	 */
	public void showWarningDialog(
			String message, String title
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showWarningDialog(message, title);
	}

	/**
	 * Warning form that forwards confirmListener.
	 */
	public void showWarningDialog(
			String message, String title
			,OnDialogConfirmListener confirmListener
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showWarningDialog(message, title, confirmListener);
	}

	/**
	 * Error form without a confirm listener.
	 */
	public void showErrorDialog(
			String message, String title
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showErrorDialog(message, title);
	}

	/*提示错误信息*/
	public void showErrorDialog(
			String message, String title
			,OnDialogConfirmListener confirmListener
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showErrorDialog(message, title, confirmListener);
	}

	/**
	 * Two-button form: LeftListener is a confirm listener and RightListener a cancel listener,
	 * sent with both button texts. onCancelListener goes to initDialogHelper separately, so the
	 * helper can receive two cancel listeners.
	 */
	public void showConfirmDialog(
			String message, String title
			, String leftBtText, String rightBtText
			, OnDialogConfirmListener LeftListener
			, OnDialogCancelListener RightListener
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showConfirmDialog(message, title,
				leftBtText,rightBtText
				, LeftListener, RightListener);
	}

	/**
	 * Custom button texts with a single confirm listener.
	 */
	public void showConfirmDialog(
			String message, String title
			, String leftBtText, String rightBtText
			, OnDialogConfirmListener confirmListener
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showConfirmDialog(message, title,
				leftBtText,rightBtText
				, confirmListener);
	}

	/**
	 * No button texts are passed here, only the confirm listener.
	 */
	public void showConfirmDialog(
			String message, String title
			, OnDialogConfirmListener confirmListener
			,Activity mActivity,int dialogStyle
			,OnDialogCancelListener onCancelListener){
		mDialogHelper.initDialogHelper(mActivity,dialogStyle,onCancelListener);
		mDialogHelper.showConfirmDialog(message, title,
				confirmListener);
	}

	/**
	 * Needs no activity or style; it acts through the shared helper.
	 */
	public void dismissDialog(){
		mDialogHelper.dismissDialog();
	}


}
