/*
 * Sends game events to the AppLog analytics library and, for registrations and qualifying
 * payments, to the SDK's own server. The constructor reads the app id and name from manifest
 * meta-data. init starts AppLog only when both values are valid and sets isInit. regist, pay,
 * login, role, setUserUniqueID, onResume and onPause all return early until isInit is set. A
 * payment first asks the server at /paycenter/pay/report, and the purchase event goes out only
 * when the reply has code 200 and needreport set. Server reports run on new background threads, so
 * callers are not blocked.
 */
package com.ht.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtParamKey;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.ReportReturnInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoReport implements IReport {

    private static final String TAG = "ht-toutiao";
    /**
     * This is static and is replaced by the context passed to init, which is what AppLog.init
     * receives.
     */
    private static Context mContext;
    /**
     * This is 0 when the meta-data key is missing, and a value of 0 makes init skip setup.
     */
    private int toutiaoId;
    private String toutiaoName;
    /**
     * Sends records to the SDK's server; it is used only from the worker threads started in regist
     * and pay.
     */
    SystemService service = new SystemService();
    /**
     * Only init writes this flag. It gates the reporting and lifecycle methods.
     */
    private boolean isInit = false;
    /**
     * Filled asynchronously by the observer that setOaid registers; it stays null until AppLog
     * delivers a value.
     */
    private static IOaidObserver.Oaid mOaid;

    public TouTiaoReport(Application app) {
        mContext = app;
        toutiaoId = CommonUtil.getIntFromMateData(app,HtParamKey.AD_ID);
        toutiaoName = CommonUtil.getStringFromMateData(app,HtParamKey.AD_KEY);
    }

    /**
     * Configures and starts AppLog when the meta-data is usable. Otherwise it clears isInit, so
     * every gated call becomes a no-op.
     */
    @Override
    public void init(Context activity) {
        mContext = activity;
        // Both conditions must hold. For example, a missing id meta-data gives 0, so the branch is
        // skipped even when a name is present.
        if (toutiaoId > 0 && StringUtil.isNotBlank(toutiaoName)) {
            // The numeric id is passed as text; for example, 1234 becomes "1234".
            final InitConfig config = new InitConfig("" + toutiaoId, toutiaoName);
            config.setUriConfig(0);
            config.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    Log.i("HT-TTReport", ""+s);
                }
            });
            config.setAbEnable(true);
            config.setAutoStart(true);
            config.setEnablePlay(true);
            AppLog.init(mContext, config);
            // Attaches the app id and name as custom header fields on AppLog.
            HashMap<String, Object> headerInfo = new HashMap<>();
            headerInfo.put("tt-appid", toutiaoId);
            headerInfo.put("tt-appname", toutiaoName);
            headerInfo.put("developer", "example-dev");
            AppLog.setHeaderInfo(headerInfo);
            Logs.i(TAG, "" + toutiaoId + "-" + toutiaoName);
            // The flag is set only after AppLog.init returns, so an exception thrown during setup
            // leaves it false.
            isInit = true;
            Logs.i(TAG, "头条上报初始化成功");
        } else {
            isInit = false;
            Logs.i(TAG, "TT无需上报");
        }

    }

    /**
     * Reports the registration to AppLog on the calling thread. It then starts a thread that sends
     * a "reg" record, with uname as the last argument, to the SDK server.
     */
    @Override
    public void regist(String method, final String uname) {
        if (!isInit)
            return;
        //注册上报
        GameReportHelper.onEventRegister(method, true);
        Logs.i(TAG, "注册上报成功");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getRecordInfo is read on the worker thread when it runs, not when regist is
                // called.
                service.sendAdReport2Server(SdkCenter.getInstance().getRecordInfo(), "3", "reg", "", uname);
            }
        }).start();
    }

    @Override
    public void logout() {
    }

    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int[] grantResults) {

    }

    @Override
    public void order(String orderId, int price) {
    }

    /**
     * Asks the SDK server whether this order should be reported, then reports the purchase only if
     * the asynchronous reply approves it.
     */
    @Override
    public void pay(final HtPayInfo htPayInfo) {
        if (!isInit)
            return;
        // This assumes a logged-in player: a null LoginInfo throws at getUid before any request is
        // sent.
        final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        Map params = new HashMap<>();
        params.put("uid", loginInfo.getUid());
        params.put("adId", SdkCenter.getInstance().getmPlatFormInfo().getSite_Id());
        params.put("orderNo", htPayInfo.getOrderID());
        Logs.e("payReport","============ payReport()" + BaseService.URL);
        OKHttpUtils.getInstance().doPost(params, BaseService.URL + "/paycenter/pay/report", new ResultCallback<BaseModel<ReportReturnInfo>>() {
            @Override
            public void httpSuccess(BaseModel<ReportReturnInfo> result) {
                Logs.i(TAG, "" + result.getData());
                // All three checks must pass. For example, code 200 with needreport false only
                // logs that no report is needed.
                if (result.getCode() == 200 && result.getData() != null && result.getData().isNeedreport()) {
                    try {
                        // The product name is used as both the type and the name, the quantity is
                        // fixed at 1 and the amount is getMoney. Exceptions are caught here, so
                        // the server report below still runs.
                        GameReportHelper.onEventPurchase("" + htPayInfo.getProductName(),
                                "" + htPayInfo.getProductName(),
                                "" + htPayInfo.getProductId(),
                                1,
                                "ht", "￥",
                                true, htPayInfo.getMoney());
                        Logs.i(TAG, "支付上报成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The last argument is the money value followed directly by the product name,
                    // with no separator between them.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            service.sendAdReport2Server(SdkCenter.getInstance().getRecordInfo(),
                                    "3",
                                    "pay",
                                    "",
                                    htPayInfo.getMoney()+htPayInfo.getProductName());
                        }
                    }).start();
                } else {
                    Logs.i(TAG, "无需上报");
                }
            }

            // A failed check is only logged; nothing is retried and no purchase event is sent.
            @Override
            public void httpFail(int code, String msg) {
                Logs.i(TAG, "" + msg);
            }
        });

    }

    /**
     * The empty-string prefix turns a null method into the text "null" instead of passing null to
     * AppLog.
     */
    @Override
    public void login(String method) {
        if (!isInit)
            return;
        Logs.i(TAG, "头条登录上报");
        GameReportHelper.onEventLogin("" + method, true);

    }

    @Override
    public void exit() {

    }


    //type 2 创建角色 4 角色升级
    @Override
    public void role(String roleId, int type, int lv) {
        // Any other type is ignored. roleId is used only for type 2 and lv only for type 4.
        if (!isInit)
            return;

        if (type == 2) {
            GameReportHelper.onEventCreateGameRole(roleId);
        } else if (type == 4) {
            //当游戏开发者判断角色升级后，调用此接口进行数据上报
            GameReportHelper.onEventUpdateLevel(lv);
        }
    }

    /**
     * Static and not gated by isInit, so it can be called before AppLog has been initialised.
     */
    public static void customEventReport() {
        JSONObject json = new JSONObject();
        try {
            json.put("", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("custom_event", json);
    }

    /**
     * Ties later AppLog events to this user id; the call is ignored before init.
     */
    public void setUserUniqueID(String uid) {
        if (!isInit)
            return;
        Logs.i("tfz", "------设置用户唯一id-----------" + uid);
        AppLog.setUserUniqueID(uid);
    }

    /**
     * Only registers the observer; mOaid is filled later when AppLog delivers the value.
     */
    public void setOaid() {
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                mOaid = oaid;
            }
        });
    }

    /**
     * AppLog exceptions are caught and printed, so the host Activity's lifecycle continues.
     * onPause works the same way.
     */
    @Override
    public void onResume(Activity activity) {
        if (!isInit)
            return;
        try {
            AppLog.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!isInit)
            return;
        try {
            AppLog.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not gated by isInit; the channel is read through HumeSDK. Any exception yields "", which
     * sends CommonUtil.getSiteId to its assets fallback.
     */
    @Override
    public String getAdCustomeChannel(Activity activity){
        try{
            Logs.i("toutiaoChannelVersion:"+HumeSDK.getVersion());
            return HumeSDK.getChannel(activity);
        }catch (Exception e){
            e.printStackTrace();
            return  "";
        }
    }
}
