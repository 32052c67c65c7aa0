/*
 * Shows a loading dialog built from the ht_dialog_loading layout with a message. It works either
 * through one static dialog reference shared by all callers or through one reference per
 * LoadingDialog instance. Each show call inflates a new view and creates a new Dialog. The
 * matching cancel method reaches only the last dialog created on that path.
 */
package com.ht.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.util.RUtil;

/**
 * 加载中对话框
 */
public class LoadingDialog {

	/**
	 * Overwritten by every static show call, so cancelDialogForLoading reaches only the most
	 * recent one; an earlier dialog still on screen is no longer referenced here.
	 */
	private static Dialog mLoadingDialog;

	public static Dialog showDialogForLoading(Context context, String msg, boolean isCancel) {
		View view = LayoutInflater.from(context).inflate(RUtil.getRInfo(context, "ht_dialog_loading","layout"), null);
		// 提示信息
		TextView msgText = (TextView) view.findViewById(RUtil.getRInfo(context, "tv_loadview_msg","id"));
		msgText.setText(msg);

		mLoadingDialog = new Dialog(context, RUtil.getRInfo(context, "ht_CustomDialog","style"));
		mLoadingDialog.setCancelable(isCancel);
		// Outside touches never close it, while isCancel decides whether the back key can.
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLoadingDialog.show();

		return mLoadingDialog;
	}

	public static Dialog showDialogForLoading(Context context, String msg) {
		// Passes false, so this overload cannot be cancelled with back; the no-message overload
		// below uses true instead.
		return showDialogForLoading(context, msg, false);
	}

	/**
	 * Same steps as the three-argument version, with fixed text and cancelable set to true.
	 */
	public static Dialog showDialogForLoading(Context context) {
		View view = LayoutInflater.from(context).inflate(RUtil.getRInfo(context, "ht_dialog_loading","layout"), null);
		// 提示信息
		TextView msgText = (TextView) view.findViewById(RUtil.getRInfo(context, "tv_loadview_msg","id"));
		msgText.setText("加载中...");

		mLoadingDialog = new Dialog(context, RUtil.getRInfo(context, "ht_CustomDialog","style"));
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLoadingDialog.show();

		return mLoadingDialog;
	}

	public static void cancelDialogForLoading() {
		// Does nothing if no static show call has run yet.
		if (mLoadingDialog != null) {
			mLoadingDialog.cancel();
		}
	}

	/**
	 * Per-instance, so dialogs from separate LoadingDialog objects are cancelled independently and
	 * never touch the static one.
	 */
	private Dialog mCustomLoadingDialog;

	public Dialog showCustomDialogForLoading(Context context) {
		initCustomDiaLoading(context, "加载中...");
		return mCustomLoadingDialog;
	}

	public Dialog showCustomDialogForLoading(Context context, String msg) {
		initCustomDiaLoading(context, msg);
		return mCustomLoadingDialog;
	}

	/**
	 * Shared by both custom overloads; the result can always be cancelled with back but never by
	 * an outside touch.
	 */
	private void initCustomDiaLoading(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(RUtil.getRInfo(context, "ht_dialog_loading","layout"), null);
		// 提示信息
		TextView msgText = (TextView) view.findViewById(RUtil.getRInfo(context, "tv_loadview_msg","id"));
		msgText.setText(msg);

		mCustomLoadingDialog = new Dialog(context, RUtil.getRInfo(context, "ht_CustomDialog","style"));
		mCustomLoadingDialog.setCancelable(true);
		mCustomLoadingDialog.setCanceledOnTouchOutside(false);
		mCustomLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mCustomLoadingDialog.show();
	}

	public void cancelCustomDialogForLoading() {
		if (mCustomLoadingDialog != null) {
			mCustomLoadingDialog.cancel();
		}
	}
}
