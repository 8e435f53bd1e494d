package com.baidu.mobads.action.d;

import android.content.Context;

import com.Stack;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Registers itself as the identifier listener and passes the OAID to the callback from OnSupport.
 */
public class OaidFetcher implements IIdentifierListener {

    public interface OaidCallback {
        void onOaidResult(String oaid, boolean isSupport);
    }

    private OaidCallback callback;

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    public void logInitResult(Context context) {
        int result = initSdk(context);
        // These return codes are only logged. None of them stops the flow, and the result arrives
        // only through OnSupport.
        if (result == 1008612) {
            Logger.log("不支持的设备, return value: " + result);
        } else if (result == 1008613) {
            Logger.log("加载配置文件出错, return value: " + result);
        } else if (result == 1008611) {
            Logger.log("不支持的设备厂商, return value: " + result);
        } else if (result == 1008614) {
            Logger.log("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程, return value: " + result);
        } else if (result == 1008615) {
            Logger.log("反射调用出错, return value: " + result);
        } else {
            Logger.log("return value: " + result);
        }
    }

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * 获取设备标识符回调
     *
     * @param isSupport 是否支持
     * @param supplier  获取到的补充信息
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // With a null supplier the callback never fires, so callers must not wait for a result.
        if (supplier == null) {
            return;
        }

        String oaid = Stack.getOAID(supplier);
        // The supplier is shut down after the OAID is read and before the callback runs, so it
        // must not be used afterwards.
        supplier.shutDown();

        if (callback != null) {
            callback.onOaidResult(oaid, isSupport);
        }
    }
}
