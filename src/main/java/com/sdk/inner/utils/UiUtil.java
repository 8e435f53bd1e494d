/*
 * Shows and hides one progress dialog held in a static field. Both methods post their work to the
 * given activity's UI thread. Showing dismisses any visible dialog before making a new one, and
 * hiding dismisses and clears it, so a hide after several shows closes the latest dialog.
 */
package com.sdk.inner.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.sdk.inner.log.LogUtil;

/**
 * Progress dialog helper
 */
public class UiUtil {
    /**
     * Shared across all callers and read or written only inside runOnUiThread runnables, so show
     * and hide run on the main thread in the order they were posted.
     */
    private static Dialog progressDialog;

    public static void showProgressDialog(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("TAG", "showProgressDialog: ");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    if (context != null &&context instanceof Activity && !context.isFinishing()) {
                        // The style and layout are looked up by name at runtime, so they must
                        // exist in the host app's resources. If a name is missing, getIdentifier
                        // returns id 0.
                        int styleId = context.getResources().getIdentifier("zw_simple_dialog", "style", context.getPackageName());
                        progressDialog = new Dialog(context, styleId);
                        int layoutId = context.getResources().getIdentifier("zw_layout_progress_dialog", "layout", context.getPackageName());
                        progressDialog.setContentView(layoutId);
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void hideProgressDialog(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("hideProgressDialog: ");
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
