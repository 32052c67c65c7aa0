/*
 * Client for the SDK's configuration, update, agreement, customer-service, coupon and reporting
 * endpoints. Each path is joined to BaseService.URL at call time, so the domain must be set first,
 * or the address begins with "null". Requests that return data go through the inherited post with
 * a target type and answer on the main thread. Fire-and-forget reports go through report, which
 * only logs the outcome. The ad report alone is a blocking call through HttpUtility. Calls that
 * need a user id take it from the current login and fall back to "0".
 */
package com.ht.sdk.net.service;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.net.HttpUtility;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AdReportRecord;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.UpdateInfo;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.Logs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置、上报、客服、代金券等系统接口。域名在请求时从 BaseService 读取。
 */
public class SystemService extends BaseService {
    private static final String TAG = "SystemService";

    /**
     * 游戏配置
     */
    public void getGameConfigFromServer(HttpCallBack<GameConfig> callBack) {
        post(URL + "/sdk/config", new HashMap<String, Object>(), GameConfig.class, callBack);
    }

    /**
     * 激活上报（设备信息），不关心结果
     */
    public void activateReport(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        // Device data travels as one JSON string under a single form key, not as separate fields.
        params.put("device", new Gson().toJson(SdkCenter.getInstance().getmDeviceParam()));
        report("/sdk/activate", params);
    }

    /**
     * 检查更新
     */
    public void checkUpdate(String versionName, HttpCallBack<UpdateInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", versionName);
        post(URL + "/sdk/update", params, UpdateInfo.class, callBack);
    }

    /**
     * 角色信息上报，不关心结果
     */
    public void submitRoleInfoToServer(HtRoleInfo roleInfo, String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // The whole role object is sent as one JSON string, so HtRoleInfo's field names become its
        // keys.
        params.put("role", new Gson().toJson(roleInfo));
        report("/sdk/role", params);
    }

    /**
     * 用户协议和隐私政策
     */
    public void getAgreementFormServer(HttpCallBack<AgreeMentContent> callBack) {
        post(URL + "/sdk/agreement", new HashMap<String, Object>(), AgreeMentContent.class, callBack);
    }

    /**
     * 在线客服地址，成功时返回地址（可能为空）
     */
    public void getOnlineCustomerUrl(HttpCallBack<String> callBack) {
        // String.class makes the data parse as a plain string.
        post(URL + "/sdk/onlineCustomer", new HashMap<String, Object>(), String.class, callBack);
    }

    /**
     * 客服联系方式
     */
    public void getCustomerFormServer(HttpCallBack<CustomerInfo> callBack) {
        post(URL + "/sdk/customer", new HashMap<String, Object>(), CustomerInfo.class, callBack);
    }

    /**
     * 本次支付金额可用的代金券
     */
    public void getCanUseToPayCouponFormServer(int money, HttpCallBack<List<Coupon>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid());
        params.put("money", money);
        // List<Coupon> has to be built with TypeToken, because a class literal cannot carry the
        // element type.
        post(URL + "/sdk/coupon/pay", params, TypeToken.getParameterized(List.class, Coupon.class).getType(), callBack);
    }

    /**
     * 用户所有可用的代金券
     */
    public void getCanUseCouponListFormServer(HttpCallBack<List<Coupon>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid());
        post(URL + "/sdk/coupon/list", params, TypeToken.getParameterized(List.class, Coupon.class).getType(), callBack);
    }

    /**
     * 广告转化上报，同步请求，只能在子线程调用
     */
    public void sendAdReport2Server(AdReportRecord record, String inputTypeId, String event, String reportResult, String reportData) {
        Map<String, Object> params = new HashMap<>();
        params.put("adId", record.getAdId());
        params.put("agentId", record.getAgentId());
        params.put("imei", record.getImei());
        params.put("uuid", record.getUuid());
        params.put("oaid", record.getOaid());
        params.put("uid", uid());
        params.put("inputTypeId", inputTypeId);
        // The event name itself is the key and 1 is its value, e.g. event "pay" sends pay=1.
        params.put(event, 1);
        params.put("reportResult", reportResult);
        params.put("reportData", reportData);
        // This request bypasses OKHttpUtils, so appId and siteId are not added, and the record's
        // agentId is the only one sent. The body is built here by hand instead.
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                // Values are URL-encoded but keys are not. A null value is sent as the text "null"
                // and a space becomes "+". HashMap gives the pairs no fixed order.
                form.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The call's return value is not used.
        new HttpUtility().callHttpRequestAndResponse(URL + "/sdk/adReport", "UTF-8", form.toString(), HttpUtility.HttpMethod.POST);
    }

    /**
     * 支付成功后的统计上报，不关心结果
     */
    public static void collect(String phone, int money) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid());
        params.put("phone", phone);
        params.put("money", money);
        report("/sdk/collect", params);
    }

    /**
     * Before login, or after the login is cleared, the id reported is "0".
     */
    private static String uid() {
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        return loginInfo == null ? "0" : loginInfo.getUid();
    }

    private static void report(final String path, Map<String, Object> params) {
        // The three-argument doPost reads the target type from this anonymous subclass, here raw
        // BaseModel. Like every OKHttpUtils request, its completion also closes the loading
        // dialog.
        OKHttpUtils.getInstance().doPost(params, URL + path, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel t) {
                Logs.i(TAG, path + " 上报成功");
            }

            @Override
            public void httpFail(int code, String failMsg) {
                Logs.i(TAG, path + " 上报失败：" + failMsg);
            }
        });
    }
}
