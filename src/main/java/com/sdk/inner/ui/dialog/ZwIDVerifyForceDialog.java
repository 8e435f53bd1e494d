/*
 * Real-name verification dialog that runs in one of two modes. Mode 2 can be closed. Any other
 * mode hides the close icon and offers only account switching. While it is created, it registers
 * itself in ControlUI so the switch-confirm dialog can dismiss it, and it clears that reference in
 * onStop. In onStop it also restarts login when no user is logged in. Submission follows the same
 * worker-thread, JSON-code and Handler path as the optional verify dialog. Persisting the result
 * there depends on a user being logged in.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.SPUtil;

import org.json.JSONObject;

public class ZwIDVerifyForceDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private EditText mTrueName;
    private EditText mIDCard;
    private TextView mTvSwitchAccount, mTvRealNameText;
    private ImageView mIvClose;

    private int mTrueNameSwitch;//1为强制实名认证 2弹窗实名认证（可关闭）

    private String errorMsg = "";
    private BaseInfo baseInfo;
    /**
     * Bound to the constructing thread's looper, so handleMessage runs on the UI thread that built
     * the dialog. Code 1 closes the SDK UI and refreshes the float dialogs' red dots; any other
     * value shows errorMsg.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                ControlUI.getInstance().closeSDKUI();
                Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
                // Skips the flag when no login result is set, so success can still be shown before
                // login completes.
                if(ControlCenter.getInstance().getBaseInfo().loginResult != null){
                    ControlCenter.getInstance().getBaseInfo().loginResult.setTrueName(true);
                }
                if(ControlUI.getInstance().mFloatHomeDialog != null){
                    ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
                }
                if(ControlUI.getInstance().mFloatUserDialog != null){
                    ControlUI.getInstance().mFloatUserDialog.setRedState();
                }
                dismiss();
            }else{
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public ZwIDVerifyForceDialog(Context context,int mTrueNameSwitch) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        this.mContext = context;
        this.mTrueNameSwitch = mTrueNameSwitch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_idverify_force"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        // The close icon is kept in a field so its visibility can follow the mode below.
        mIvClose = findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close"));
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);
        mTrueName = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_trueName"));
        mTvSwitchAccount = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_switch_account"));
        mIDCard = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_idcard"));
        mTvRealNameText = findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_realname_text"));
        // Replaces the layout's text only when ControlCenter supplies a non-empty one.
        if(!TextUtils.isEmpty(ControlCenter.getInstance().realNameText)){
            mTvRealNameText.setText(ControlCenter.getInstance().realNameText);
        }
        // Wraps its content instead of spanning the width, unlike the bottom-sheet layout of the
        // optional dialog.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mTvSwitchAccount.setOnClickListener(this);
        baseInfo = ControlCenter.getInstance().getBaseInfo();

        // ZWSwitchConfirmDoalog reads this reference to close this dialog before logging out.
        ControlUI.getInstance().mIDVerifyForceDialog = this;

        // Only 2 shows the close icon. The value 1, or any other value, hides it and shows the
        // switch-account link instead, so the user cannot simply close the dialog.
        if(mTrueNameSwitch == 2){
            mIvClose.setVisibility(View.VISIBLE);
            mTvSwitchAccount.setVisibility(View.GONE);
        }else{
            mIvClose.setVisibility(View.GONE);
            mTvSwitchAccount.setVisibility(View.VISIBLE);
        }

        mTrueName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Uses the same right-icon hit test as the name field: on an up-touch past width
                // minus right padding minus icon width, the field is cleared, and the touch is
                // never consumed.
                Drawable drawable = mTrueName.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                //手指抬起的位置X坐标点 > 控件宽度 - 内间距 - 图标的宽度  ==> 说明手指点击的位置就在叉叉的位置
                if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > mTrueName.getWidth() - mTrueName.getPaddingRight() - (drawable.getIntrinsicWidth())) {
                    // 清空EditText的内容
                    mTrueName.setText("");
                }
                return false;
            }
        });

        mIDCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable drawable = mIDCard.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                //手指抬起的位置X坐标点 > 控件宽度 - 内间距 - 图标的宽度  ==> 说明手指点击的位置就在叉叉的位置
                if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > mIDCard.getWidth() - mIDCard.getPaddingRight() - (drawable.getIntrinsicWidth())) {
                    // 清空EditText的内容
                    mIDCard.setText("");
                }
                return false;
            }
        });

        //如果是超时弹窗的退出
        if(CheckTimeOutHelper.getInstance().getTimeout() == 1){
           // Runs on each onCreate while getTimeout() returns 1, after the views and listeners are
           // already set up.
           ChannelSDK.getInstance().wdLogout();
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")){
            dismiss();
        }

        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")){
            if(TextUtils.isEmpty(mTrueName.getText().toString())){
                Toast.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                // Returns early, so an invalid submission stops here before the switch-account
                // check is reached.
                return;
            }else if(TextUtils.isEmpty(mIDCard.getText().toString())){
                Toast.makeText(mContext, "身份证信息不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }else{
                IDVerification();

            }
        }

        // Compares against the switch-account view's own id, not a name lookup, so it relies on
        // the view found in onCreate.
        if(v.getId() == mTvSwitchAccount.getId()){
            new ZWSwitchConfirmDoalog(mContext).show();
        }
    }

    private void IDVerification(){
        final String trueNmae = mTrueName.getText().toString();
        final String idCard = mIDCard.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginService loginService = new LoginService();
                    // Falls back to ControlCenter's mAccount when BaseInfo has no user name, for
                    // example when userName is null or empty.
                    String userName = baseInfo.userName;
                    if(TextUtils.isEmpty(userName)){
                        userName = ControlCenter.getInstance().mAccount;
                    }
                    String json = loginService.IDVerification(userName, trueNmae, idCard);
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getJSONObject("state").getInt("code");
                    errorMsg = jsonObject.getJSONObject("state").getString("msg");
                    // Posted before the persistence below, so the UI reacts as soon as the reply
                    // is parsed.
                    handler.sendEmptyMessage(code);
                    if(code == 1){//实名认证成功
                        // The stored flag, the adult status and onIDVerification are applied only
                        // while logged in. Otherwise success only triggers the handler's UI work,
                        // and onStop then restarts login.
                        if(ControlCenter.getInstance().isLogin()) {
                            SPUtil spUtil = new SPUtil(mContext, "trueNameList");
                            spUtil.putString(baseInfo.login.getU(), "1");

                            int isAdult = jsonObject.getJSONObject("data").getInt("is_adult");
                            baseInfo.loginResult.setTrueName(true);
                            // An is_adult of 0 means not adult; any other integer means adult.
                            baseInfo.loginResult.setAdult(isAdult == 0 ? false : true);
                            ControlCenter.getInstance().onIDVerification();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including JSON or network failures, becomes a generic retry
                    // message posted as -1.
                    errorMsg = "实名认证失败，请稍后重试";
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop so the switch-confirm dialog does not dismiss a dialog that is no longer
        // showing.
        ControlUI.getInstance().mIDVerifyForceDialog = null;
        // 未登录时重新拉起登录
        if(!ControlCenter.getInstance().isLogin()){
            // Closing the dialog while logged out, whether through the close icon in mode 2 or
            // after a successful verification without login, sends the user back into the login
            // flow.
            ControlCenter.getInstance().login();
        }
    }
}
