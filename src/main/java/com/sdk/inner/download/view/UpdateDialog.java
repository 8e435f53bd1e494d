package com.sdk.inner.download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sdk.inner.utils.ResourceUtil;

/**
 * Asks the player to update the game. The update button opens the download url in a browser.
 * Force level 2 offers no way to skip: no skip button, and back or outside taps don't close it.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private static final int FORCE_UPDATE = 2;

    private Activity mActivity;
    private int mForceLevel;
    private String mUrl;

    public UpdateDialog(Activity activity, int forceLevel, String url) {
        super(activity, ResourceUtil.getStyleResIDByName(activity, "zw_dialogFullScreen"));
        mActivity = activity;
        mForceLevel = forceLevel;
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_update"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_update_confirm")).setOnClickListener(this);
        Button skip = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_update_skip"));
        skip.setOnClickListener(this);

        boolean force = mForceLevel == FORCE_UPDATE;
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
        skip.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_update_confirm")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            mActivity.startActivity(intent);
            // A forced update stays on screen until the game is updated.
            if (mForceLevel != FORCE_UPDATE) {
                dismiss();
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_update_skip")) {
            dismiss();
        }
    }
}
