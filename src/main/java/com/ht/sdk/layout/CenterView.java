/*
 * Account center menu: each row is a LinearLayout whose click goes to the IClickCenterBack, which
 * opens another page (password, phone binding, customer service, real-name check, coupons or
 * logout). The login info is fetched once in initView. Its bindPhone and fcm flags decide which
 * rows open their page and which only show a toast. The coupon row is hidden when the game config
 * has a nonzero isCoupon.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.SystemUtil;

public class CenterView extends BaseView {
    private TextView versionTv;
    private LinearLayout changepwdLy;
    private LinearLayout bindphoneLy;
    private LinearLayout serviceLy;
    private LinearLayout logoutLy;
    private LinearLayout fmcLy,couponLy;

    private LoginInfo mLoginInfo;

    public CenterView(Activity activity, IClickCenterBack clickCallback) {
        super(activity, clickCallback);
    }

    @Override
    protected String getLayout() {
        return "ht_center_view";
    }

    @Override
    protected void initView() {
        versionTv = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_version_tv", "id"));

        // Cached reference: onClick reads its flags at click time, so later changes made to this
        // same object are seen.
        mLoginInfo = SdkCenter.getInstance().getLoginInfo();

        versionTv.setText(SystemUtil.getVersion(mActivity));

        changepwdLy = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_password_ly", "id"));
        changepwdLy.setOnClickListener(this);

        bindphoneLy = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_bind_ly", "id"));
        bindphoneLy.setOnClickListener(this);

        serviceLy = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_customer_ly", "id"));
        serviceLy.setOnClickListener(this);

        fmcLy = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_fcm_ly", "id"));
        fmcLy.setOnClickListener(this);

        couponLy = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_coupon_ly", "id"));
        couponLy.setOnClickListener(this);

        // INVISIBLE keeps the row's space in the layout, unlike GONE, and a null config leaves the
        // row visible.
        if(SdkCenter.getInstance().getGameConfig() != null && SdkCenter.getInstance().getGameConfig().getIsCoupon() != 0) {
            couponLy.setVisibility(View.INVISIBLE);
        }

        logoutLy = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_center_logout_ly", "id"));
        logoutLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == changepwdLy) {
            // Null counts as bound here: a bindPhone of null or "1" opens the password page, while
            // any other value, such as "0", shows the bind-first toast.
            if(mLoginInfo.getBindPhone() == null || mLoginInfo.getBindPhone().equals("1")) {
                mIClickCallback.toChangePwdView();
            } else {
                Toast.makeText(mActivity, "修改密码，请先绑定手机", Toast.LENGTH_SHORT).show();
            }
        } else if (v == bindphoneLy) {
            // This is the opposite rule to the password row: only exactly "1" blocks binding, so
            // null leads to the bind page.
            if(mLoginInfo.getBindPhone() != null&&mLoginInfo.getBindPhone().equals("1")) {
                Toast.makeText(mActivity, "你已经绑定了手机", Toast.LENGTH_SHORT).show();
            } else {
                mIClickCallback.toBindPhoneView();
            }
        } else if (v == serviceLy) {
            mIClickCallback.toCustomerView();
        } else if (v == logoutLy) {
            mIClickCallback.toLogoutView();
        } else if (v == fmcLy) {
            // Only an fcm value of "1" counts as verified; any other value opens the real-name
            // page.
            if(mLoginInfo.getFcm().equals("1")){
                Toast.makeText(mActivity, "你已经完成了实名认证", Toast.LENGTH_SHORT).show();

            } else {
                mIClickCallback.toFcmView();
            }
        } else if (v == couponLy) {
            mIClickCallback.toGoCoupon();
        }
    }
}
