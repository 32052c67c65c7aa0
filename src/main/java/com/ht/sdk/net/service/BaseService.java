/*
 * Holds the server addresses as static fields, plus a shared post helper that the service classes
 * inherit. post wraps the caller's data type in BaseModel and sends the request through
 * OKHttpUtils. It then unwraps the parsed envelope, so HttpCallBack sees only the data or the
 * failure text.
 */
package com.ht.sdk.net.service;

import com.google.gson.reflect.TypeToken;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.BaseModel;
import com.ht.sdk.okhttp.OKHttpUtils;
import com.ht.sdk.okhttp.ResultCallback;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 服务器域名。URL / BaseUrl / HEARD_URL 在 SdkCenter.sdkInit 里设置，请求时再读取。
 */
public class BaseService {
    private static BaseService instance;

    /**
     * 接口域名（无结尾的 /）
     */
    public static String URL;
    /**
     * 会员接口域名（下单 /member/addOrder）
     */
    public static String BaseUrl;
    /**
     * 心跳域名
     */
    public static String HEARD_URL;

    public static BaseService create() {
        if (instance == null) {
            instance = new BaseService();
        }
        return instance;
    }

    /**
     * After this call the API and member addresses point at the same domain.
     */
    public void setDomain(String domain) {
        URL = domain;
        BaseUrl = domain;
    }

    public void setHeardDoMain(String domain) {
        HEARD_URL = domain;
    }

    /**
     * 把 {code, msg, data} 的结果交给 HttpCallBack（主线程）：成功时给 data（按 dataType 解析），
     * dataType 为 null 时给服务器的 msg 文本。
     */
    public static <T> void post(String url, Map<String, Object> params, final Type dataType, final HttpCallBack<T> callBack) {
        // E.g. dataType GameConfig.class parses as BaseModel<GameConfig>, while null parses the
        // raw envelope.
        Type type = dataType == null ? BaseModel.class : TypeToken.getParameterized(BaseModel.class, dataType).getType();
        OKHttpUtils.getInstance().doPost(params, url, type, new ResultCallback<BaseModel<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void httpSuccess(BaseModel<T> model) {
                // The cast is unchecked: with a null dataType the callback must take a String, or
                // its first use of the value fails with ClassCastException. Data is null when the
                // reply carries none.
                callBack.success(dataType == null ? (T) model.getMsg() : model.getData());
            }

            @Override
            public void httpFail(int code, String failMsg) {
                // Only the text is passed on; the code, -1 for network or parse errors, is
                // dropped.
                callBack.fail(failMsg);
            }
        });
    }
}
