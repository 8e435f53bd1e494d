/*
 * Shows an account-and-password login dialog, prefilled from the most recent saved login, and
 * sends the entered credentials to ControlUI.doLoadingLogin behind a progress dialog once the
 * agreement checkbox is ticked and both fields pass a minimum-length check. A drop-down
 * PopupWindow anchored under the account field lists the saved logins in baseInfo.loginList,
 * newest first, through LoginHistoryAdapter. Picking a row fills both fields; deleting a row
 * removes that name from the shared list after a confirmation. The pop and isShow fields record
 * whether the drop-down is showing, and dismiss closes it before the dialog goes away. Switching
 * to phone login or registration clears isStartMainLogin before dismissing, so onStop reopens the
 * main login UI only when the dialog was left some other way.
 */
package com.sdk.inner.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.UiUtil;

/**
 * Receives every click in the layout through the single onClick method and tells the views apart
 * by ids resolved from resource names at runtime.
 */
public class ZWAcountLoginDialog extends Dialog implements View.OnClickListener{
    private EditText mAcount;
    private EditText mPsd;
    private Button submit;
    private CheckBox mCheckBox;
    private ImageView iv_more_account;
    private ImageView iv_account_clear;
    private ImageView iv_pwd_clear;
    private Context mContext;
    private ZWRegDialog mZWRegDialog;
    private ZWPhoneLoginDialog mZWPhoneLoginDialog;

    private BaseInfo baseInfo;
    private ListView mListView;
    /**
     * Built on the first tap of the more-accounts icon and then reused for later toggles;
     * closePopWindow sets it back to null, so the next tap builds a fresh one.
     */
    private PopupWindow pop;

    /**
     * Overwritten by createLoginMore each time a new row is built, so this field and ly_close only
     * point at the newest row; getView copies both into that row's holder right away.
     */
    private TextView tv_acc;
    private LinearLayout ly_close;
    private LoginHistoryAdapter mAdapter;
    private LinearLayout mLoginMore;

