package com.sdk.inner.sohot;

import android.text.TextUtils;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.Activity.WebViewActivity;

/**
 * Customer service page in a WebView. The address comes from the intent extra "address", or,
 * when that is missing, from the server (sdk.info.kefuUrl).
 */
public class SobotMainActivity extends WebViewActivity {

    @Override
    protected String pageUrl() {
        String address = getIntent().getStringExtra("address");
        if (TextUtils.isEmpty(address)) {
            address = ControlCenter.getInstance().requestKefuUrl();
        }
        return address;
    }
}
