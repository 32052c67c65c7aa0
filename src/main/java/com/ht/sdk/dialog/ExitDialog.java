/*
 * Asks the user to confirm leaving, optionally showing content from the shared game config, and
 * reports the choice to an ExitListener. initView fills the name text, tips text and image from
 * the config and hides each one whose value is empty. When all three end up hidden, a default view
 * replaces the whole block. The confirm button sends an exit report, calls onSuccess and
 * dismisses, while the cancel button, back press and outside touch each call onCancel once.
 */
package com.ht.sdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.util.image.ImageLoader;

/**
 * @ClassName: ExitDialog 
 */
public class ExitDialog extends BaseDialogFragment {

	private Button mBtnSure;
	private Button mBtnCancel;
	private ImageView gzhImg;
	private TextView gzhTv; //公众号名
	private TextView gzhTipsTv; //公众号tip
	private View exit_default_tv;
	private View gzhLayout;
	/**
	 * This listener is optional, and every callback checks it for null, so the dialog works
	 * without one.
	 */
	private ExitListener mExitListener;
	
	public void setExitListener(ExitListener exitListener){
		mExitListener = exitListener;
	}

	@Override
	public void initView(View view) {
		// The config is read once per view creation, and its getters are called without a null
		// check.
		final GameConfig config = SdkCenter.getInstance().getGameConfig();

		mBtnSure = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "ht_exit_sure", "id"));
		gzhLayout = view.findViewById(RUtil.getRInfo(getActivity(), "ht_exit_gzh_ly", "id"));
		// Each lookup is null-checked so layouts that omit an element still work. The tap-to-copy
		// listener is attached only when there is a name to copy.
		if(gzhLayout != null) {
			if(StringUtil.isNotNull(config.getWxgzhName())) {
				gzhLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SystemUtil.copyText(getActivity(), "" + config.getWxgzhName());
						ToastUtils.toastShow(getActivity(), "复制成功...");
					}
				});
			}
		}

		gzhTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_exit_gzh_content", "id"));
		if(gzhTv != null) {
			if(StringUtil.isNotNull(config.getWxgzhName())){
				gzhTv.setText("公众号：" + config.getWxgzhName());
			} else {
				gzhTv.setVisibility(View.GONE);
			}
		}

		gzhTipsTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"ht_exit_gzh_tips","id"));
		if(gzhTipsTv != null){
			// Empty tips also hide the name text, so the name never shows without tips. For
			// example, a name with empty tips leaves only the image, if one is set.
			if(StringUtil.isNotNull(config.getLogoutTips())) {
				gzhTipsTv.setText("" + config.getLogoutTips());
			} else {
				gzhTipsTv.setVisibility(View.GONE);
				if(gzhTv != null){
					gzhTv.setVisibility(View.GONE);
				}
			}
		}

		gzhImg = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(),"ht_exit_gzh_img","id"));
		if(gzhImg != null){
			if(StringUtil.isNotNull(config.getLogoutPic())){
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(config.getLogoutPic(),gzhImg,true);
			} else {
				gzhImg.setVisibility(View.GONE);
			}
		}
		exit_default_tv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_exit_default_view", "id"));

		// The default view replaces the block only when the tips, image and name views are all
		// GONE. This check must run after the three branches above have set those visibilities.
		if(gzhLayout != null && exit_default_tv != null) {
			if (gzhTipsTv.getVisibility() == View.GONE && gzhImg.getVisibility() == View.GONE && gzhTv.getVisibility() == View.GONE) {
				exit_default_tv.setVisibility(View.VISIBLE);
				gzhLayout.setVisibility(View.GONE);
			} else {
				exit_default_tv.setVisibility(View.GONE);
			}
		}

		mBtnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit report is sent first, then onSuccess, then the dialog is dismissed.
				AdSDK.getInstance().exitGameReport();
				if(mExitListener != null){
					mExitListener.onSuccess();
				}
				// dismissAllowingStateLoss avoids the exception that dismiss throws after the host
				// activity has saved its state.
				dismissAllowingStateLoss();
			}
		});
		mBtnCancel = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "ht_exit_cencal", "id"));
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mExitListener != null){
					mExitListener.onCancel();
				}
				dismissAllowingStateLoss();
			}
		});
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The buttons report for themselves, and onCancel below for back press or outside touch.
		super.onDismiss(dialog);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Back press or outside touch cancels and then dismisses; each is reported once, here.
		if(mExitListener != null)
			mExitListener.onCancel();
		dismissAllowingStateLoss();
	}

	@Override
	public String getLayoutId() {
		return "ht_dialog_exit";
	}
}
