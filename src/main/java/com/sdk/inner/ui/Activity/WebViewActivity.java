package com.sdk.inner.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.utils.ResourceUtil;

/**
 * Shows the page given by the intent extra "url" (wallet, pay page) in a WebView.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "zw_activity_webview"));
        WebView webView = (WebView) findViewById(ResourceUtil.getIdResIDByName(this, "zw_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this activity instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = pageUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The address of the page to show.
     */
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }
}
