/*
 * Serves as the one entry point the game calls for init, login, registration, pay, logout, role
 * submission and activity lifecycle events, and reports each outcome through the HtSdkCallBack
 * passed to sdkInit. Init runs in stages: sdkInit reads manifest values and fetches the server
 * GameConfig, afterInitFormServer shows the privacy dialog or asks for permissions, and
 * afterAgreePolicy gathers device data before the update check finally sets isInit. Login results
 * from dialogs, registration and auto-login all pass through the shared ControlListener, which
 * checks the token with the server before afterLoginSuccess fills mLoginInfo, the platform user
 * info and the device uid. The callback, activity, device data and login info live in static
 * fields, so most calls rely on sdkInit having run first.
 */
package com.ht.sdk.center;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.dialog.ExitDialog;
import com.ht.sdk.dialog.FcmSuccessDialog;
import com.ht.sdk.dialog.FcmTipsDialog;
import com.ht.sdk.dialog.OfficialAccountDialog;
import com.ht.sdk.dialog.QuickRegistDialog;
import com.ht.sdk.dialog.SwiAccountLoadingPop;
import com.ht.sdk.dialog.UpdateDialog;
import com.ht.sdk.dialog.UserAccountDialog;
import com.ht.sdk.dialog.UserFcmDialog;
import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.entity.HtCode;
import com.ht.sdk.entity.HtParamKey;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtPlatFormInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.entity.HtUserInfo;
import com.ht.sdk.floatview.FloatWindowManager;
import com.ht.sdk.interfaces.ControlListener;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.sdk.interfaces.ISdkInterface;
import com.ht.sdk.interfaces.OnPageDismissListener;
import com.ht.sdk.interfaces.SwiAccountCallBack;
import com.ht.sdk.net.HttpUtility;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AdReportRecord;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.OrderInfo;
import com.ht.sdk.net.model.UpdateInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.HtUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.OaidSdk;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.UpdateUtil;
import com.ht.sdk.util.common.SPUtils;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.view.HtDefaultPrivacyPolicyDialog;
import com.ht.sdk.view.LoadingDialog;
import com.tencent.bugly.crashreport.CrashReport;

public class SdkCenter implements ISdkInterface {
    private static final String TAG = "SdkCenter";
    /**
     * Created on the first getInstance call. The public constructor can still make other
     * instances, but those share only the static fields below.
     */
    private static SdkCenter instance;

    /**
     * Set by sdkInit. Most result paths call it with no null check, so it must be set before
     * login, pay or logout results arrive.
     */
    private static HtSdkCallBack mSdkCallBack;
    private GameConfig mGameConfig;
    /**
     * Filled lazily, either in afterAgreePolicy or when a permission is granted. Its uid tracks
     * the logged-in user and is reset to "0" on logout.
     */
    private static DeviceParameter mDeviceParam;  //用户客户端信息
    private HtPlatFormInfo mPlatFormInfo;
    /**
     * Filled in afterAgreePolicy with site and agent ids plus the device identifiers read at that
     * moment.
     */
    private AdReportRecord adRecordInfo = new AdReportRecord(); //广告上报参数
    /**
     * Holds the server-verified login. It is null until a token check succeeds and is cleared
     * again by a successful logout. Pay, logout, FCM and order-result code read it.
     */
    private static LoginInfo mLoginInfo;
    private HtPayInfo mPayInfo;
    /**
     * Set when sdkPay opens the pay dialog and cleared by listener.pay whatever the code. While it
     * is true, sdkPay only shows a toast.
     */
    public static boolean isGetOrderIng;    //是否正在下单中
    private HtRoleInfo currentRole;           //当前角色信息
    /**
     * Activity used for every dialog, toast and preference access. It is replaced by sdkInit and
     * again by sdkOnRequestPermissionsResult.
     */
    private static Activity mContext;
    private SystemService systemService;

    public static SdkCenter getInstance() {
        if (instance == null) {
            instance = new SdkCenter();
        }
        return instance;
    }

    public SdkCenter() {
        // Each instance gets its own SystemService, which is used for config, activation, update
        // and role requests.
        systemService = new SystemService();
    }

    public Context getContext() {
        return mContext;
    }

    public HtPlatFormInfo getmPlatFormInfo() {
        return mPlatFormInfo;
    }

    public DeviceParameter getmDeviceParam() {
        return mDeviceParam;
    }

