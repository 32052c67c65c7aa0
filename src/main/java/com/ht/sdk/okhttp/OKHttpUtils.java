/*
 * Sends form POSTs with OkHttp on its background threads and hands each outcome back through
 * deliver on the main thread. Each request carries appId, agentId and siteId from the platform
 * info when that is set, then the caller's params. A reply counts as success only when its JSON
 * code is 200; the whole JSON object, envelope included, is then parsed into the requested type.
 * Network errors, unparsable bodies and other codes all become httpFail, with -1 for the first
 * two.
 */
package com.ht.sdk.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPlatFormInfo;
import com.ht.sdk.util.Logs;
import com.ht.sdk.view.LoadingDialog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步表单 POST。返回 {code, msg, data}，code 200 为成功。结果回到主线程，
 * 并在回调前关闭加载框（请求发起方只负责打开它）。
 */
public class OKHttpUtils {
    private static final String TAG = "OKHttpUtils";
    private static OKHttpUtils instance;
    /**
     * One client and one Gson serve every request.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static OKHttpUtils getInstance() {
        if (instance == null) {
            instance = new OKHttpUtils();
        }
        return instance;
    }

    public <T> void doPost(Map<String, Object> params, String url, ResultCallback<T> callback) {
        // Works only when the callback is an anonymous or direct subclass with a concrete type
        // argument, e.g. new ResultCallback<BaseModel>(){} yields BaseModel. Otherwise the cast to
        // ParameterizedType throws.
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        doPost(params, url, type, callback);
    }

    /**
     * 同上，返回数据按 type 解析（供 BaseService.post 使用）
     */
    public <T> void doPost(Map<String, Object> params, String url, final Type type, final ResultCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        // 公共参数
        HtPlatFormInfo platFormInfo = SdkCenter.getInstance().getmPlatFormInfo();
        if (platFormInfo != null) {
            body.add("appId", String.valueOf(platFormInfo.getAppId()));
            body.add("agentId", String.valueOf(platFormInfo.getAgentId()));
            body.add("siteId", String.valueOf(platFormInfo.getSite_Id()));
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value becomes the text "null", and a key already used by a common parameter
            // is sent twice.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Logs.i(TAG, "post " + url + " " + params);
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logs.e(TAG, url + " 请求失败：" + e);
                deliver(callback, false, -1, "网络异常，请稍后重试", null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    Logs.i(TAG, url + " 返回：" + json);
                    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
                    // A missing code key throws here and lands in the catch as a parse failure.
                    // The HTTP status is not checked, only the body.
                    int code = object.get("code").getAsInt();
                    JsonElement msg = object.get("msg");
                    String message = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                    if (code == 200) {
                        T t = gson.fromJson(object, type);
                        deliver(callback, true, code, message, t);
                    } else {
                        deliver(callback, false, code, message, null);
                    }
                } catch (Exception e) {
                    Logs.e(TAG, url + " 解析失败：" + e);
                    deliver(callback, false, -1, "服务器数据异常，请稍后重试", null);
                } finally {
                    // Closes the response on every path, parse failures included.
                    response.close();
                }
            }
        });
    }

    private <T> void deliver(final ResultCallback<T> callback, final boolean success, final int code,
                             final String msg, final T t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Closing the dialog before the callback lets the callback open a new one that
                // stays up.
                LoadingDialog.cancelDialogForLoading();
                if (success) {
                    callback.httpSuccess(t);
                } else {
                    callback.httpFail(code, msg);
                }
            }
        });
    }
}
