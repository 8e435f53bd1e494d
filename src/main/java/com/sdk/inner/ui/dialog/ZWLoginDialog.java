/*
 * Shows a full-screen login chooser with three options: account login, phone login and quick
 * registration. Each option opens the next dialog on the same context and then dismisses this one.
 * The dialog registers itself in ControlUI when it is created, so other code can reach it. The
 * back key and outside touches are ignored, so the user can only leave through one of the options.
 * Tapping the logo six times shows a diagnostic line and copies it to the clipboard.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

public class ZWLoginDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private ZWRegDialog mZWRegDialog;
    private ImageView mIvLogo;
    /**
     * Read once, when the dialog is constructed. The logo handler reads the fields at tap time, so
     * values filled in later on the same object still show.
     */
    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

    /**
     * Both start empty. Quick login fills them only once, so every later tap passes the same
     * generated credentials on.
     */
    String account = "";
    String password = "";
    /**
     * Counts logo taps. The handler resets it to 0 after the sixth tap.
     */
    private int mLogoClickTimes = 0;


    public ZWLoginDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context,"zw_dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_layout_login"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"layout_account")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"layout_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(),"layout_quicklogin")).setOnClickListener(this);

        mIvLogo = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(),"iv_logo"));
        mIvLogo.setOnClickListener(this);

        //添加到ControlUI
        ControlUI.getInstance().mZWLoginDialog = this;
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"layout_account")){
            new ZWAcountLoginDialog(mContext).show();
            dismiss();
        }
        else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"layout_phone")){
            new ZWPhoneLoginDialog(mContext).show();
            dismiss();
        }
        else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"layout_quicklogin")){
            // New random credentials are generated only while either value is still empty. This
            // keeps them stable across repeated quick-login taps.
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                account = CommonFunctionUtils.getRandomAccount();
                password = CommonFunctionUtils.getRandomPassword();
            }
            // The registration dialog is cached. It is built with the credentials from the first
            // tap, and later taps reopen that same instance.
            if(mZWRegDialog==null){
                mZWRegDialog = new ZWRegDialog(mContext,account,password);
            }
            mZWRegDialog.show();
            dismiss();
        }else if(v.getId()==mIvLogo.getId()){
            mLogoClickTimes+=1;
            // The count rises 1, 2, … 6. It passes 5 only on the sixth tap, which resets it, so
            // the info appears on every sixth tap.
            if(mLogoClickTimes>5){
                mLogoClickTimes = 0;
                Toast.makeText(mContext,"sdkVersion:3.8.4" +
                        "\r" +
                        "appid:"+ baseInfo.gAppId +
                        "\r" +
                        "imei="+ baseInfo.gIMSI1+
                        "\r" +
                        "oaid="+ baseInfo.oaId,Toast.LENGTH_LONG).show();
                // The same text goes to the clipboard, with the fields separated by carriage
                // returns.
                copy("sdkVersion:3.8.4" +
                        "\r" +
                        "appid:"+ baseInfo.gAppId +
                        "\r" +
                        "imei="+ baseInfo.gIMSI1+
                        "\r" +
                        "oaid="+ baseInfo.oaId);
            }
        }
    }

    /**
     * Left empty so the back key does not close the chooser.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 将文本内容放入系统剪贴板
     * @param text 内容
     */
    private void copy(String text) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText(null, text);
        //添加ClipData对象到剪切板中
        cm.setPrimaryClip(clipData);
    }
}
