/*
 * Controls a floating window service from app code. initFloatWindow binds to FloatWindowService,
 * and once onServiceConnected delivers its binder, the show, hide, toast, red-point and refresh
 * calls are passed on to it. The context given to initFloatWindow is kept for unbinding and for
 * reading stored per-user values. updateRedState combines two stored values with the new-message
 * count to decide the red point.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.utils.CommonFunctionUtils;

public class FloatWindowManager {

    private static FloatWindowManager singleInstance;

    private FloatWindowManager() {}

    /**
     * The instance is created lazily on the first call.
     */
    public static FloatWindowManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new FloatWindowManager();
        }
        return singleInstance;
    }

    private Context mContext;
    private FloatWindowService.FloatWindowBinder floatWindowBinder;

    public void initFloatWindow(Context context) {

        LogUtil.d("initFloatWindow");
        this.mContext = context;

        Intent intent = new Intent(mContext, FloatWindowService.class);
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later through conn, so
        // it is still null right after this returns.
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("FloatWindowManager onServiceConnected");
            floatWindowBinder = (FloatWindowService.FloatWindowBinder) service;

        }
    };


    public void show() {
        // Only show checks for a missing binder. The other forwarders need onServiceConnected to
        // have run first.
        if (floatWindowBinder != null) {
            floatWindowBinder.show();
        }
    }

    public void hide() {
        floatWindowBinder.hide();
    }

    public void showTrueNameToast(String msg) {
        floatWindowBinder.showToast(msg);
    }

    public void hideTrueNameToast() {
        floatWindowBinder.hideToast();
    }

    public void setRedPoint(boolean isRed) {
        floatWindowBinder.setRedPoint(isRed);
    }

    public void updateView() {
        floatWindowBinder.updateView();
    }

    public void release(){
        // Needs initFloatWindow to have set mContext.
        mContext.unbindService(conn);
    }

    public void updateRedState(){
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        int bindState = CommonFunctionUtils.getIntKeyForValue(mContext, FloatHomeDialog.BINGPHONE_COUNTER + baseInfo.login.getU());
        int newMessageSize = FloatMessageManager.getInstance().getNewMessageSize();
        boolean gzhstate = CommonFunctionUtils.getStringKeyForBoolValue(mContext,FloatHomeDialog.WX_GONGZHONGHAO + baseInfo.login.getU());
        LogUtil.d("红点状态：gzhstate="+gzhstate+" bindState="+bindState+" newMessageSize="+newMessageSize);
        // The red point is off only when all three conditions hold. For example, bindState 3,
        // gzhstate false and 0 new messages turns it off, while bindState 2 or one new message
        // turns it on.
        if(bindState >= 3  && !gzhstate && newMessageSize <= 0){
            setRedPoint(false);
        }else{
            setRedPoint(true);
        }

    }


}
