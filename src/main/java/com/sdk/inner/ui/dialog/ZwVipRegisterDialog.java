/*
 * Registers the account as VIP once the user ticks the agreement box and taps submit. The server
 * reply is parsed as JSON, and its state.code decides the outcome. On success a confirmation shows
 * and the dialog closes. Any other reply shows the server's message, and a failure shows a network
 * error; in both cases the dialog stays open for another try.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * VIP registration: the must-read text and its agreement box; once agreed, the account is
 * registered as VIP on the server.
 */
public class ZwVipRegisterDialog extends Dialog implements View.OnClickListener {

    /**
     * Context for the toasts.
     */
    private Context mContext;
    private CheckBox mCheckBox;

    public ZwVipRegisterDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_vip_register"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);
        mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_vip_checkbox"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            // No request is sent while the box is unticked.
            if (!mCheckBox.isChecked()) {
                Toast.makeText(mContext, "请先阅读并勾选同意用户必读", Toast.LENGTH_SHORT).show();
                return;
            }
            String msg;
            boolean success = false;
            try {
                // vipRegister runs inside this click handler, and its reply must hold a state
                // object; a null reply, invalid JSON or a missing state or code all go to the
                // catch.
                JSONObject state = new JSONObject(new LoginService().vipRegister()).getJSONObject("state");
                // Only code 1 counts as success; code 0, for example, shows the server's msg.
                success = state.getInt("code") == 1;
                // optString gives "" when msg is absent, so a failure without a msg shows an empty
                // toast.
                msg = success ? "VIP登记成功" : state.optString("msg");
            } catch (Exception e) {
                msg = "网络错误，请稍后重试";
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            // A failure keeps the dialog open so that submit can be tapped again.
            if (success) {
                dismiss();
            }
        }
    }
}
