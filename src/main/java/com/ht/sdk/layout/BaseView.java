/*
 * Abstract base for the SDK's page views: a FrameLayout that looks up a layout resource by the
 * name getLayout returns, inflates it into itself as mView, and then lets the subclass bind its
 * widgets in initView. The constructor used decides whether the page gets a center callback or a
 * pay callback. goback and dismiss route navigation through whichever callback is set.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.util.RUtil;

public abstract class BaseView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "BaseView";

    protected View mView;

    //中心回调
    protected IClickCenterBack mIClickCallback;

    //支付回调
    protected IClickPayBack mIClickPayBack;

    protected Activity mActivity;

    /**
     * Sets only mActivity: nothing is inflated here. PayView and MyCouponsView call
     * initBasePayView themselves.
     */
    public BaseView(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public BaseView(Activity activity, IClickCenterBack clickCallback) {
        super(activity);
        initBaseView(activity, clickCallback);
    }

    public BaseView(Activity activity, IClickPayBack clickCallback) {
        super(activity);
        initBasePayView(activity, clickCallback);
    }

    protected void initBaseView(Activity activity, IClickCenterBack clickCallback) {
        this.mActivity = activity;
        // initView runs inside this constructor, before any subclass field initializers, so
        // subclass fields given values in their declarations still hold their defaults while it
        // runs.
        mView = inflate(activity, RUtil.getRInfo(activity, getLayout(), "layout"), this);
        mIClickCallback = clickCallback;

        initView();
    }

    protected void initBasePayView(Activity activity, IClickPayBack clickCallback) {
        this.mActivity = activity;
        mView = inflate(activity, RUtil.getRInfo(activity, getLayout(), "layout"), this);
        mIClickPayBack = clickCallback;
        initView();
    }

    protected abstract String getLayout();

    protected abstract void initView();

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (null != mActivity) {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Calls toGoBack on every callback that is set, so the same method serves both center pages
     * and pay pages.
     */
    protected void goback() {
        if (null != mIClickCallback) {
            mIClickCallback.toGoBack();
        }
        if (null != mIClickPayBack) {
            mIClickPayBack.toGoBack();
        }
    }

    /**
     * Only the pay callback has closePay, so on a center page this does nothing.
     */
    protected void dismiss() {
        if(null != mIClickPayBack) {
            mIClickPayBack.closePay();
        }
    }
}
