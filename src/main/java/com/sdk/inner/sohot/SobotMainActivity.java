package com.sdk.inner.sohot;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.ResourceUtil;

/**
 * Customer service page in a WebView. The address comes from the intent extra "address", or,
 * when that is missing, from the server (sdk.info.kefuUrl).
 */
public class SobotMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "zw_activity_webview"));
        WebView webView = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "zw_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String address = getIntent().getStringExtra("address");
        if (TextUtils.isEmpty(address)) {
            address = ControlCenter.getInstance().requestKefuUrl();
        }
        if (!TextUtils.isEmpty(address)) {
            webView.loadUrl(address);
        }
    }
}
