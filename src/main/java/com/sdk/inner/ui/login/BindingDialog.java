/*
 * Binds a phone number through two server calls made from clicks: sendAuthMsg requests an SMS
 * code, and bindMobile submits the phone and the code. Both replies pass through replyError, which
 * turns the JSON state into null or a message. The code button's look comes from mTick, a Runnable
 * on a main-looper Handler that reposts itself and computes the seconds left from the static
 * uiState.timeAuth, so reopening the dialog mid-cooldown resumes the countdown. A successful bind
 * sets BaseInfo.isBinding and refreshes the markers of the registered user panel.
 */
package com.sdk.inner.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * Binds a phone to the logged-in account: the phone gets an SMS code (120 s cooldown, shared
 * through uiState.timeAuth), then phone and code go to the server.
 */
public class BindingDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText mPhone;
    private EditText mCode;
    private Button mSubmitCode;
    /**
     * Bound to the main looper, so every tick touches the views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the seconds left on the code button once a second until the cooldown ends.
     */
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Seconds left = (120000 - elapsed ms) / 1000, truncated; 30500 ms after the request
            // gives 89500 / 1000 = 89. With timeAuth at 0 the result is negative, so the button
            // shows ready.
            int time = (int) ((120000L - System.currentTimeMillis() + uiState.timeAuth) / 1000);
            // The button re-enables at 0, that is with under a second left, so the wait can end up
            // to a second early.
            if (time > 0) {
                mSubmitCode.setBackground(uiUtils.createAuthDrawableN());
                mSubmitCode.setText(time + "秒内有效");
                mSubmitCode.setEnabled(false);
                // Reposts itself one second later and keeps going until the cooldown ends or
                // dismiss removes it.
                mHandler.postDelayed(this, 1000);
            } else {
                mSubmitCode.setBackground(uiUtils.createAuthDrawable());
                mSubmitCode.setText("获取验证码");
                mSubmitCode.setEnabled(true);
            }
        }
    };

    public BindingDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_binding"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);
        mSubmitCode = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit_code"));
        mSubmitCode.setOnClickListener(this);
        mPhone = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_bind_phone"));
        mCode = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_bind_code"));
        // Resumes a cooldown that is still running, else shows the button ready.
        mTick.run();
    }

    @Override
    public void dismiss() {
        // Stops the countdown before closing; the cooldown start stays in uiState, so a new dialog
        // picks it up.
        mHandler.removeCallbacks(mTick);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit_code")) {
            String phone = mPhone.getText().toString().trim();
            // Only emptiness is checked here; the phone's format is left to the server's reply.
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // sendAuthMsg runs inside this click handler, and its reply decides whether the
            // cooldown starts.
            String error = replyError(new LoginService().sendAuthMsg(phone));
            if (error == null) {
                // The cooldown starts only after a successful send; a failed send leaves the
                // button ready.
                uiState.timeAuth = System.currentTimeMillis();
                // Runs at once so the button greys out now rather than a second later.
                mTick.run();
            } else {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            String phone = mPhone.getText().toString().trim();
            String code = mCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both fields are non-empty by this point.
            String error = replyError(new LoginService().bindMobile(phone, code));
            if (error == null) {
                // Updates the shared BaseInfo first, so setRedState below sees the bound phone and
                // hides the marker.
                ControlCenter.getInstance().getBaseInfo().isBinding = true;
                Toast.makeText(mContext, "手机绑定成功", Toast.LENGTH_SHORT).show();
                if (ControlUI.getInstance().mFloatUserDialog != null) {
                    ControlUI.getInstance().mFloatUserDialog.setRedState();
                }
                dismiss();
            } else {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Null when the reply reports success (state.code 1), else the message to show.
     */
    private String replyError(String reply) {
        try {
            JSONObject state = new JSONObject(reply).getJSONObject("state");
            // {"state":{"code":1}} gives null; {"state":{"code":0,"msg":"x"}} gives x; a missing
            // msg gives "".
            return state.getInt("code") == 1 ? null : state.optString("msg");
        } catch (Exception e) {
            // Any parse failure, including a null reply or a missing state or code, is reported as
            // a network error.
            return "网络错误，请稍后重试";
        }
    }
}
