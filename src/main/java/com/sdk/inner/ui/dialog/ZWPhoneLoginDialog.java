/*
 * Runs a phone-number login dialog. The user asks for an SMS code, which starts a 120-second
 * cooldown, and then submits the phone number and code to ControlUI for login. The cooldown start
 * time is kept in the shared uiState.timeAuth, so it outlives this dialog, and a new instance
 * resumes the countdown from onCreate. A java.util.Timer ticks once a second on its own thread and
 * posts to the Handler, which redraws the code button. The isStartMainLogin flag decides in onStop
 * whether closing sends the user back to the main login chooser. The navigation and submit paths
 * clear that flag first.
 */
package com.sdk.inner.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZWPhoneLoginDialog extends Dialog implements View.OnClickListener{

    private EditText mPhone;
    private EditText mCode;
    private Button submitCode,submitLogin;
    /**
     * Shown by the MSG_REG_FAIL branch. The local variable of the same name in onClick shadows it
     * and does not write here.
     */
    private String errorMsg ="";
    private Context mContext;
    private CheckBox mCheckBox;
    private TextView mTvXieyi;
    private ZWRegDialog mZWRegDialog;
    /**
     * While true, onStop reopens the main login chooser. The register, account-login and submit
     * paths set it to false before the dialog closes.
     */
    private boolean isStartMainLogin = true;
    /**
     * Holds the countdown timer most recently started by refreshAuthMsg. The handler cancels it
     * once the countdown reaches zero.
     */
    private Timer timer;


    private final int MSG_TIMER = 1;
    private final int MSG_REG_SUCCESS = 2;
    private final int MSG_REG_FAIL = 3;
    /**
     * The no-argument Handler is bound to the looper of the thread that builds the dialog. Timer
     * ticks from the background thread are therefore handled there, where the button can be
     * changed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMER) {
                // Gives the seconds left in the 120 s window. For example, if timeAuth is 30 s
                // old, (120000 − 30000) / 1000 = 90, and the button shows "90秒内有效".
                int time = (int) ((120000L - System.currentTimeMillis() + uiState.timeAuth) / 1000);
                setTimerButton(time);
                // At zero or below, setTimerButton has just re-enabled the button, and the ticks
                // stop here.
                if (time <= 0) {
                    if (timer != null)
                        timer.cancel();
                }
            } else if (msg.what == MSG_REG_SUCCESS) {
                Toast.makeText(mContext, "手机登陆成功", Toast.LENGTH_SHORT).show();
                // On success this closes all SDK UI, clears the login P value and stores the
                // mobile-login flag in shared preferences.
                ControlUI.getInstance().closeSDKUI();
                ControlCenter.getInstance().getBaseInfo().login.setP("");
                CommonFunctionUtils.setSharePreferences(mContext, "SDK_MOBILELOGIN_FLAG", true);
            } else if (msg.what == MSG_REG_FAIL) {
                if ("手机号已被注册".equals(errorMsg)) {
                    Toast.makeText(mContext, errorMsg,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, errorMsg,Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public ZWPhoneLoginDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"zw_dialogFullScreen"));
        mContext = context;
    }

    /**
     * Every dismissal puts the code button back through reset(). The cooldown itself is kept, so a
     * reopened dialog resumes its countdown.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_layout_login_phone"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(),"float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_reg")).setOnClickListener(this);
        submitCode = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(),"submit_code"));
        submitLogin = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(),"submit"));
        mPhone = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_layout_login_acount_editacount"));
        mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_checkbox"));
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"login_textview_xieyi")).setOnClickListener(this);

        Configuration configuration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = configuration.orientation; //获取屏幕方向
        // In landscape the window shrinks to its content and is centred. Otherwise it keeps the
        // full-screen style from the constructor.
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            this.getWindow().setGravity(Gravity.CENTER);
        }

        // Fills the field with the phone number stored under "phone_number".
        String phone = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_number");
        mPhone.setText(phone);
        mCode = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"dialog_layout_login_acount_psd"));
        submitCode.setOnClickListener(this);
        submitLogin.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        ControlUI.getInstance().mZWPhoneLoginDialog=this;

        // Resumes a countdown left running by an earlier instance. If the window has already
        // passed, nothing starts.
        refreshAuthMsg(null, true);

        // The saved checkbox choice is restored and tracked only while the user has not agreed to
        // the privacy policy (mUserAgreeState 0).
        if(ControlCenter.getInstance().mUserAgreeState==0){//用户未同意隐私协议
            boolean selected = PreferenceUtil.getBoolean(mContext,"privacy_selected",false);
            mCheckBox.setChecked(selected);

            //设置监听 记住用户的选择
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.putBoolean(mContext,"privacy_selected",isChecked);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"float_close")){
            // Keeps the flag true so onStop returns the user to the main login chooser.
            isStartMainLogin = true;
            dismiss();
            reset();
        }
        else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"login_textview_reg")){
            if(mZWRegDialog==null){
                mZWRegDialog = new ZWRegDialog(mContext);
            }
            mZWRegDialog.show();
            // The flag is cleared before dismiss(), because dismissing triggers onStop, which
            // reads it.
            isStartMainLogin = false;
            dismiss();
        }
        else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"login_textview_phone")){
            // Despite the view id, this opens the account-login dialog. It is cached after the
            // first tap.
            if(mZWAcountLoginDialog==null){
                mZWAcountLoginDialog = new ZWAcountLoginDialog(mContext);
            }
            mZWAcountLoginDialog.show();
            isStartMainLogin = false;
            dismiss();
        }
        else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"submit_code")){
            // The agreement checkbox must be ticked before a code can be requested.
            if(!mCheckBox.isChecked()){
                Toast.makeText(mContext,"请勾选同意用户协议及隐私协议，即可进入游戏",Toast.LENGTH_SHORT).show();
            }
            else {
                if (isInputEmpty()) {
                    Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String phoneNum = mPhone.getText().toString().trim();
                // This local variable shadows the errorMsg field. A null result means the number
                // is valid.
                String errorMsg = checkPhoneInput(phoneNum);
                if (errorMsg == null) {
                    // Requests a code. refreshAuthMsg itself ignores taps made inside the 120 s
                    // window.
                    refreshAuthMsg(phoneNum, false);
                } else {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"submit")){
            if(!mCheckBox.isChecked()){
                Toast.makeText(mContext,"请勾选同意用户协议及隐私协议，即可进入游戏",Toast.LENGTH_SHORT).show();
            }
            else {
                // Unlike the code request, these checks do not trim, so a value of only spaces
                // gets through to the login call.
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mCode.getText().toString())) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog casts mContext to Activity, so this dialog must be built
                // with an Activity context.
                UiUtil.showProgressDialog((Activity) mContext);
                ControlUI.getInstance().doLoadingLoginMobile(mPhone.getText().toString(), mCode.getText().toString());
                // Keeps onStop from reopening the main chooser when this dialog later closes after
                // login.
                isStartMainLogin = false;
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_xieyi")){
            // Built with ControlCenter's context rather than this dialog's mContext.
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT).show();
        }
    }


    /**
     * Returns null for a valid number, or a message to show otherwise.
     */
    private String checkPhoneInput(String phoneNum) {
        String errormsg = null;

        // matches() must cover the whole string, so the pattern accepts exactly 11 digits.
        // "13812345678" passes, while "10012345678" fails because its second digit is 0.
        String telRegex = "[1][23456789]\\d{9}";// "[1]"代表第1位为数字1，"[23456789]"代表第二位可以为2到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

        if (TextUtils.isEmpty(phoneNum)) {
            errormsg = "手机号为空！";
        } else {
            boolean bError = false;

            // The regex already forces 11 characters. The length test only adds to the same error
            // flag.
            bError |= (11 != phoneNum.length());
            bError |= !phoneNum.matches(telRegex);

            errormsg = bError ? "手机号码格式错误!" : null;
        }
        return errormsg;
    }

    private boolean isInputEmpty(){
        String phone = mPhone.getText().toString().trim();
        return TextUtils.isEmpty(phone);
    }

    /**
     * Puts the code button back into its clickable state; the shared cooldown is kept.
     */
    private void reset() {
        submitCode.setBackground(uiUtils.createAuthDrawable());
        submitCode.setText("获取验证码");
        submitCode.setEnabled(true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Onstop runs when the dialog is dismissed. The main login UI reopens only if no other
        // path cleared the flag.
        if(isStartMainLogin) {
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }
    /**
     * With isInit, this only resumes the countdown. Otherwise it sends a code, but only if more
     * than 120 s have passed. The timestamp is stored before sending, so a second tap inside the
     * window does nothing. A JSON state.code other than 1 shows state.msg. An empty or unparseable
     * reply shows a failure and clears the cooldown, so a new code can be asked for at once.
     */
    private void refreshAuthMsg(String phoneNum, boolean isInit) {
        long curtime = System.currentTimeMillis();
        if (isInit) {
            // On init there is nothing to resume once the 120 s window has expired, so no timer
            // starts.
            if (curtime - uiState.timeAuth > 120000L) {
                return;
            }
        } else {
            if (curtime - uiState.timeAuth <= 120000L) {
                return;
            }
            // The timestamp is written before the request, so a tap during the send already sees
            // an active cooldown.
            uiState.timeAuth = curtime;
            // 发送验证码
            String authCode = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phoneNum);
            if (!TextUtils.isEmpty(authCode)) {
                try {
                    JSONObject authCodeResult = new JSONObject(authCode);
                    //解析
                    int code = authCodeResult.getJSONObject("state").getInt("code");
                    String msg = authCodeResult.getJSONObject("state").getString("msg");


                    if (code == 1) {
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed, or lacks state.code or state.msg, is treated
                    // like an empty reply below.
                    authCode = null;
                }

            }
            if (TextUtils.isEmpty(authCode)) {
                // Setting timeAuth to 0 makes the first tick compute a negative time. The button
                // is then re-enabled and the timer cancelled straight away.
                uiState.timeAuth = 0;
                Toast.makeText(mContext, "验证码发送失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        }
        // The first tick runs with no delay, so the button updates at once. After that it ticks
        // every 1000 ms until the handler cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TIMER);
            }
        }, 0, 1000);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTimerButton(int time) {
        if (time > 0) {
            submitCode.setBackground(uiUtils.createAuthDrawableN());
            submitCode.setText(time + "秒内有效");
            submitCode.setEnabled(false);
        } else {
            submitCode.setBackground(uiUtils.createAuthDrawable());
            submitCode.setText("获取验证码");
            submitCode.setEnabled(true);
        }
    }


    @Override
    public void onBackPressed() {
        // Super.onBackPressed() closes the dialog. isStartMainLogin is not changed here, so onStop
        // follows its current value.
        super.onBackPressed();
        reset();
    }

    /**
     * Cached account-login dialog, created on the first tap of login_textview_phone.
     */
    private ZWAcountLoginDialog mZWAcountLoginDialog;

}
