package com.sdk.inner.ui.web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

/**
 * Shows one of the SDK's web pages (the user agreement) in a WebView, with a close button.
 */
public class WebDialog extends Dialog implements View.OnClickListener {

    /**
     * The user agreement page shipped in the SDK's assets.
     */
    private static final String USER_AGREEMENT_URL = "file:///android_asset/zw_user_agreement.html";

    private ControlUI.WEB_TYPE mType;

    public WebDialog(Context context, ControlUI.WEB_TYPE type) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_web"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);

        WebView webView = (WebView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_web_view"));
        // Links stay inside this dialog instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        if (mType == ControlUI.WEB_TYPE.USER_AGREEMENT) {
            webView.loadUrl(USER_AGREEMENT_URL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
    }
}
