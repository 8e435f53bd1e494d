/*
 * Shows a full-screen page that only displays its layout; its single control is a close button
 * that dismisses it.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sdk.inner.utils.ResourceUtil;

/**
 * The VIP rules, shown to accounts already registered as VIP.
 */
public class ZwVipRegisterRuleDialog extends Dialog implements View.OnClickListener {

    /**
     * Keeps no context of its own, since nothing here shows toasts or opens other dialogs.
     */
    public ZwVipRegisterRuleDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_vip_rule"));
        // The transparent window background lets the layout draw the whole visible panel.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
    }
}
