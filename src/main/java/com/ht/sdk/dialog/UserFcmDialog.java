/*
 * Hosts FcmView under a fixed title and reports the outcome to an optional FcmListener. FcmView
 * calls toGoBack after each attempt. The dialog then reads the login info from SdkCenter and
 * treats fcm "1" as verified: it sets its flag, dismisses, reruns the juvenile check and reports
 * an adult or juvenile code by age. A dismissal without that flag reports FCM_NO_CODE instead.
 */
package com.ht.sdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtCode;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.layout.FcmView;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;

/**
 * 实名认证弹窗：像用户中心一样把 FcmView 放进 ht_center_dialog 的容器 ht_center_ll。
 * 类型 1（登录时强制认证）只能通过认证关闭。
 */
public class UserFcmDialog extends BaseDialogFragment {
    private FcmListener mListener;
    private int mFcmType;
    /**
     * Set only in toGoBack on a verified result and read by onDismiss to choose between the
     * success and unverified reports; reset in initView for each showing.
     */
    private boolean mVerified;

    public void setListener(FcmListener listener) {
        mListener = listener;
    }

    public void setFcmType(int fcmType) {
        mFcmType = fcmType;
    }

    @Override
    public void initView(View view) {
        mVerified = false;
        view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_user", "id")).setVisibility(View.GONE);
        view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_back", "id")).setVisibility(View.GONE);
        ((TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_tv", "id"))).setText("实名认证");
        // In the forced type the close icon is hidden and back or outside taps are ignored, so a
        // successful verification is the only way to close.
        if (mFcmType == FcmTipsDialog.TIPS_TYPE_FOUCE_FCM) {
            if (close_img != null) {
                close_img.setVisibility(View.GONE);
            }
            setCancelable(false);
        }
        LinearLayout container = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_ll", "id"));
        container.addView(new FcmView(mContext, new IClickCenterBack() {
            @Override
            public void toGoBack() {
                // FcmView 认证成功和失败都回到这里；成功时它已把 fcm 置为 "1" 并保存年龄
                LoginInfo info = SdkCenter.getInstance().getLoginInfo();
                // A failed attempt lands here too; without fcm "1" the dialog stays open for
                // another try.
                if (info == null || !"1".equals(info.getFcm())) {
                    return;
                }
                // Set before dismiss so onDismiss does not also report FCM_NO_CODE.
                mVerified = true;
                dismiss();
                SdkCenter.getInstance().checkIsJuveniles(true);
                if (mListener != null) {
                    // Example: age 17 reports FCM_SUCCESS_JUVENILES_CODE, while age 18 or more
                    // reports FCM_SUCCESS_ADULT_CODE.
                    mListener.authentication(info.getAge() < 18 ? HtCode.FCM_SUCCESS_JUVENILES_CODE
                            : HtCode.FCM_SUCCESS_ADULT_CODE, "实名认证成功");
                }
            }

            // The remaining IClickCenterBack callbacks do nothing here; only toGoBack has any
            // effect.
            @Override
            public void toLogoutView() {
            }

            @Override
            public void toChangePwdView() {
            }

            @Override
            public void toBindPhoneView() {
            }

            @Override
            public void toFcmView() {
            }

            @Override
            public void toCustomerView() {
            }

            @Override
            public void toGoCoupon() {
            }
        }), getChildViewParams());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mVerified && mListener != null) {
            mListener.authentication(HtCode.FCM_NO_CODE, "未实名认证");
        }
    }

    @Override
    public String getLayoutId() {
        return "ht_center_dialog";
    }
}