    /**
     * Set to true whenever this class shows pop and to false whenever it dismisses it;
     * clickLoginMore and closePopWindow both read it.
     */
    private boolean isShow = false;
    /**
     * Starts true, and onStop opens the main login UI only while it stays true; the phone-login
     * and registration buttons clear it.
     */
    private boolean isStartMainLogin=true;
    public ZWAcountLoginDialog(Context context) {
        // The theme is found by name at runtime. mContext is kept for toasts and preferences, and
        // do_login casts it to Activity, so the context passed in must be an Activity for login to
        // work.
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id below are resolved by name through ResourceUtil, so the
        // layout resource has to contain views with these exact names.
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_login_acount"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        mAcount = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_editacount"));
        mPsd = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_psd"));
        submit = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit"));
        iv_more_account = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_more_account"));
        iv_account_clear = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_account_clear"));
        iv_pwd_clear = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_pwd_clear"));
        mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_checkbox"));

        iv_more_account.setOnClickListener(this);
        iv_account_clear.setOnClickListener(this);
        iv_pwd_clear.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        submit.setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_forget_pass_txt")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_xieyi")).setOnClickListener(this);


        submit.setOnClickListener(this);

        // Registers this instance on the ControlUI singleton, so other code can reach the open
        // account dialog.
        ControlUI.getInstance().mZWAcountLoginDialog = this;
        baseInfo = ControlCenter.getInstance().getBaseInfo();
        // loginList is read oldest first: the last entry is the most recent login. With three
        // saved logins, get(2) fills the fields, and an empty name or password leaves that field
        // as the layout set it.
        if(baseInfo.loginList!=null&&baseInfo.loginList.size()>0){
            LoginInfo loginInfo = baseInfo.loginList.get(baseInfo.loginList.size() - 1);
            if(!TextUtils.isEmpty(loginInfo.getU())) {
                mAcount.setText(loginInfo.getU());
            }
            if(!TextUtils.isEmpty(loginInfo.getP())) {
                mPsd.setText(loginInfo.getP());
            }
        }


        // Only when mUserAgreeState is 0 does the checkbox restore its state from the
        // "privacy_selected" preference and write back every change; in any other state it keeps
        // its layout default and nothing is saved.
        if (ControlCenter.getInstance().mUserAgreeState == 0) {
            boolean privacy_selected = PreferenceUtil.getBoolean(mContext, "privacy_selected",false);
            mCheckBox.setChecked(privacy_selected);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.putBoolean(mContext,"privacy_selected", isChecked);
                }
            });
        }
    }

    /**
     * Runs after the dialog is dismissed, which is why the switch buttons must clear
     * isStartMainLogin before calling dismiss.
     */
    protected void onStop() {
        super.onStop();
        if(isStartMainLogin) {
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        // The popup is closed first so the drop-down anchored to mAcount does not stay on screen
        // after the dialog window is gone.
        closePopWindow();
        super.dismiss();
    }

    private void closePopWindow() {
        // When the popup is hidden this does nothing and pop is kept for reuse. When it is
        // showing, it is dismissed and released, so the next toggle rebuilds it.
        if(isShow&&pop!=null){
            pop.dismiss();
            pop=null;
            isShow=false;
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, so every click is compared against
        // every id in turn.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_forget_pass_txt")) {
            //忘记密码跳转到聊天界面
            Intent intent = new Intent(mContext, SobotMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            // Login is blocked with a toast until the agreement checkbox is ticked.
            if(!mCheckBox.isChecked()){
                Toast.makeText(mContext,"请勾选同意用户协议及隐私协议，即可进入游戏",Toast.LENGTH_SHORT).show();
            }else {
                do_login();
            }
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")) {
            if (mZWPhoneLoginDialog == null) {
                mZWPhoneLoginDialog = new ZWPhoneLoginDialog(mContext);
            }
            mZWPhoneLoginDialog.show();
              // Cleared after the phone dialog is shown but before this dialog is dismissed, so
              // the onStop that follows does not also open the main login UI.
              isStartMainLogin=false;
            this.dismiss();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")) {
            if (mZWRegDialog == null) {
                mZWRegDialog = new ZWRegDialog(mContext);
            }
            mZWRegDialog.show();
            isStartMainLogin=false;
            this.dismiss();
        }

        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_account_clear")) {
            mAcount.setText("");
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_more_account")) {
            clickLoginMore();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_pwd_clear")) {
            mPsd.setText("");
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_xieyi")) {
            // The agreement page is opened with ControlCenter's stored context, not with this
            // dialog's mContext.
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT).show();
        }
    }


    private void do_login() {
        // Both inputs are trimmed, so spaces around the text do not count toward the minimum
        // lengths.
        String acount = mAcount.getText().toString().trim();
        String psd = mPsd.getText().toString().trim();
        if (checkLoginInputText(acount,psd)) {
            // The progress dialog goes up before the login request; closing it is left to code
            // outside this class.
            UiUtil.showProgressDialog((Activity) mContext);
            ControlUI.getInstance().doLoadingLogin(acount,psd);
        }
    }

    /**
     * Checks the account first, so at most one toast shows per call, and only a minimum length of
     * 4 is enforced. For example, "abc" with "secret" fails on the account, "abcd" with "123"
     * fails on the password, and "abcd" with "1234" returns true.
     */
    public boolean checkLoginInputText(String name, String pwd){
        boolean result = false;
        if (name == null || name.length() < 4) {
            Toast.makeText(mContext, "账号应为4–20个数字，字母或下划线", Toast.LENGTH_SHORT).show();
        } else if (pwd == null || pwd.length() < 4)  {
            Toast.makeText(mContext, "密码应至少为4个字符，区分大小写", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Builds one history row in three columns weighted 1, 8 and 2: a blank spacer, the account
     * text, and the delete icon, taking about 1/11, 8/11 and 2/11 of the width. The icon column is
     * 85% of the account field's height, so a 100px field gives 85px.
     */
    private LinearLayout createLoginMore(Context context){
        LinearLayout ly_horizontal = new LinearLayout(context);
        ly_horizontal.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout ly_text = new LinearLayout(context);
        ly_text.setOrientation(LinearLayout.VERTICAL);
        ly_text.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        // 账号
        tv_acc = new TextView(context);
        // An ARGB color: black with alpha 0xC0, which is about 75% opacity.
        tv_acc.setTextColor(0xC0000000);
        ly_text.addView(tv_acc);

        ly_close = createImageLayout("game_close_little", 2, context);

        ly_horizontal.addView(new View(context), getLayoutParamH(1));
        ly_horizontal.addView(ly_text, getLayoutParamH(8));
        ly_horizontal.addView(ly_close, new LinearLayout.LayoutParams(0, (int) (mAcount.getHeight()*0.85) , 2));
        return ly_horizontal;
    }

    protected LinearLayout createImageLayout(String resName, float weight, Context context) {
        LinearLayout ly_vertical = new LinearLayout(context);
        ly_vertical.setOrientation(LinearLayout.VERTICAL);
        ly_vertical.setGravity(Gravity.CENTER);
        // The weight sum is 2 more than the image's weight, so the image takes weight/(2+weight)
        // of the height, centered. With weight 2 from createLoginMore, the image gets half the
        // height.
        ly_vertical.setWeightSum(2+weight);

        ImageView image = new ImageView(context);
        image.setImageBitmap(uiUtils.getResBitmap(resName));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        ly_vertical.addView(image, getLayoutParamV(weight));
        return ly_vertical;
    }

    /**
     * Full width, with the height taken from the weight in a vertical parent.
     */
    protected LinearLayout.LayoutParams getLayoutParamV(float weight) {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, weight);
    }

    /**
     * Full height, with the width taken from the weight in a horizontal parent.
     */
    protected LinearLayout.LayoutParams getLayoutParamH(float weight) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,weight);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void clickLoginMore() {
        // Does nothing when there are no saved logins, so an empty list never opens an empty
        // drop-down.
        if(baseInfo.loginList!=null&&baseInfo.loginList.size()>=1) {
            if (pop == null) {
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                }
                //创建ListView
                mListView = new ListView(mContext);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(0xFAFFFFFF);
                // The radii go in pairs: top-left, top-right, bottom-right, bottom-left. The top
                // stays square against the field, and the bottom corners are rounded 15px.
                gd.setCornerRadii(new float[]{0, 0, 0, 0, 15, 15, 15, 15});
                gd.setStroke(1, 0xFFD2D2D2);
                // View.setBackground needs API 16, which is why the method carries the TargetApi
                // annotation.
                mListView.setBackground(gd);
                mListView.setDivider(new ColorDrawable(0xFFC0C3C4));
                mListView.setDividerHeight(1);
                // The popup is as wide as the account field, so the field must already be laid
                // out; by the time the user can tap, it is.
                pop = new PopupWindow(mListView, mAcount.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                mListView.setAdapter(mAdapter);
                // An empty background drawable is set together with setOutsideTouchable so that
                // touches outside the popup can dismiss it.
                pop.setBackgroundDrawable(new ColorDrawable());
                pop.setOutsideTouchable(true);
                // Drops the list just below the account field, with a 1px vertical offset.
                pop.showAsDropDown(mAcount, 0, 1);
                isShow = true;
            } else {
                if (isShow) {
                    pop.dismiss();
                    isShow = false;
                } else {
                    if (!isShow) {
                        pop.showAsDropDown(mAcount, 0, 1);
                        isShow = true;
                    }
                }
            }
        }
    }



    /**
     * Reads baseInfo.loginList live on every call, so deletions show up after notifyDataSetChanged
     * without copying the list.
     */
    class LoginHistoryAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return baseInfo.loginList == null? 0 :baseInfo.loginList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the LoginInfo; the rows read loginList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is built only when there is no view to recycle, and the holder takes the
            // fields createLoginMore just set before another row can overwrite them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView=createLoginMore(mContext);
                holder.del_iv=ly_close;
                holder.account_tv=tv_acc;
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            if (holder!= null) {
                // Rows are shown newest first: position p maps to index size-1-p. With three
                // entries, position 0 shows index 2 and position 2 shows index 0.
                final String name = baseInfo.loginList.get(baseInfo.loginList.size() - 1 - position) == null ? null : baseInfo.loginList.get(baseInfo.loginList.size() - 1 - position).getU();
                final String password = baseInfo.loginList.get(baseInfo.loginList.size() - 1 - position) ==null?null:baseInfo.loginList.get(baseInfo.loginList.size() - 1 - position).getP();
                if (baseInfo.loginList.get(baseInfo.loginList.size()-1-position) == null) {
                    convertView = null;
                }
                else {
                    // The row and both of its child views get the position as their id.
                    convertView.setId(position);
                    holder.setId(position);
                    holder.account_tv.setText(name);
                    // Listeners are attached again on every bind, so a recycled row always acts on
                    // the name and password it currently shows.
                    holder.account_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAcount.setText(name);
                            mPsd.setText(password);
                            closePopWindow();
                        }
                    });
                    holder.del_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The non-cancelable confirmation deletes by name from the shared
                            // loginList. If the list is left empty, the popup closes; otherwise
                            // the adapter is refreshed so getCount and the rows read the shorter
                            // list.
                            new AlertDialog.Builder(mContext).setMessage("您确定要删除： " + name + "的账号信息吗？")
                                    .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            CommonFunctionUtils.delete_loginList(mContext, baseInfo.loginList, name);
                                            if (baseInfo.loginList.isEmpty()) {
                                                closePopWindow();
                                            } else {
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Keeps a row's delete column and account text, so a recycled row can be rebound without
         * walking its view tree.
         */
        class ViewHolder{
            public LinearLayout del_iv;
            public TextView account_tv;

            /**
             * Gives the delete column and the account text the same id.
             */
            void setId(int id){
                del_iv.setId(id);
                account_tv.setId(id);
            }
        }
    }
}
