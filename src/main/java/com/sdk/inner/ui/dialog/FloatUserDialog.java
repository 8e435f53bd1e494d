/*
 * Shows the account panel and routes its four taps: close, real-name verification, phone binding
 * and account switch. The two markers and the two "already done" toasts read the same
 * ControlCenter BaseInfo, so they agree once the verification dialogs update that object. onCreate
 * registers the panel in ControlUI so that BindingDialog can call setRedState after a success.
 * Switching accounts closes this panel and the home panel, then logs out and starts a new login.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.login.BindingDialog;
import com.sdk.inner.utils.ResourceUtil;

/**
 * The account panel: real-name verification, phone binding and account switching. A red marker
 * shows on each of the first two while it is still to be done.
 */
public class FloatUserDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for the toasts and for the child dialogs this panel opens.
     */
    private Context mContext;
    /**
     * Both marker views are found in onCreate, so setRedState may only run after onCreate has run;
     * before that they are null.
     */
    private View mRealNameRed;
    private View mBindRed;

    public FloatUserDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_user"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_user_realname")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_user_bind_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_user_switch")).setOnClickListener(this);
        mRealNameRed = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_user_realname_red"));
        mBindRed = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_user_bind_red"));

        TextView account = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_user_account"));
        // Shows the label followed by BaseInfo.nickName; by string concatenation a null name shows
        // as the text null.
        account.setText("账号：" + ControlCenter.getInstance().getBaseInfo().nickName);

        // Registered so the verification dialogs can refresh the markers after a success.
        ControlUI.getInstance().mFloatUserDialog = this;
        // Runs after the markers are found above; calling it earlier would reach null views.
        setRedState();
    }

    /**
     * Red marker on real-name while the account is not verified, and on phone binding while no
     * phone is bound.
     */
    public void setRedState() {
        mRealNameRed.setVisibility(isTrueName() ? View.GONE : View.VISIBLE);
        mBindRed.setVisibility(ControlCenter.getInstance().getBaseInfo().isBinding ? View.GONE : View.VISIBLE);
    }

    private boolean isTrueName() {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        // A missing loginResult counts as not verified, so the marker shows and a tap opens
        // verification.
        return baseInfo.loginResult != null && baseInfo.loginResult.isTrueName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_user_realname")) {
            // A verified account gets a toast instead of the verification dialog.
            if (isTrueName()) {
                Toast.makeText(mContext, "您已完成实名认证", Toast.LENGTH_SHORT).show();
            } else {
                new ZwIDVerifyDialog(mContext).show();
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_user_bind_phone")) {
            // Uses the same flag as the bind marker, so an account with a bound phone never
            // reopens BindingDialog from here.
            if (ControlCenter.getInstance().getBaseInfo().isBinding) {
                Toast.makeText(mContext, "您已绑定手机", Toast.LENGTH_SHORT).show();
            } else {
                new BindingDialog(mContext).show();
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_user_switch")) {
            // Closes the panels, logs out (the game hears onLogout) and opens the login screen.
            dismiss();
            // Also closes the home panel, so no panel of the old account stays on screen.
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.dismiss();
            }
            // Logout comes before login, so the old session ends before the login screen appears.
            ChannelSDK.getInstance().wdLogout();
            ControlCenter.getInstance().login();
        }
    }
}
