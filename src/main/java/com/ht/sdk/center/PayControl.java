/*
 * Keeps the payment flow's backend calls and its dialog objects behind one shared object obtained
 * from getInstance. A caller first gets an order with requestOrderByService, then asks for a pay
 * URL for that order ID and a chosen pay type with requestPayUrlFormServer, and can then query the
 * order with checkOrderPayResult. Each request posts a parameter map through OKHttpUtils and
 * unwraps the BaseModel reply into the caller's HttpCallBack; on failure only the message reaches
 * the caller and the numeric code is dropped. The three create methods each keep one dialog per
 * type and pass it the latest pay info on every call.
 */
package com.ht.sdk.center;

import android.app.Activity;
import android.content.Context;

import com.ht.sdk.dialog.PayControllDialog;
import com.ht.sdk.dialog.PayDialog;
import com.ht.sdk.dialog.PayDialogNew;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtUserInfo;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.net.model.FinalPayInfo;
import com.ht.sdk.net.model.OrderInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.MD5;
import com.ht.sdk.util.common.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PayControl {
    private static final String TAG = "PayControl";

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static PayControl instance;
    private PayDialog mPayDialog;
    private PayDialogNew mPayNewDialog;
    private PayControllDialog mPayControllDialog;

    public static PayControl getInstance() {
        if (instance == null) {
            instance = new PayControl();
        }
        return instance;
    }

    /**
     * 创建支付弹窗
     */
    public PayDialog createPayDialog(Context context, HtPayInfo pay) {
        // The same PayDialog object is handed back on every call, so the pay info set here
        // replaces whatever an earlier call set on it.
        if (mPayDialog == null) {
            mPayDialog = new PayDialog();
        }
        mPayDialog.setPayInfo(pay);
        return mPayDialog;
    }

    public PayDialogNew createPayNewDialog(Context context, HtPayInfo pay) {
        // Same reuse rule as createPayDialog: one PayDialogNew, updated with the newest pay info.
        if (mPayNewDialog == null) {
            mPayNewDialog = new PayDialogNew();
        }
        mPayNewDialog.setPayInfo(pay);
        return mPayNewDialog;
    }

    /**
     * 创建支付弹窗
     */
    public PayControllDialog createPayControllDialog(Context context, HtPayInfo pay) {
        // Same reuse rule: one PayControllDialog, updated with the newest pay info.
        if (mPayControllDialog == null) {
            mPayControllDialog = new PayControllDialog();
        }
        mPayControllDialog.setPayInfo(pay);
        return mPayControllDialog;
    }

    /**
     * 向我们自己的服务器请求订单号
     */
    public void requestOrderByService(final Activity context, HtPayInfo pay, int menberId, final HttpCallBack<OrderInfo> httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        // The user info is dereferenced without a check, so a logged-in user is needed before
        // calling.
        HtUserInfo userInfo = SdkCenter.getInstance().getUserInfo(context);
        //信息对象
        params.put("couponMenberId", menberId);
        params.put("uid", userInfo.getUserID());
        params.put("uname", userInfo.getUserName());
        params.put("sessionid", userInfo.getUserToken());

        //支付需要的参数
        params.put("money", "" + pay.getMoney());
        params.put("extension", "" + pay.getExt());
        params.put("rolename", "" + pay.getRoleName());
        params.put("roleid", "" + pay.getRoleId());
        params.put("rolelevel", "" + pay.getRoleLevel());
        params.put("serverid", "" + pay.getServerId());
        params.put("servername", "" + pay.getServerName());
        params.put("productid", "" + pay.getProductId()); // 商品id
        params.put("productname", "" + pay.getProductName()); //商品名称
        // The time is read once and used both inside the sign and as the time parameter, so the
        // server can rebuild the same sign from the posted values.
        long time = System.currentTimeMillis();
        int siteId = SdkCenter.getInstance().getmPlatFormInfo().getSite_Id();
        //money+uid+site_id+serverid+time(加密顺序)
        String sign = MD5.getMD5String(pay.getMoney() + userInfo.getUserID() + siteId + pay.getServerId() + time);
        params.put("sign", sign);
        params.put("time", "" + time);
        OKHttpUtils.getInstance().doPost(params, BaseService.BaseUrl+"/member/addOrder", new ResultCallback<BaseModel<OrderInfo>>() {
            @Override
            public void httpSuccess(BaseModel<OrderInfo> t) {
                Logs.i("requestOrderByService-result:" + t);
                // Only the data part of the reply is passed on; the wrapper's message is logged
                // but not forwarded.
                httpCallBack.success(t.getData());
            }

            @Override
            public void httpFail(int code, String failMsg) {
                httpCallBack.fail(failMsg);
            }
        });
    }

    /**
     * 向我们自己的服务器请求订单号
     */
    public void requestOrderByService(final Activity context, HtPayInfo pay, final HttpCallBack<OrderInfo> httpCallBack) {
        // Passes 0 as the coupon member ID when the caller has none.
        requestOrderByService(context, pay, 0 ,httpCallBack);
    }

    /**
     * 向服务器请求支付地址
     *
     * @param payType
     * @param orderId
     * @param httpCallBack
     */
    public void requestPayUrlFormServer(String payType, String orderId, final HttpCallBack<FinalPayInfo> httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", payType);

        // Default prepay endpoint; a pay URL from the game config replaces it when one is set.
        String url = BaseService.URL + "/paycenter/pay/prepay";

        if (SdkCenter.getInstance().getGameConfig() != null) {
            String payUrl = SdkCenter.getInstance().getGameConfig().getPayUrl();
            // The override needs a non-empty value that contains "http"; a relative path such as
            // "/pay" is ignored and the default is kept.
            if (StringUtil.isNotNull(payUrl) && payUrl.contains("http")) {
                Logs.i("使用回传的url进行支付：" + payUrl);
                url = payUrl;
            }
        }

        OKHttpUtils.getInstance().doPost(params, url, new ResultCallback<BaseModel<FinalPayInfo>>() {

            @Override
            public void httpSuccess(BaseModel<FinalPayInfo> t) {
                Logs.i("requestPayUrlFormServer-result:" + t);
                httpCallBack.success(t.getData());
            }

            @Override
            public void httpFail(int code, String failMsg) {
                httpCallBack.fail(failMsg);
            }
        });
    }

    /**
     * 向服务器请求支付地址
     *
     * @param payType
     * @param orderId
     * @param httpCallBack
     */
    public void requestPayUrlFormServer(String payType, String orderId, int memberId, final HttpCallBack<FinalPayInfo> httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("payType", payType);
        // Unlike the three-argument overload, this one also sends the coupon member ID and always
        // posts to the default endpoint, ignoring any pay URL in the game config.
        params.put("couponMenberId", memberId);

        String url = BaseService.URL + "/paycenter/pay/prepay";

        OKHttpUtils.getInstance().doPost(params, url, new ResultCallback<BaseModel<FinalPayInfo>>() {

            @Override
            public void httpSuccess(BaseModel<FinalPayInfo> t) {
                Logs.i("requestPayUrlFormServer-result:" + t);
                httpCallBack.success(t.getData());
            }

            @Override
            public void httpFail(int code, String failMsg) {
                httpCallBack.fail(failMsg);
            }
        });
    }

    /**
     * 向服务器查询订单状态
     *
     * @param orderId
     * @param httpCallBack
     */
    public void checkOrderPayResult(String orderId, final HttpCallBack<String> httpCallBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        String url = BaseService.URL + "/paycenter/pay/payQuery";

        if (SdkCenter.getInstance().getGameConfig() != null) {
            String payStatusUrl = SdkCenter.getInstance().getGameConfig().getPayStatusUrl();
            // Same override rule as for the pay URL: a non-empty value containing "http" replaces
            // the default query endpoint.
            if (StringUtil.isNotNull(payStatusUrl) && payStatusUrl.contains("http")) {
                Logs.i("使用回传的url进行查询：" + payStatusUrl);
                url = payStatusUrl;
            }
        }

        OKHttpUtils.getInstance().doPost(params, url, new ResultCallback<BaseModel>() {

            @Override
            public void httpSuccess(BaseModel t) {
                Logs.i("checkOrderPayResult-result:" + t);
                // Reports the reply's message text as the result, not its data.
                httpCallBack.success(t.getMsg());
            }

            @Override
            public void httpFail(int code, String failMsg) {
                httpCallBack.fail(failMsg);
            }
        });
    }
}
