/*
 * Swaps a pay screen and a coupon picker inside one container of the shared center layout. It
 * keeps the chosen coupon and the available count across switches, so the pay screen is rebuilt
 * with them each time. PayView and MyCouponsView call back through IClickPayBack: picking a coupon
 * or going back rebuilds PayView, and closePay marks the dialog as closed by payment before
 * dismissing it. Every other dismissal reports pay(0) to the SDK listener.
 */
package com.ht.sdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.layout.pay.MyCouponsView;
import com.ht.sdk.layout.pay.PayView;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

/**
 * 支付弹窗：像 CenterControllDialog 一样在 ht_center_dialog 的容器 ht_center_ll 里切换
 * PayView 和 MyCouponsView。PayControl 复用同一个实例，所以每次显示都按当前订单重建。
 */
public class PayControllDialog extends BaseDialogFragment implements IClickPayBack {
    private HtPayInfo mPayInfo;
    private Coupon mCoupon;//当前使用的代金券
    private int mTotalNum;//可用代金券数量
    private boolean mClosedByPay;//PayView 交给支付页或已上报失败后关闭
    private LinearLayout mBaseChildView;
    private View backTv;
    private TextView titleTv;

    public void setPayInfo(HtPayInfo payInfo) {
        mPayInfo = payInfo;
    }

    @Override
    public void initView(View view) {
        // Reset at every initView, since a reused instance would otherwise carry the last order's
        // coupon and count into a new order.
        mCoupon = null;
        mTotalNum = 0;
        mClosedByPay = false;
        view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_user", "id")).setVisibility(View.GONE);
        mBaseChildView = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_ll", "id"));
        titleTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_tv", "id"));
        backTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_back", "id"));
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGoBack();
            }
        });
        showPayView();
    }

    private void showPayView() {
        // Each switch discards the previous child, so PayView is built anew from the current
        // coupon, count and order.
        mBaseChildView.removeAllViews();
        backTv.setVisibility(View.GONE);
        titleTv.setText("支付中心");
        mBaseChildView.addView(new PayView(mContext, mCoupon, mTotalNum, mPayInfo, this), getChildViewParams());
    }

    @Override
    public void toShowCouponView(int amount) {
        mBaseChildView.removeAllViews();
        // The back arrow appears only on the coupon page; its click runs toGoBack, which rebuilds
        // the pay screen.
        backTv.setVisibility(View.VISIBLE);
        titleTv.setText("选择代金券");
        mBaseChildView.addView(new MyCouponsView(mContext, amount, this), getChildViewParams());
    }

    @Override
    public void closePay() {
        // PayView 只在打开支付页（结果由 WebPayActivity 上报）或已上报 pay(-2) 之后关闭
        mClosedByPay = true;
        dismiss();
    }

    @Override
    public void toGoBack() {
        showPayView();
    }

    @Override
    public void useCoupon(Coupon coupon) {
        // The rebuilt PayView receives this coupon through its constructor.
        mCoupon = coupon;
        showPayView();
    }

    @Override
    public void returnTotalNum(int totalNum) {
        // Only stores the count; it shows up the next time showPayView builds a PayView.
        mTotalNum = totalNum;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 用户未支付就关闭（关闭按钮、返回键）：pay(0) 只清除 SdkCenter.isGetOrderIng
        if (!mClosedByPay) {
            Logs.i("支付弹窗被关闭，取消下单");
            SdkCenter.getInstance().getListener().pay(0);
        }
    }

    @Override
    public String getLayoutId() {
        return "ht_center_dialog";
    }
}
