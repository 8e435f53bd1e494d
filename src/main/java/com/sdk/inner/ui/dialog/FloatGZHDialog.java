/*
 * Shows the public account panel, using the name and picture url that init stored in
 * ControlCenter; both are read when the dialog is created. The name is set at once. The picture is
 * downloaded and decoded on a new thread, then handed to the activity's UI thread, which shows the
 * view. The close button dismisses the dialog.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.ResourceUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The public account panel: names the WeChat public account the server set at init and shows its
 * picture.
 */
public class FloatGZHDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for runOnUiThread, because the download thread must hand the bitmap back to the UI
     * thread.
     */
    private final Activity mActivity;

    public FloatGZHDialog(Activity activity) {
        super(activity, ResourceUtil.getStyleResIDByName(activity, "zw_dialogFullScreen"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_gzh"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);

        // Without a name from the server the layout's own text stays.
        String gzhName = ControlCenter.getInstance().mGzhName;
        if (!TextUtils.isEmpty(gzhName)) {
            TextView name = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_gzh_name"));
            // The server's name is shown after a fixed prefix.
            name.setText("微信搜索公众号：" + gzhName);
        }
        // Without a picture url, or when the picture can't be had, its view stays hidden.
        final String picUrl = ControlCenter.getInstance().mPicUrl;
        if (!TextUtils.isEmpty(picUrl)) {
            final ImageView pic = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_gzh_pic"));
            // Network access can't run on the main thread, so the download gets a thread of its
            // own.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(picUrl).openConnection();
                        InputStream in = conn.getInputStream();
                        // decodeStream returns null for data that isn't an image, and the view
                        // then stays hidden.
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap == null) {
                            return;
                        }
                        // Views may only be changed on the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pic.setImageBitmap(bitmap);
                                pic.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // disconnect runs on every path: after success, after a null bitmap and
                        // after an exception.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view that registers this listener.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
    }
}
