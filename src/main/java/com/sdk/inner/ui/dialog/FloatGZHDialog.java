package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.ResourceUtil;

/**
 * The public account panel: names the WeChat public account the server set at init.
 */
public class FloatGZHDialog extends Dialog implements View.OnClickListener {

    public FloatGZHDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleResIDByName(activity, "zw_dialogFullScreen"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_gzh"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);

        // Without a name from the server the layout's own text stays.
        String gzhName = ControlCenter.getInstance().mGzhName;
        if (!TextUtils.isEmpty(gzhName)) {
            TextView name = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_gzh_name"));
            name.setText("微信搜索公众号：" + gzhName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
    }
}
