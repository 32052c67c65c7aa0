/*
 * Forwards the game SDK's lifecycle, account, role and payment events to one ad-reporting back
 * end, chosen once at application start. initInApplication reads the ad type from manifest
 * meta-data and, for "toutiao", stores a TouTiaoReport in the static iReport. Every other method
 * forwards to that reporter only when it is non-null, so without a matching ad type they do
 * nothing and log nothing, and getchannelId returns "". The expected order is initInApplication
 * from Application.onCreate, then afterPassPermissionInit once permissions are granted, then the
 * event and lifecycle calls.
 */
package com.ht.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ht.sdk.entity.HtParamKey;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;

public class AdSDK {

    private static final String TAG = "AdSDK";
    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static AdSDK instance;
    private static Context mContext;
    /**
     * The active reporter, shared by all callers; it stays null until initInApplication matches a
     * known ad type, which is why every forwarding method checks it first.
     */
    private static IReport iReport;

    public static AdSDK getInstance() {
        if (instance == null) {
            instance = new AdSDK();
        }
        return instance;
    }

    //初始化
    public void initInApplication(Application context) {
        mContext = context;
        // If the meta-data cannot be read this is "". If the bundle exists but lacks the key, it
        // is the text "null", which is not empty and so falls through to the final else branch.
        String AdType = CommonUtil.getStringFromMateData(context,HtParamKey.AD_TYPE);
        if(TextUtils.isEmpty(AdType)){
            Logs.i("非广告包~~~");
            return;
        }
        // The comparison is exact and case-sensitive. The "kuaishou" branch creates no reporter,
        // so iReport keeps whatever value it already had.
        if (AdType.equals("toutiao")) {
            iReport = new TouTiaoReport(context);
        } else if (AdType.equals("kuaishou")) {
            //快手平台
        } else {
            Logs.i("非广告包...");
        }
        // This runs immediately after the reporter is built. TouTiaoReport's onApplicationCreate
        // is empty, so its real setup waits for afterPassPermissionInit.
        if (iReport != null) {
            Logs.i("-----------onApplicationCreate---------------");
            iReport.onApplicationCreate(context);
        }
    }

    //申请到权限之后再初始化
    public void afterPassPermissionInit(Context activity) {
        // This must come after initInApplication. For TouTiaoReport it is the call that starts
        // AppLog and sets isInit, so events sent before it are silently dropped.
        if (iReport != null) {
            Logs.i("-----------afterPassPermissionInit---------------");
            iReport.init(activity);
        }
    }

    //登录上报
    public void loginReport(String method) {
        if (iReport != null) {
            Logs.i("-----------loginReport---------------");
            iReport.login(method);
        }
    }
    //注销
    public void logoutReport() {
        if(iReport != null) {
            Logs.i("-----------logoutReport---------------");
            iReport.logout();
        }
    }

    //注册上报
    public void registReport(String method, String uname) {
        if (iReport != null) {
            Logs.i("----------registReport----------------");
            iReport.regist(method, uname);
        }
    }


    //游戏SDK上报下单
    public void getOrderReport(String orderId, int price) {
        // The price is passed through unchanged; TouTiaoReport's order does nothing with it.
        if (iReport != null) {
            Logs.i("-----------getOrderReport---------------");
            iReport.order(orderId, price);
        }
    }

    //支付上报
    public void payReport(final HtPayInfo info) {
        if (iReport != null) {
            Logs.i("------------payReport--------------");
            iReport.pay(info);
        }
    }

    //退出游戏上报
    public void exitGameReport() {
        // These lifecycle forwards let the reporter track sessions. The TouTiaoReport exit is
        // empty.
        if (iReport != null) {
            Logs.i("-----------exitGameReport---------------");
            iReport.exit();
        }

    }

    public void onResume(Activity activity) {
        if (iReport != null) {
            Logs.i("-----------onResume---------------");
            iReport.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (iReport != null) {
            Logs.i("------------onPause--------------");
            iReport.onPause(activity);
        }
    }


    /**
     * 权限回调
     *
     * @param activity
     * @param grantResults
     */
    public void onRequestPermissionsResult(Activity activity, int[] grantResults) {
        if (iReport != null) {
            Logs.i("-----------onRequestPermissionsResult---------------");
            iReport.onRequestPermissionsResult(activity, grantResults);
        }
    }

    public void onRoleinfo(HtRoleInfo htRoleInfo) {
        // htRoleInfo must be non-null whenever a reporter exists. TouTiaoReport acts only on
        // report type 2 (role created) and type 4 (level up).
        if (iReport != null) {
            Logs.i("-----------onRoleinfo---------------");
            iReport.role(htRoleInfo.getRoleID(), htRoleInfo.getReportType(), htRoleInfo.getRoleLevel());
        }
    }

    public String getchannelId(Activity mActivity) {
        // CommonUtil.getSiteId parses this string as an integer. The empty string returned with no
        // reporter makes it fall back to the assets config.
        if (iReport != null) {
            Logs.i("------------getchannelId--------------");
            return iReport.getAdCustomeChannel(mActivity);
        }else{
            return  "";
        }
    }
}
