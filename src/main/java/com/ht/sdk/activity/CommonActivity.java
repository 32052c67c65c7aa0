/*
 * Shows a full-screen page that loads the URL passed in the "ht_url" extra in a WebView with
 * JavaScript and DOM storage enabled. The back key steps back through the page history and closes
 * the screen only when there is nothing left to go back to.
 */
package com.ht.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

/**
 * 在线客服网页：打开 extra "ht_url"，与 WebPayActivity 共用布局 ht_pay_web_layout。
 */
public class CommonActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws, so it
        // comes straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(RUtil.getRInfo(this, "ht_pay_web_layout", "layout"));
        mWebView = findViewById(RUtil.getRInfo(this, "ht_pay_web_wv", "id"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("ht_url");
        Logs.i("ht_url:" + url);
        // With no extra the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
