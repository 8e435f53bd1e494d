/*
 * Shows the title, creation time and content of one NewsBean in a full-width dialog, and brings
 * back the floating home panel when closed. onCreate fills the three text views and registers the
 * instance in ControlUI. A click on the close control dismisses this dialog and then shows the
 * FloatHomeDialog stored in ControlUI, if one exists.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

/**
 * @ClassName: FloatMessageContentDialog.java
 * @Description: 用于显示消息的内容
 */
public class FloatMessageContentDialog extends Dialog implements View.OnClickListener {

    private StringBuilder sb = new StringBuilder();
    private Context context;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_content;
    /**
     * May be null; in that case the three text views keep their layout text.
     */
    private NewsBean newsBean;

    public FloatMessageContentDialog(Context context, NewsBean newsBean) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));

        this.context = context;
        this.newsBean = newsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_message_content"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        tv_title = (TextView)findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_message_title"));
        tv_date = (TextView)findViewById(ResourceUtil.getIdResIDByName(getContext(),"zw_message_date"));
        tv_content = (TextView)findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_tv_message_content"));

        if (newsBean != null) {
            tv_title.setText(newsBean.getTitle());
            tv_date.setText(newsBean.getCreate_time());
            tv_content.setText(newsBean.getContent());
        }
        ControlUI.getInstance().mFloatMessageContentDialog = this;
        // Applied after setContentView, so the window fills the width and fits its height to the
        // content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")){
            //关闭
            dismiss();
            // The home dialog is shown again only if one has registered itself in ControlUI.
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.show();
            }
        }
    }

}
