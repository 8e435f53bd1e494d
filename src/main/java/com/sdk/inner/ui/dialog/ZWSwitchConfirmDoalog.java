/*
 * Asks the user to confirm switching accounts. Cancel only closes this dialog. Confirm closes it,
 * also closes the forced real-name dialog if ControlUI still holds one, and then logs out through
 * ControlCenter.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

public class ZWSwitchConfirmDoalog extends Dialog implements View.OnClickListener{
    public ZWSwitchConfirmDoalog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_switch_confirm"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_cancel")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_confirm")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Button ids are looked up by resource name on each click, so the layout must define both
        // "zw_cancel" and "zw_confirm".
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_cancel")){
            dismiss();
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_confirm")){
            dismiss();
            // The forced dialog is closed before logout so it is not left on screen over the next
            // flow. The field is cleared in that dialog's onStop, so it is null when none is
            // showing.
            if(ControlUI.getInstance().mIDVerifyForceDialog != null){
                ControlUI.getInstance().mIDVerifyForceDialog.dismiss();
            }

            ControlCenter.getInstance().logout();
        }
    }
}
