/*
 * Optional real-name verification sheet. After the user fills in a name and an ID number, the
 * input is checked for empty fields, sent to LoginService on a worker thread, and the JSON reply's
 * state code and message are read. The code is passed to a Handler, which shows the result on the
 * thread that built the dialog. On code 1 the worker also stores a per-user flag, records
 * true-name and adult status on the shared BaseInfo, and notifies ControlCenter. The worker thread
 * writes errorMsg and the handler reads it.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.SPUtil;

import org.json.JSONObject;

public class ZwIDVerifyDialog extends Dialog implements View.OnClickListener{




    private Context mContext;

    private EditText mTrueName;
    private EditText mIDCard;


    /**
     * The worker thread writes this before posting the code, so the handler's failure toast shows
     * the server's message or the generic retry text.
     */
    private String errorMsg = "";

    /**
     * Has no explicit Looper, so it binds to the thread that constructs the dialog and
     * handleMessage runs there rather than on the worker. Only code 1 counts as success; any other
     * code, including the -1 from the catch block, shows errorMsg.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                ControlUI.getInstance().closeSDKUI();
                Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
                // The worker thread sets this flag too. Setting it here means the red-dot
                // refreshes below read the updated state even if the worker has not reached its
                // own assignment yet.
                ControlCenter.getInstance().getBaseInfo().loginResult.setTrueName(true);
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


    public ZwIDVerifyDialog(Context context) {
        // A full-screen style by resource name, then narrowed in onCreate to a full-width sheet at
        // the bottom of the window.
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_idverify"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);
        mTrueName = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_trueName"));
        mIDCard = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_idcard"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        mTrueName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, used here as the
                // clear icon. Without one, the touch is ignored.
                Drawable drawable = mTrueName.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                //手指抬起的位置X坐标点 > 控件宽度 - 内间距 - 图标的宽度  ==> 说明手指点击的位置就在叉叉的位置
                if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > mTrueName.getWidth() - mTrueName.getPaddingRight() - (drawable.getIntrinsicWidth())) {
                    // 清空EditText的内容
                    mTrueName.setText("");
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement. Example: with width 600, right padding 20 and a 40-wide icon, lifting
                // at x > 540 clears the field.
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
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")){
            dismiss();
        }

        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")){
            // Name is checked before ID number, so only the first empty field is reported and no
            // request is sent.
            if(TextUtils.isEmpty(mTrueName.getText().toString())){
                Toast.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(mIDCard.getText().toString())){
                Toast.makeText(mContext, "身份证信息不能为空！", Toast.LENGTH_SHORT).show();
            }else{
                IDVerification();

            }
        }
    }

    private void IDVerification(){
        // Text is read on the UI thread and captured as finals, because the worker must not touch
        // the views.
        final String trueNmae = mTrueName.getText().toString();
        final String idCard = mIDCard.getText().toString();
        final BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginService loginService = new LoginService();
                    // Runs the network call off the main thread. baseInfo.userName is passed
                    // as-is, with no fallback if it is empty.
                    String json = loginService.IDVerification(baseInfo.userName, trueNmae, idCard);
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getJSONObject("state").getInt("code");
                    errorMsg = jsonObject.getJSONObject("state").getString("msg");
                    // The code is posted before the success branch below runs, so the toast and
                    // dismiss do not wait for the stored flag or the onIDVerification callback.
                    handler.sendEmptyMessage(code);
                    if(code == 1){//实名认证成功
                        SPUtil spUtil = new SPUtil(mContext, "trueNameList");
                        // Saves "1" under the login's getU() value in the "trueNameList" store, so
                        // verification is remembered per user.
                        spUtil.putString(baseInfo.login.getU(), "1");

                        int isAdult = jsonObject.getJSONObject("data").getInt("is_adult");
                        baseInfo.loginResult.setTrueName(true);
                        // An is_adult of 0 maps to false and any other integer maps to true.
                        baseInfo.loginResult.setAdult(isAdult==0?false:true);
                        ControlCenter.getInstance().onIDVerification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a network error, a reply that is not JSON, or a missing
                    // key, replaces the message with a generic retry text. It then posts -1, which
                    // the handler treats as failure.
                    errorMsg = "实名认证失败，请稍后重试";
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
}
