/*
 * Gives the game one singleton entry point whose methods check a few preconditions and then hand
 * the work to the SdkCenter singleton. init must come first: it keeps the activity and the result
 * callback, logs the version and starts SdkCenter, and pay later reports its refusals through that
 * same callback. login and pay stop early with a toast when the network is down. pay,
 * realNameAuthentication and getUserInfo also depend on SdkCenter's login state, and lifecycle,
 * intent, result and permission calls are forwarded unchanged.
 */
package com.ht.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ht.sdk.center.Config;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtCode;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUserInfo;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.ToastUtils;

public class HtSdk {
    /**
     * Built once per instance; concatenating with an empty string turns Config.SDK_VERSION into
     * the text that printSdkVersion logs.
     */
    private final String SdkVersion = Config.SDK_VERSION + "";

    /**
     * The activity given to init and passed on to SdkCenter.sdkInit; the other methods use the
     * activity passed to them.
     */
    private Activity mContext;

    /**
     * Set by init; pay sends its not-logged-in refusal here rather than to a listener given with
     * the call.
     */
    private HtSdkCallBack mSdkCallBack;
    private static HtSdk instance;
    private static final String TAG = "Htsdk";

    private HtSdk() {
    }

    /**
     * 屏幕方向为横屏
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    /**
     * 屏幕方向为竖屏
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    /**
     * 屏幕方向为系统默认
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * 已废弃，调用不产生任何效果
     *
     * @param screenOrientation 屏幕方向
     */
    @Deprecated
    public void setScreenOrientation(int screenOrientation) {
    }

    /**
     * Created on the first call and returned unchanged afterwards, so every caller shares the
     * stored activity and callback.
     */
    public static HtSdk getInstance() {
        if (null == instance) {
            instance = new HtSdk();
        }
        return instance;
    }

    /**
     * Calling init again replaces the stored activity and callback before SdkCenter is initialised
     * again with them.
     */
    public void init(Activity context, HtSdkCallBack calllistener) {
        this.mSdkCallBack = calllistener;
        this.mContext = context;
        printSdkVersion();
        SdkCenter.getInstance().sdkInit(mContext, calllistener);
    }

    public void login(Activity context) {
        // Without a network, only a toast is shown, and no callback reports the aborted login.
        if (!CommonUtil.isNetWorkAvailable(context)) {
            ToastUtils.toastShow(context, "网络故障，请检查.");
            return;
        }
        SdkCenter.getInstance().sdkLogin(context);
    }

    public boolean isLogin(Activity context) {
        return SdkCenter.getInstance().isLogin();
    }

    public void pay(Activity context, HtPayInfo payInfo) {
        if (!CommonUtil.isNetWorkAvailable(context)) {
            ToastUtils.toastShow(context, "网络故障，请检查.");
            return;
        }
        // Checked after the network test. Payment is refused with PAY_FAIL_UN_LOGIN_CODE and an empty message,
        // sent to the init callback.
        if (!SdkCenter.getInstance().isInit() || !isLogin(context)) {
            mSdkCallBack.onPayResult(HtCode.PAY_FAIL_UN_LOGIN_CODE, "");
            return;
        }
        SdkCenter.getInstance().sdkPay(context, payInfo);
    }

    public void logout(Activity context) {
        SdkCenter.getInstance().sdkLogout(context);
    }

    public void submitRoleInfo(Activity context, HtRoleInfo roleInfo) {
        // Logging comes before the null check, so a null role shows as submitroleinfo:null in the
        // log and is then dropped silently.
        Logs.i("submitroleinfo:" + roleInfo);
        if (roleInfo == null) {
            return;
        }
        SdkCenter.getInstance().sdkSubmitRole(context, roleInfo);
    }

    public void exit(Activity context, ExitListener exitListener) {
        SdkCenter.getInstance().sdkExit(context, exitListener);
    }

    /**
     * Each lifecycle method passes the host activity's event straight to the matching SdkCenter
     * method, with no checks.
     */
    public void onCreate(Activity context) {

        SdkCenter.getInstance().sdkOnCreate(context);
    }

    public void onStart(Activity context) {

        SdkCenter.getInstance().sdkOnStart(context);
    }

    public void onPause(Activity context) {

        SdkCenter.getInstance().sdkOnPause(context);
    }

    public void onResume(Activity context) {

        SdkCenter.getInstance().sdkOnResume(context);
    }

    public void onStop(Activity context) {

        SdkCenter.getInstance().sdkOnStop(context);
    }

    public void onRestart(Activity context) {

        SdkCenter.getInstance().sdkOnRestart(context);
    }

    public void onDestroy(Activity context) {

        SdkCenter.getInstance().sdkOnDestroy(context);
    }

    public void onNewIntent(Activity context, Intent intent) {
        SdkCenter.getInstance().sdkOnNewIntent(context, intent);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        SdkCenter.getInstance().sdkOnActivityResult(context, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions,
                                           int[] grantResults) {
        SdkCenter.getInstance().sdkOnRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public void printSdkVersion() {
        Logs.i(TAG, "current sdk version is : " + SdkVersion);
    }

    /**
     * 实名认证
     */
    public void realNameAuthentication(Activity context, FcmListener listener) {
        // Both conditions must hold, so a logged-in user with a null listener also gets the
        // not-logged-in toast.
        if (isLogin(context) && null != listener) {
            SdkCenter.getInstance().userFcm(context, listener);
        } else {
            Toast.makeText(context, "用户未登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取用户信息，未登录时返回null
     */
    public HtUserInfo getUserInfo(Activity context) {
        // Callers must handle null, which comes back with a toast whenever SdkCenter reports no
        // login.
        if (isLogin(context)) {
            return SdkCenter.getInstance().getUserInfo(context);
        } else {
            Toast.makeText(context, "用户未登录！", Toast.LENGTH_SHORT).show();
            return null;
        }

    }

    /**
     * Forwarded without the network or login check that login and pay make.
     */
    public void openPublicDialog() {
        SdkCenter.getInstance().openPublicDialog();
    }


}
