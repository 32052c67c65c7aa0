package com.ht.sdk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ht.sdk.center.PayControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class WebPayActivity extends Activity {

    private WebView mWebView;
    /**
     * Filled in getdata from the intent; mPayType must not be null, because initview calls equals
     * on it.
     */
    private String mPayth,mOrderId,mPayType,mCouponId;

    /**
     * The tag reuses PayControl's simple name, so logs from this screen appear under that tag.
     */
    public static final String TAG = PayControl.class.getSimpleName();

    public static final String PAY_TYPE_WX = "wx";
    public static final String PAY_TYPE_ALIPAY = "alipay";
    /**
     * Intent extra keys read in getdata; whoever launches this activity must put the address,
     * order id and pay type under these names.
     */
    public static final String PAY_URL = "payUrl";
    public static final String ORDER_ID = "orderId";
    public static final String PAY_TYPE = "payType";


    public WebPayActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(RUtil.getRInfo(this,"ht_pay_web_layout","layout"));
        // getdata has to run before initview, which reads mPayType and mPayth.
        getdata();
        initview();
    }

    private void getdata() {
        Intent intent = getIntent();
         mPayth = intent.getStringExtra(PAY_URL);
         mOrderId = intent.getStringExtra(ORDER_ID);
         mPayType = intent.getStringExtra(PAY_TYPE);
    }

    private void initview() {

        mWebView = findViewById(RUtil.getRInfo(this,"ht_pay_web_wv","id"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Alipay pages get a background drawable chosen by the orientation SystemUtil reports:
        // landscape or sensor landscape uses ht_alipay_l_bg, and any other value uses
        // ht_alipay_p_bg. The wx branch keeps the transparent background.
        if (mPayType.equals(PAY_TYPE_ALIPAY)){
            Logs.e("screen:" + SystemUtil.getScreenOrivation(this));
            if (SystemUtil.getScreenOrivation(this) == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || SystemUtil.getScreenOrivation(this) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mWebView.setBackgroundResource(RUtil.getRInfo(this,"ht_alipay_l_bg","drawable"));
            }else {
                mWebView.setBackgroundResource(RUtil.getRInfo(this,"ht_alipay_p_bg","drawable"));
            }
        }else if(mPayType.equals(PAY_TYPE_WX)){

        }

        beginToLoadPayUrl();
        // Page scripts reach the bridge as window.imagelistner, the exact name used by the script
        // that openImage injects.
        mWebView.addJavascriptInterface(new JavascriptInterfaces(WebPayActivity.this),"imagelistner");
        mWebView.setWebViewClient(new PayWebViewClient());
    }

    private void beginToLoadPayUrl() {
        // With no address in the intent, nothing is loaded and the WebView stays empty.
        if (mPayth != null) {
            // Addresses containing prepay_id=wx are loaded with a Referer header set to
            // BaseService.URL; all other addresses load with no extra headers.
            if(mPayth.contains("prepay_id=wx")) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", BaseService.URL);
                mWebView.loadUrl(mPayth,map);
            }else {
                Logs.i(TAG,mPayth);
                mWebView.loadUrl(mPayth);
            }
        }
    }

    private class PayWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logs.i(TAG,"url:"+url);
            try {
                if (url.startsWith(PAY_ALIPAY)) {
                    Uri aliPayUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, aliPayUri);
                    // Request code 10012 is the one onActivityResult waits for before it checks
                    // the order.
                    startActivityForResult(intent,10012);
                }else if (url.startsWith(PAY_WX)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivityForResult(intent,10012);
                }else {
                    return super.shouldOverrideUrlLoading(view,url);
                }
            } catch (ActivityNotFoundException e) {
                // No app takes the pay scheme: the page stays, and Back asks for the order's state.
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，给页面第一个链接添加点击js函数
            openImage();
        }
    }

    //js通信接口
    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Logs.i(TAG,"JavascriptInterfaces----->openImage" + img);
            SdkCenter.getInstance().checkOrderPayResult(mOrderId);
            finish();
        }
    }

    /**
     * The script runs in the loaded page after each page finishes loading, and its click handler
     * only works because initview registered the bridge under the name imagelistner.
     */
    private void openImage() {
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"a\");"
                + "objs[0].onclick=function(){"
                + "window.imagelistner.openImage(this.src);  "
                + "}" + "})()");
    }

    public final String PAY_ALIPAY = "alipays://";
    private final String PAY_WX = "weixin:";
    /*web支付跳转返回回调*/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.e("pay onActivityResult requestCode:"+requestCode+" resultCode:"+resultCode);
        if(requestCode == 10012) {
            // The Handler binds to the main thread's looper, so the check runs two seconds later
            // even though finish runs at once. Results with any other request code are ignored and
            // the activity stays open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkCenter.getInstance().checkOrderPayResult(mOrderId);
                }
            },2000);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mWebView.setBackground(null);
        // The order is checked on every Back press, whatever state the page was in.
        SdkCenter.getInstance().checkOrderPayResult(mOrderId);
        finish();
    }

    public interface PayResultCall {
        public void goOn();
        public void cancel();
    }
}