    public AdReportRecord getRecordInfo() {
        return adRecordInfo;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Only checkSdkUpdate sets this true, and afterAgreePolicy sets it false when platform info is
     * missing. sdkLogin refuses to proceed while it is false.
     */
    private boolean isInit;                   //是否已初始化
    /**
     * Set true in afterLoginSuccess and false by a successful logout. It gates the float window,
     * role submission, FCM and getUserInfo.
     */
    private boolean isLogin;                   //是否已经登录

    public static HtSdkCallBack getSdkCallBack() {
        return mSdkCallBack;
    }

    public GameConfig getGameConfig() {
        return mGameConfig;
    }

    @Override
    public void sdkInit(final Activity activity, HtSdkCallBack listener) {
        // The callback and activity are stored before the null check, so the exception is thrown
        // only after they have been replaced.
        mSdkCallBack = listener;
        mContext = activity;
        HttpUtility.httpContext = activity;

        if (mSdkCallBack == null) {
            throw new IllegalArgumentException("the callbacklistener can't be null");
        }

        // Both server domains are set on BaseService before the first request below is sent.
        BaseService.create().setDomain(Config.SERVER);
        BaseService.create().setHeardDoMain(Config.HEARD_SERVER);

        Logs.i("BaseService-->>" + BaseService.URL);
        // Site id, agent id, app id and app key come from the activity's manifest metadata through
        // CommonUtil.
        HtPlatFormInfo platFormInfo = new HtPlatFormInfo();        //本地参数
        platFormInfo.setContext(activity);
        platFormInfo.setSite_Id(CommonUtil.getSiteId(activity));
        platFormInfo.setAgentId(CommonUtil.getAgentId(activity));
        platFormInfo.setAppId(CommonUtil.getIntFromMateData(activity, HtParamKey.APP_ID));
        platFormInfo.setAppKey(CommonUtil.getStringFromMateData(activity, HtParamKey.APP_KEY));
        mPlatFormInfo = platFormInfo;

        // Init goes no further until this request returns. On failure an empty GameConfig keeps
        // getGameConfig from returning null, INIT_FAIL_CODE is reported, and isInit stays false,
        // so sdkLogin refuses.
        systemService.getGameConfigFromServer(new HttpCallBack<GameConfig>() {
            @Override
            public void fail(String msg) {
                mGameConfig = new GameConfig();
                mSdkCallBack.onInitResult(HtCode.INIT_FAIL_CODE);
            }

            @Override
            public void success(GameConfig gameConfig) {
                mGameConfig = gameConfig;
                afterInitFormServer(activity);
            }

        });
    }


    public void afterInitFormServer(final Activity activity) {
        //动态申请权限
        int showPermissionView = mGameConfig.getShowPermissionView();

        // The flag is kept in the htsdk.xml preferences. The privacy dialog is shown only when the
        // flag is not yet set and the server's showPermissionView is 0. Any other combination goes
        // straight to the permission logic.
        boolean isShowPolicyView = (boolean) SPUtils.get(activity, "htsdk.xml", "isShowPolicyView", false);
        if (!isShowPolicyView && showPermissionView == 0) {
            HtDefaultPrivacyPolicyDialog privacyPolicyDialog = new HtDefaultPrivacyPolicyDialog(activity);
            privacyPolicyDialog.show();
        } else {
            // showPermissionPer is a number of seconds. For example, with 3600 and a stored time
            // from one hour and one second ago, the difference is greater than 3600 * 1000 ms, so
            // the request is made again. The 1000L makes the product a long, so large values
            // cannot overflow int.
            int showPermissionPer = mGameConfig.getShowPermissionPer();
            long lastTime = (long) SPUtils.get(activity, "htsdk.xml", "lastApplyPermissionTime", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            if (!HtUtil.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    && (currentTimeMillis - lastTime) > showPermissionPer * 1000L) {
                // The time is saved before asking, so a launch inside the window skips the request
                // even if the user never answered it.
                SPUtils.put(activity, "htsdk.xml", "lastApplyPermissionTime", currentTimeMillis);
                // Request code 1024 is matched in sdkOnRequestPermissionsResult. On this branch,
                // that handler is what continues init through afterAgreePolicy.
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1024);
            } else {
                // If the phone-state permission is already granted, or it was asked for within the
                // window, init continues at once.
                afterAgreePolicy(activity);
            }
        }
    }

    public void afterAgreePolicy(Activity activity) {
        // Device info is read only once here. The permission handler may already have filled it
        // with values read after a grant.
        if (getmDeviceParam() == null) {
            mDeviceParam = HtUtil.getDeviceInfo(mContext);
        }
        // The OAID tags crash reports with a device id.
        CrashReport.setDeviceId(activity, OaidSdk.getInstance().getOAID());
        //用来标记用户信息
        Logs.i(TAG, "deviceInfo:" + getmDeviceParam());

        // The ad report record copies ids from the manifest and from device info. The uid here is
        // whatever device info holds before login.
        adRecordInfo.setAdId(CommonUtil.getSiteId(activity));
        adRecordInfo.setAgentId(CommonUtil.getAgentId(activity));
        adRecordInfo.setImei(SdkCenter.getInstance().getmDeviceParam().getImei());
        adRecordInfo.setOaid(SdkCenter.getInstance().getmDeviceParam().getOaid());
        adRecordInfo.setUuid(SdkCenter.getInstance().getmDeviceParam().getUuid());
        adRecordInfo.setUid(SdkCenter.getInstance().getmDeviceParam().getUid());

        Logs.i(TAG, "the platformInfo:" + mPlatFormInfo.toString());
        if (mPlatFormInfo == null) {
            isInit = false;
            mSdkCallBack.onInitResult(HtCode.INIT_FAIL_PARAM_CODE);
            return;
        }

        Logs.i("mDeviceParam:" + mDeviceParam);
        // The order is ad SDK init, then the activation report, then the update check. Only the
        // update check sends onInitResult on this path.
        AdSDK.getInstance().afterPassPermissionInit(activity);//需要权限的广告sdk初始化
        activateGame(activity);//激活
        checkSdkUpdate(activity);//检测更新
    }

    private void activateGame(Activity activity) {
        systemService.activateReport(activity);
    }

    private void checkSdkUpdate(Activity activity) {
        // The installed version name is sent to the server. UpdateUtil then decides from the reply
        // whether a newer version applies.
        String versionName = SystemUtil.getVersion(activity);
        systemService.checkUpdate(versionName, new HttpCallBack<UpdateInfo>() {
            @Override
            public void fail(String msg) {
                // A failed update check counts as no update: init is done and 1001 is reported.
                isInit = true;
                mSdkCallBack.onInitResult(HtCode.INIT_SUCCESS_CODE);
            }

            @Override
            public void success(UpdateInfo result) {
                boolean checkIsUpdate = UpdateUtil.checkIsUpdate(mContext, result);
                if (checkIsUpdate) {//有新版本
                    // When an update exists, onInitResult is not sent here. Only an optional
                    // update counts as initialised, so its "later" can go on to log in and pay.
                    isInit = result.getUpdateType() != UpdateInfo.UPDATE_FORCE;
                    UpdateDialog updateDialog = new UpdateDialog(result);
                    updateDialog.show(mContext.getFragmentManager(), "updateDialog");
                } else {
                    // No update: init is done.
                    isInit = true;
                    mSdkCallBack.onInitResult(HtCode.INIT_SUCCESS_CODE);
                }
            }
        });


    }

    public ControlListener getListener() {
        return listener;
    }

    /**
     * 登录、支付、登出结果回调
     */
    public ControlListener listener = new ControlListener() {

        @Override
        public void login(int code, LoginInfo data) {
            Logs.i("code=" + code + ";loginreturn:" + data);
            // A successful code with data is not final. The token is first checked with the
            // server, and only then is the game told.
            if (code == SUCCESS_CODE && data != null) {
                checkTokenFormServer(data.getUid(), data.getToken());
            } else {
                mSdkCallBack.onLoginResult(HtCode.LOGIN_FAIL_CODE, null);
            }

        }

        @Override
        public void pay(int code) {
            // Any other code only clears the ordering flag.
            if (code == GET_ORDER_FAIL_CODE) {
                mSdkCallBack.onPayResult(HtCode.PAY_FAIL_GET_ORDER_CODE, "");
            } else if (code == SUCCESS_CODE) {
                // The order ID comes from mPayInfo, which is the HtPayInfo from the most recent
                // sdkPay call.
                mSdkCallBack.onPayResult(HtCode.PAY_SUCCESS_CODE, mPayInfo.getOrderID());
            } else if (code == FAIL_CODE) {
                mSdkCallBack.onPayResult(HtCode.PAY_FAIL_CODE, "");
            }
            isGetOrderIng = false;
        }

        @Override
        public void logout(int code) {
            // On a successful logout the session is torn down: logout report, float view,
            // heartbeat, auto-login off, user info, uid reset to "0". The game is told only after
            // all of this.
            if (code == SUCCESS_CODE) {
                AdSDK.getInstance().logoutReport();
                FloatWindowManager.getInstance().onDestroyFloatView();
                HeartBeatHelper.getHerper().stop();//停止心跳
                LoginControl.getInstance().setAutoLogin(mContext, false);
                SdkCenter.getInstance().getmPlatFormInfo().setmUserInfo(null);//清空发给渠道的用户信息
                mLoginInfo = null;
                isLogin = false;
                currentRole = null;
                mPayInfo = null;
                SdkCenter.getInstance().getmDeviceParam().setUid("0");
                mSdkCallBack.onLogoutResult(HtCode.LOGOUT_SUCCESS_CODE);
            } else {
                mSdkCallBack.onLogoutResult(HtCode.LOGOUT_FAIL_CODE);
            }
        }

    };

    public void checkTokenFormServer(String uid, String token) {
        // Both outcomes of the token check go through afterLoginFail or afterLoginSuccess, the
        // same path auto-login uses.
        LoadingDialog.showDialogForLoading(mContext, "验证登陆...");
        LoginControl.getInstance().checkTokenFromServer(uid, token, new HttpCallBack<LoginInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                afterLoginFail();
            }

            @Override
            public void success(LoginInfo result) {
                afterLoginSuccess(result);
            }
        });
    }

    /**
     * Besides reporting the failure, this reopens the login dialog so the player can try again.
     */
    private static void afterLoginFail() {
        mSdkCallBack.onLoginResult(HtCode.LOGIN_FAIL_CODE, null);
        LoginControl.getInstance().createLoginDialog(mContext)
                .show(mContext.getFragmentManager(), "logindialog");
    }

    /**
     * Commits a verified login. It stores the result, points the device uid at it, turns
     * auto-login on, shows the float window, saves the account for the next auto-login and starts
     * the heartbeat. The game is told last.
     */
    private void afterLoginSuccess(LoginInfo result) {
        mLoginInfo = result;
        SdkCenter.getInstance().getmPlatFormInfo().
                setmUserInfo(result);//设置渠道sdk用户信息参数
        HtUser htUser = new HtUser();
        htUser.setUserID(result.getUid());
        htUser.setUserToken(result.getToken());
        htUser.setUserName(result.getUname());
        SdkCenter.getInstance().getmDeviceParam().setUid(result.getUid());
        SdkCenter.getInstance().isLogin = true;
        LoginControl.getInstance().setAutoLogin(mContext, true);
        ToastUtils.customToast(mContext, "" + result.getUname());
        FloatWindowManager.getInstance().addFloatWindow(mContext);
        Logs.i(TAG, "check-loginReturn:" + result);
        LoginControl.getInstance().setLastLoginAccount(mContext, result.getUname(), result.getPwd(),
                result.getUid(), result.getToken());

        // FCM routing, for example: loginFcm 2 with fcm "0" shows the tips dialog with type 2.
        // loginFcm 1 with fcm "1" runs the age check without the success tip. loginFcm 0 skips
        // both.
        if (result.getLoginFcm() > 0) {
            if (result.getFcm().equals("0")) {
                SdkCenter.getInstance().showFcmTipsDialog(result.getLoginFcm());
            } else if (result.getLoginFcm() == 1) {
                SdkCenter.getInstance().checkIsJuveniles(false);
            }
        }

        // The heartbeat started here is stopped in listener.logout.
        HeartBeatHelper.getHerper().start();//开启心跳
        mSdkCallBack.onLoginResult(HtCode.LOGIN_SUCCESS_CODE, htUser);
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    @Override
    public void sdkLogin(final Activity activity) {
        // Before init has finished, login reports -2003 and goes no further.
        if (!isInit) {
            if (mSdkCallBack != null) {
                mSdkCallBack.onLoginResult(HtCode.LOGIN_FAIL_NO_INIT_CODE, new HtUser());
            }
            return;
        }

        // Any float window is removed before login; afterLoginSuccess adds it back.
        FloatWindowManager.getInstance().onDestroyFloatView();
        Logs.i(TAG, "--sdklogin--");

        // Auto-login needs a non-empty saved token, uid and name, and also the auto-login flag. A
        // successful logout clears that flag, so after one the login dialog appears even though
        // the account is still saved.
        HistoryAccount lastAccount = LoginControl.getInstance().getLastLoginAccount(activity);
        Logs.i(TAG, "lastLoginAccount:" + lastAccount);
        Logs.i(TAG, "isautologin:" + LoginControl.getInstance().isAutoLogin(mContext));
        //自动登录判断
        if (!TextUtils.isEmpty(lastAccount.getToken()) &&
                !TextUtils.isEmpty(lastAccount.getUid()) &&
                !TextUtils.isEmpty(lastAccount.getUname()) && LoginControl.getInstance().isAutoLogin(mContext)) {
            startAutoLogin(activity, lastAccount.getUname(), lastAccount.getPwd(),
                    lastAccount.getUid(), lastAccount.getToken());
        } else {
            LoginControl.getInstance().createLoginDialog(mContext)
                    .show(mContext.getFragmentManager(), "logindialog");
        }
    }

    /***
     * 开始自动登陆
     */
    private void startAutoLogin(Activity activity, final String username, final String pwd, final String uid, final String token) {
        // The pop shows the saved name. Its timeOutLogin callback checks the saved token, and its
        // swiAccount callback opens the normal login dialog instead.
        final SwiAccountLoadingPop swiAccountLoadingDialog = new SwiAccountLoadingPop(activity, username);
        swiAccountLoadingDialog.setSwiAccountCallBack(username + "", new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                LoginControl.getInstance().checkTokenFromServer(uid, token, new HttpCallBack<LoginInfo>() {
                    @Override
                    public void fail(final String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        afterLoginFail();
                    }

                    @Override
                    public void success(final LoginInfo result) {
                        // After a successful auto-login token check, the account is stored again
                        // with its saved password before login completes.
                        LoginControl.getInstance().addNewAccount(mContext, username, pwd);
                        afterLoginSuccess(result);
                    }
                });
            }

            @Override
            public void swiAccount() {
                LoginControl.getInstance().createLoginDialog(mContext)
                        .show(mContext.getFragmentManager(), "logindialog");
            }
        });
        // The pop appears 1000 ms later. new Handler() binds to the calling thread's Looper, so
        // this must be called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swiAccountLoadingDialog.showPop();
            }
        }, 1000);
    }


    /**
     * After a random registration the quick-register dialog is shown first, and login starts only
     * when it is dismissed. Other registrations log in at once.
     */
    public void registSuccess(final String uname, final String pwd, boolean isRandomRegist) {
        if (isRandomRegist) {
            showQuickRegist(uname, pwd, new OnPageDismissListener() {
                @Override
                public void onDismiss() {
                    afterRegistSuccessToLogin(uname, pwd);
                }
            });
        } else {
            afterRegistSuccessToLogin(uname, pwd);
        }
    }

    /**
     * Results go through listener.login, so even a successful account login is checked by token
     * again. The registration report and the saved account follow only on success.
     */
    private void afterRegistSuccessToLogin(final String uname, final String pwd) {
        LoadingDialog.showDialogForLoading(mContext, "登陆中...");
        LoginControl.getInstance().loginByAccount(uname, pwd, new HttpCallBack<LoginInfo>() {

            @Override
            public void fail(final String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                listener.login(ControlListener.FAIL_CODE, null);
            }

            @Override
            public void success(final LoginInfo loginInfo) {
                listener.login(ControlListener.SUCCESS_CODE, loginInfo);
                AdSDK.getInstance().registReport("account", uname);
                LoginControl.getInstance().addNewAccount(mContext, uname, pwd);
            }
        });
    }

    /**
     * 手机登陆页面的快速注册
     * 账号密码注册
     */
    public void showQuickRegist(String account, String pwd, OnPageDismissListener onPageDismissListener) {
        QuickRegistDialog quickRegistDialog = new QuickRegistDialog(account, pwd, onPageDismissListener);
        FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
        fragmentTransaction.add(quickRegistDialog, "quickregistdialog");
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of it not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void sdkPay(Activity ctx, HtPayInfo payInfo) {
        // Stored before any check, so a later listener.pay success reads this order's ID.
        mPayInfo = payInfo;
        Logs.i(TAG, "--begin to pay--");
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            // A nonzero payFcm with fcm "0" blocks the order behind the TIPS_TYPE_FCM tips dialog.
            // isGetOrderIng is left unchanged.
            if (loginInfo.getPayFcm() != 0) {
                if (loginInfo.getFcm().equals("0")) {
                    showFcmTipsDialog(FcmTipsDialog.TIPS_TYPE_FCM);
                    return;
                }
            }
        }
        // Re-entry guard: a second sdkPay while an order is open only toasts, until listener.pay
        // clears the flag.
        if (!isGetOrderIng) {
            isGetOrderIng = true;
            // The order report uses the caller's order ID and amount, before the pay dialog opens.
            AdSDK.getInstance().getOrderReport(payInfo.getOrderID(), payInfo.getMoney());
            PayControl.getInstance().createPayControllDialog(mContext, payInfo)
                    .show(ctx.getFragmentManager(), "paydialog");
        } else {
            ToastUtils.toastShow(mContext, "正在下单，请勿重复操作！");
        }


    }

    public void showFcmTipsDialog(final int fcmType) {
        // Any type other than TIPS_TYPE_FCM is shown as TIPS_TYPE_FOUCE_FCM. Cancel logs out only
        // for TIPS_TYPE_FOUCE_FCM, the login-time case, while a pay-time cancel just closes.
        FcmTipsDialog fcmTipsDialog = new FcmTipsDialog(fcmType == FcmTipsDialog.TIPS_TYPE_FCM
                ? FcmTipsDialog.TIPS_TYPE_FCM : FcmTipsDialog.TIPS_TYPE_FOUCE_FCM, new FcmTipsDialog.OnTipBtnOnClickListener() {
            @Override
            public void onCancel() {
                if (fcmType == FcmTipsDialog.TIPS_TYPE_FOUCE_FCM) {
                    sdkLogout(mContext);
                }
            }

            @Override
            public void onConfirm() {
                // The confirm path opens verification with no listener and passes on the original
                // fcmType.
                UserFcmDialog userFcmDialog = new UserFcmDialog();
                userFcmDialog.setListener(null);
                userFcmDialog.setFcmType(fcmType);
                userFcmDialog.show(mContext.getFragmentManager(), "userfcmdialog");
            }
        });
        fcmTipsDialog.setMsgContent("");
        fcmTipsDialog.show(mContext.getFragmentManager(), "");
    }

    public HtPayInfo getCurrentPayInfo() {
        return mPayInfo;
    }

    public HtRoleInfo getCurrentRole() {
        return currentRole;
    }

    /**
     * 请求订单信息 并展示支付界面
     */
    private void requestPayOrderInfo(final Activity ctx, final HtPayInfo payInfo) {
        LoadingDialog.showDialogForLoading(ctx, "正在获取订单....");
        PayControl.getInstance().requestOrderByService(ctx, payInfo, new HttpCallBack<OrderInfo>() {
            @Override
            public void fail(String msg) {
                Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
                listener.pay(ControlListener.GET_ORDER_FAIL_CODE);
            }

            @Override
            public void success(final OrderInfo orderInfo) {
                payInfo.setOrderID(orderInfo.getOrderid());
                payInfo.setExt(orderInfo.getExt());
                Logs.i("get order end payinfo:" + payInfo);
                AdSDK.getInstance().getOrderReport(orderInfo.getOrderid(),
                        payInfo.getMoney());
                PayControl.getInstance().createPayControllDialog(mContext, payInfo).show(ctx.getFragmentManager(), "paydialog");
            }
        });
    }

    @Override
    public void sdkLogout(final Activity ctx) {
        Logs.i(TAG, "--begin to sdkLogout--");
        // This check and the server logout below are separate. The server call is made whenever
        // mLoginInfo is set, and only its success clears the session through listener.logout.
        if (!isLogin) {
            mSdkCallBack.onLogoutResult(HtCode.LOGOUT_FAIL_UNLOGIN_CODE);
        }
        if (mLoginInfo != null) {
            LoginControl.getInstance().logout(mLoginInfo.getUname(), mLoginInfo.getUid(), new UserAccountDialog.LogoutCallback() {

                @Override
                public void fail(String msg) {
                    mSdkCallBack.onLogoutResult(HtCode.LOGOUT_FAIL_CODE);
                }

                @Override
                public void success(String msg) {
                    listener.logout(ControlListener.SUCCESS_CODE);
                }

            });
        }

    }

    @Override
    public void sdkExit(Activity ctx, ExitListener exitListener) {
        Logs.i(TAG, "--begin to sdkExit--");
        ExitDialog exitDialog = new ExitDialog();
        // The exit dialog receives the game's listener directly; this class takes no part in the
        // exit result.
        exitDialog.setExitListener(exitListener);
        exitDialog.show(ctx.getFragmentManager(), "");
    }

    @Override
    public void sdkSubmitRole(Activity ctx, HtRoleInfo roleInfo) {
        // The role is kept even when not logged in, but it is sent to the server and ad SDK only
        // while logged in. A null uid in the login info is replaced with "0" in that object before
        // use.
        currentRole = roleInfo;
        Logs.i(TAG, "--begin to sdkSubmitRole--");
        Logs.i("islogin:" + isLogin);
        if (roleInfo != null && isLogin()) {
            LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
            String uid = "0";
            if (loginInfo != null) {
                if (loginInfo.getUid() == null) {
                    loginInfo.setUid("0");
                }
                uid = loginInfo.getUid();
            }
            systemService.submitRoleInfoToServer(roleInfo, uid);
            AdSDK.getInstance().onRoleinfo(roleInfo);
        }
    }

    @Override
    public void sdkOnCreate(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnCreate");
    }

    @Override
    public void sdkOnResume(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnResume");
        // The float window is shown again on resume only while logged in.
        if (isLogin)
            FloatWindowManager.getInstance().addFloatWindow(ctx);
        AdSDK.getInstance().onResume(ctx);
    }

    @Override
    public void sdkOnStart(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnStart");
    }

    @Override
    public void sdkOnPause(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnPaus");
        AdSDK.getInstance().onPause(ctx);
    }

    @Override
    public void sdkOnStop(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnStop");
    }

    @Override
    public void sdkOnRestart(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkOnRestart");
    }

    @Override
    public void sdkOnDestroy(Activity ctx) {
        Logs.i(TAG, "sdk-->sdkODestroy");
    }

    @Override
    public void sdkOnNewIntent(Activity context, Intent intent) {
        Logs.i(TAG, "sdk-->sdkOnNewIntent");
    }

    @Override
    public void sdkOnActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Logs.i(TAG, "sdk-->sdkOnActivityResult");
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        Logs.i(TAG, "sdk-->onRequestPermissionsResult");

        // The activity passed here replaces mContext for the rest of init.
        mContext = context;
        if (requestCode == 1024) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED. If either write-storage or
            // phone-state is granted, device info is read again so the newer identifiers replace
            // the earlier ones. When both are granted it is read twice and the later read wins.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                Logs.i(TAG, permission + "----" + result);

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && result == 0) {
                    Logs.i(TAG, "sdk-->permission" + permission);
                    mDeviceParam = HtUtil.getDeviceInfo(mContext);
                }

                if (permission.equals(Manifest.permission.READ_PHONE_STATE)
                        && result == 0) {
                    Logs.i(TAG, "sdk-->permission" + permission);
                    mDeviceParam = HtUtil.getDeviceInfo(mContext);
                }
            }
            // Init continues whatever was granted. afterAgreePolicy reads device info itself only
            // if it is still null.
            afterAgreePolicy(mContext);
            AdSDK.getInstance().onRequestPermissionsResult(context, grantResults);
        }
    }

    public void userFcm(Activity activity, FcmListener fcmListener) {
        // Returns silently when not logged in or when there is no listener. An fcm value of "1"
        // answers straight away; anything else opens the verification dialog with the listener.
        if (!isLogin) return;
        if (fcmListener == null) return;
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null && "1".equals(loginInfo.getFcm())) {
            fcmListener.authentication(HtCode.FCM_SUCCESS_ADULT_CODE, "你已经实名认证");
        } else {
            UserFcmDialog userFcmDialog = new UserFcmDialog();
            userFcmDialog.setListener(fcmListener);
            userFcmDialog.show(activity.getFragmentManager(), "userfcmdialog");
        }
    }


    /**
     * Returns null when not logged in, and an empty HtUserInfo when the platform user info is
     * null. Otherwise it maps login fields, and bindPhone and fcm are true only when the value is
     * "1".
     */
    public HtUserInfo getUserInfo(Context context) {
        HtUserInfo userInfo = new HtUserInfo();
        if (!isLogin) {
            return null;
        }
        LoginInfo loginInfo = getInstance().getmPlatFormInfo().getmUserInfo();
        if (loginInfo == null) {
            return userInfo;
        }
        userInfo.setUserID(loginInfo.getUid());
        userInfo.setUserToken(loginInfo.getToken());
        userInfo.setUserName(loginInfo.getUname());
        userInfo.setPhone(loginInfo.getPhone());
        userInfo.setBindPhone(mLoginInfo.getBindPhone() != null && loginInfo.getBindPhone().equals("1"));
        userInfo.setFcm(loginInfo.getFcm().equals("1"));
        return userInfo;
    }


    public void checkOrderPayResult(final String orderid) {
        PayControl.getInstance().checkOrderPayResult(orderid, new HttpCallBack<String>() {
            @Override
            public void fail(String msg) {
                // isPayCheckRetrying flips on every failure: the first failure retries 5 s later,
                // and only a failing retry reports FAIL_CODE. Success clears it for the next order.
                isPayCheckRetrying = !isPayCheckRetrying;
                if (isPayCheckRetrying) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logs.i("查询支付结果");
                            getInstance().checkOrderPayResult(orderid);
                        }
                    }, 5000);
                } else {
                    listener.pay(ControlListener.FAIL_CODE);
                }
            }

            @Override
            public void success(String msg) {
                isPayCheckRetrying = false;
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                listener.pay(ControlListener.SUCCESS_CODE);
                // The ad and collect reports run after the game is told of success, using the
                // amount from mPayInfo and the phone from mLoginInfo.
                AdSDK.getInstance().payReport(mPayInfo);
                SystemService.collect(mLoginInfo.getPhone(), mPayInfo.getMoney());
            }
        });
    }

    /**
     * Alternates on each failed order check and is reset by success; see checkOrderPayResult.
     */
    private boolean isPayCheckRetrying = false;

    public void openPublicDialog() {
        // Opens the official-account dialog on the current activity.
        OfficialAccountDialog dialog = new OfficialAccountDialog();
        dialog.show(mContext.getFragmentManager(), "officialAccountDialog");
    }

    /**
     * 判断是否是未成年
     *
     * @param afterFcm 是否是在通过fcm验证过之后检测 true  登录之后检测 false
     */
    public void checkIsJuveniles(boolean afterFcm) {
        // Example: loginFcm 1 with age 16 shows a tips dialog whose confirm logs out. Age 20 with
        // afterFcm true shows the success tip. Age 20 with afterFcm false shows nothing. A
        // loginFcm other than 1 skips the age check.
        LoginInfo loginInfo = getLoginInfo();
        Log.i("fcm", "loginInfo.getLoginFcm():" + loginInfo.getLoginFcm() + "; loginInfo.getAge():" + loginInfo.getAge());
        if (loginInfo.getLoginFcm() == 1 && loginInfo.getAge() < 18) {
            FcmTipsDialog dialog = new FcmTipsDialog(FcmTipsDialog.TIPS_TYPE_SINGLE, new FcmTipsDialog.OnTipBtnOnClickListener() {
                @Override
                public void onConfirm() {
                    sdkLogout(mContext);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.setMsgContent(RUtil.getString(mContext, "ht_juveniles_tips"));
            dialog.show(mContext.getFragmentManager(), "uveniles_tips");
        } else if (afterFcm) {
            SdkCenter.getInstance().showFcmSuccessTips();
        }
    }

    //未成年人实名认证成功后提示框
    public void showFcmSuccessTips() {
        // Shown either on request or by checkIsJuveniles after FCM when the player is not under
        // 18.
        FcmSuccessDialog fcmSuccessDialog = new FcmSuccessDialog();
        fcmSuccessDialog.show(mContext.getFragmentManager(), "fcmSuccessDialog");
    }

    //账号异常后弹窗提示用户2s后自动退出账号
    public void fouceLogout(String msg) {
        // The dialog cannot be cancelled by the user. The handler dismisses it after 2000 ms, and
        // the dismiss listener then logs out, so every way it closes ends in sdkLogout.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        TextView textView = new TextView(mContext);
        textView.setText("账号异常警告");
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        TextView dialogView = new TextView(mContext);
        dialogView.setText(msg + "\n2秒后将自动退出账号！！");
        dialogView.setPadding(10, 10, 10, 10);
        dialogView.setGravity(Gravity.CENTER);
        dialogView.setTextSize(18);
        builder.setCustomTitle(textView).setView(dialogView).setCancelable(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sdkLogout(mContext);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Posted on the calling thread's Looper, like the other delayed steps, so the dismiss runs
        // on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);

    }
}
