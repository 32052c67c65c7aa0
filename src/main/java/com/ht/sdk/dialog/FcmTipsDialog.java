/*
 * Shows a tip whose buttons depend on the type given at construction, one of the three constants
 * below. setMsgContent must be called before the view is built, because initView copies content
 * into the text view. An empty argument is replaced by a config message or a built-in default. The
 * close image, confirm and cancel each dismiss and then notify the optional listener, and onStart
 * blocks back press and outside touch.
 */
package com.ht.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.util.RUtil;

/**1被防沉迷 2未实名认证 3单独显示
 * @ClassName: FcmTipsDialog  */
public class FcmTipsDialog extends BaseDialogFragment implements View.OnClickListener{
	private Button mConfirmBtn;
    private Button mCancelBtn;
	private TextView mTipsTv;
    private OnTipBtnOnClickListener mListener;
	private String content;
    private int tipsType;
    /**
     * tipsType is compared against these. Any other value leaves both buttons as the layout
     * defines them.
     */
    public static final int TIPS_TYPE_FOUCE_FCM = 1;
    public static final int TIPS_TYPE_FCM = 2;
    public static final int TIPS_TYPE_SINGLE = 3;

    /**
     * onConfirm fires for both the confirm button and the close image; onCancel fires only for the
     * cancel button.
     */
    public interface OnTipBtnOnClickListener{
        void onConfirm();
        void onCancel();
    }

    /**
     * Without a listener, every tap only dismisses the dialog.
     */
    public FcmTipsDialog(int type){
        tipsType = type;
    }

    public FcmTipsDialog(int type, OnTipBtnOnClickListener listener){
        tipsType = type;
        mListener = listener;
    }

    /**
     * 弹窗内容显示
     * 防沉迷提示：服务器返回
     * id：ht_common_tip_tv
     */
	public void setMsgContent(String content) {
		this.content = content;
        // TextUtils.isEmpty treats null and a zero-length string alike, so either one falls back
        // to getTipsMsg.
        if (TextUtils.isEmpty(content))
            this.content = getTipsMsg();
	}

    private String getTipsMsg(){
	    String msg = "";
	    // A config message, when present, is used for every type. Only without one does the type
	    // pick a built-in text, and type 3 then gets the empty initial msg.
	    if(SdkCenter.getInstance().getGameConfig() == null || SdkCenter.getInstance().getGameConfig().getFcmBeforeTips() == null){
            if(tipsType == TIPS_TYPE_FOUCE_FCM)
                msg = "您的账号尚未实名注册。按照国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》的相关要求，游戏用户需要使用有效身份证件进行实名注册才可登录游戏！！";
            else if(tipsType == TIPS_TYPE_FCM)
                msg = "亲爱的小伙伴，按照文化部《网络游戏管理暂行办法》有关要求及您的个人权益保障，网络游戏用户需要使用有效实名认证，确保安全体验游戏。请为您的游戏账号进行实名认证！！";
        } else {
            msg = SdkCenter.getInstance().getGameConfig().getFcmBeforeTips();
        }

	    return msg;
    }
	
	@Override
	public void initView(View view) {
        close_img = (ImageView) view.findViewById(RUtil.ID(getActivity(),"ht_close_img"));
        close_img.setOnClickListener(this);

        mCancelBtn = (Button) view.findViewById(RUtil.ID(getActivity(), "ht_common_tip_left_btn"));
        mCancelBtn.setOnClickListener(this);
		mConfirmBtn = (Button) view.findViewById(RUtil.ID(getActivity(), "ht_common_tip_right_btn"));
		mConfirmBtn.setOnClickListener(this);
		mTipsTv = (TextView) view.findViewById(RUtil.ID(getActivity(),"ht_common_tip_tv"));

        // This runs after all three views are looked up, because it changes their text and
        // visibility.
        setBtnText();

		mTipsTv.setText("" + content);
	}

	@Override
	public String getLayoutId() {
		return "ht_dialog_common_tips";
	}

	private void setBtnText(){
        if(tipsType == TIPS_TYPE_FCM){
            mCancelBtn.setText("稍后认证");
            mConfirmBtn.setText("立即认证");
        } else if(tipsType == TIPS_TYPE_FOUCE_FCM){
            mCancelBtn.setText("退出账号");
            mConfirmBtn.setText("立即认证");
        } else  if(tipsType == TIPS_TYPE_SINGLE){
            // Type 3 keeps only the confirm button and hides the close image, so the only way out
            // reports onConfirm.
            mConfirmBtn.setText("确定");
            mCancelBtn.setVisibility(View.GONE);
            close_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch dismisses first and then notifies the listener.
        if(view == close_img){
            dismiss();
            if(mListener != null)
                mListener.onConfirm();
        } else if(view == mConfirmBtn) {
            dismiss();
            if(mListener != null)
                mListener.onConfirm();
        } else if(view == mCancelBtn){
            dismiss();
            if(mListener != null)
                mListener.onCancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Blocking back press and outside touch forces a button choice. getDialog can return
            // null when the fragment is not shown as a dialog, and the catch absorbs that case.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
}
