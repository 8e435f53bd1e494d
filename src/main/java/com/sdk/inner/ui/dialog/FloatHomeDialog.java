/*
 * Shows the floating-menu home panel as a dialog anchored to the bottom of the screen. It is
 * filled from the shared ControlCenter base info, a coin balance from PayService, and server or
 * manifest switches that hide entries. onCreate builds the view, registers the dialog in ControlUI
 * so other dialogs can reopen it, and then calls setRedPointState, which reads per-user preference
 * keys and FloatMessageManager to toggle the badges. onClick routes each entry to a sub-dialog, an
 * activity or a logout; several branches write a preference and recompute the badges at once.
 * Dismissing and stopping notify FloatWindowManager so the floating button reflects the new state.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.service.PayService;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.login.BindingDialog;
import com.sdk.inner.ui.view.BadgeView;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * @ClassName: FloatHomeDialog.java
 * @Function: 悬浮窗主面板
 */
public class FloatHomeDialog extends Dialog implements View.OnClickListener {

	private BaseInfo baseInfo;
	/**
	 * Prefix of the per-user boolean preference key for the official-account badge; the login id
	 * from baseInfo.login.getU() is appended to it.
	 */
	public static final String WX_GONGZHONGHAO = "WX_GONGZHONGHAO";
	/**
	 * Prefix of the per-user int preference key counting taps on the account entry; the account
	 * badge shows while this count is below 3.
	 */
	public static final String BINGPHONE_COUNTER = "BINGPHONE_COUNTER";
	private ZwIDVerifyDialog mIDVerifyDialog;
	/**
	 * Copy of the stored account counter, refreshed by setRedPointState; the account click writes
	 * it back incremented, so setRedPointState must have run before that click.
	 */
	private int bindPhoneState;
	private TextView mAcount;
	private TextView tv_uid;

	private BadgeView walletRed, gzhRed, accountRed, messageRed;
	private TextView tv_exit, tv_gzh, tv_buy_youbi;
	private TextView tv_youbi_balance;
	private FloatMessageListDialog floatMessageListDialog;
	private BindingDialog mBindingDialog;
	private FloatGZHDialog floatGZHDialog;
	private FloatUserDialog floatUserDialog;
	private RelativeLayout mRlMenuGzh;
	private LoginService mLoginService;

	private boolean clickUserInfo = false;
	private boolean isVipRecord = false;
	private boolean isShowVip;
	private RelativeLayout mRelativeVIP;
	private RelativeLayout mRelativeWallet;
	private LinearLayout ll_menu_2;
	/**
	 * Number of badge conditions found true, reset to zero at the start of each setRedPointState
	 * call.
	 */
	private int redPointTimes = 0;

	public FloatHomeDialog(Context context) {
		super(context,
				ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
		// Kept as passed in; the official-account branch casts it to Activity, so that branch
		// needs an Activity context.
		mContext = context;
	}

	private Context mContext;
	private YouBiBalanceBean mYoubiBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil
				.getLayoutResIDByName(getContext(), "dialog_float_home"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// 获取游币余额
		mYoubiBalance = new PayService().getYouBiBalance();
		// 横竖屏显示不同的大小
		Configuration configuration = mContext.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = configuration.orientation; // 获取屏幕方向
		// Landscape fills the whole screen, and portrait fills the width with the height fitted to
		// the content; any other orientation value keeps the size from the style.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);//横屏
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);//竖屏
		}
		getWindow().setGravity(Gravity.BOTTOM);
		mAcount = (TextView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "floatview_title_account"));

		// 设置账号
		mAcount.setText("账号：" + ControlCenter.getInstance().getBaseInfo().nickName);
		// 设置各类红点
		walletRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "float_icon_wallet_red"));
		gzhRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "float_icon_gongzhonghao_red"));
		accountRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "float_icon_account_red"));
		messageRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "float_icon_message_red"));
		mRelativeWallet = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(),"rl_menu_wallet"));
		mRelativeVIP = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(),"rl_menu_vip_register"));
		tv_exit = (TextView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "float_btn_exit"));
		ll_menu_2 = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(),"ll_menu_2"));
		tv_gzh = (TextView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "float_tv_gzh"));
		tv_buy_youbi = (TextView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "tv_buy_youbi"));
		tv_youbi_balance = (TextView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "tv_youbi_balance"));

		// The bean or the view may be missing; in either case the balance text keeps the layout's
		// default.
		if(mYoubiBalance!=null&&tv_youbi_balance!=null){
			tv_youbi_balance.setText("剩余游币："+mYoubiBalance.getCoin());
		}
		if(tv_buy_youbi!=null){
			tv_buy_youbi.setText(Html.fromHtml("<u>>>充值游币<< </u>"));
			tv_buy_youbi.setOnClickListener(this);
		}
		tv_uid = (TextView) findViewById(ResourceUtil.getIdResIDByName(
				getContext(), "floatview_title_uid")); // 用户ID

		this.setCanceledOnTouchOutside(false);
		// Registered here so that FloatMessageContentDialog can call show() on this instance again
		// after closing itself.
		ControlUI.getInstance().mFloatHomeDialog = this;
		// 点击事件
		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "float_close"))
				.setOnClickListener(this);
		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh"))
				.setOnClickListener(this);

		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "rl_menu_service"))
				.setOnClickListener(this);
		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet"))
				.setOnClickListener(this);
		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "rl_menu_message"))
				.setOnClickListener(this);
		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "rl_menu_account"))
				.setOnClickListener(this); // 设置界面
		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "rl_menu_vip_register"))
				.setOnClickListener(this); // VIP
		// Looked up a second time to keep a typed reference for the server-driven visibility
		// switch below.
		mRlMenuGzh = (RelativeLayout) findViewById(ResourceUtil
				.getIdResIDByName(getContext(), "rl_menu_gzh"));
		tv_exit.setOnClickListener(this);
		tv_gzh.setOnClickListener(this);
		tv_gzh.setText(Html.fromHtml("<u>公告：关注公众号，无限活动，无限礼品</u>"));
		// 设置用户ID
		tv_uid.setText("用户ID：" + ControlCenter.getInstance().getBaseInfo().gUid);
		baseInfo = ControlCenter.getInstance().getBaseInfo();
		initData();
		// baseInfo must be set before this call, because setRedPointState reads baseInfo.login to
		// build the per-user keys.
		setRedPointState();
		// 公众号是否显示，由后台控制
		if (ControlCenter.getInstance().mGzhDisplay == 1) {
			// Any value other than 1 hides the entry.
			mRlMenuGzh.setVisibility(View.VISIBLE);
		} else {
			mRlMenuGzh.setVisibility(View.GONE);
		}
		LinearLayout ll_youbi = (LinearLayout) findViewById(ResourceUtil
				.getIdResIDByName(getContext(), "ll_youbi"));
		String youbiSwitch = SDKTools.getMetaData(mContext, "show_youbi");
		// An empty or absent meta-data value leaves ll_youbi as the layout defines it; "1" shows
		// it, and any other value, such as "0", hides it.
		if (!TextUtils.isEmpty(youbiSwitch)) {
			if (!youbiSwitch.equals("1")) {
				ll_youbi.setVisibility(View.GONE);
			} else {
				ll_youbi.setVisibility(View.VISIBLE);
			}
		}

		JSONObject showVipIcon = new LoginService().getShowVipIcon();
		// A null response keeps the VIP entry's layout visibility; otherwise a missing
		// show_vip_icon key reads as false and hides the entry.
		if (showVipIcon != null) {
			try {
				isShowVip = showVipIcon.optBoolean("show_vip_icon");
				if(isShowVip){
					mRelativeVIP.setVisibility(View.VISIBLE);
				}else{
					mRelativeVIP.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		baseInfo = ControlCenter.getInstance().getBaseInfo();
	}

	/**
	 * 设置红点的显示状态
	 */
	public void setRedPointState() {
		// Recomputes every badge from stored state on each call, which is why click branches call
		// it right after changing a preference.
		redPointTimes = 0;

		// 绑定手机提示次数
		int bindPromptCount = CommonFunctionUtils.getIntKeyForValue(mContext, BINGPHONE_COUNTER
				+ baseInfo.login.getU());
		// Example: a stored count of 2 shows the badge; one more tap on the account entry stores 3
		// and hides it.
		if (bindPromptCount >= 3) {
			accountRed.setVisibility(View.GONE);
		} else {
			accountRed.setVisibility(View.VISIBLE);
			redPointTimes ++;
		}

		// 绑定手机
		bindPhoneState = CommonFunctionUtils.getIntKeyForValue(mContext, BINGPHONE_COUNTER + baseInfo.login.getU());
		// Reads the same key again and keeps the value in bindPhoneState for the account click to
		// increment.
		if (bindPhoneState >= 3) {
			accountRed.setVisibility(View.GONE);
		} else {
			accountRed.setVisibility(View.VISIBLE);
			redPointTimes ++;
		}

		// 个人中心是否有红点
		if (baseInfo.showRedPoint) {// 个人中心的红点
			walletRed.setVisibility(View.VISIBLE);
			redPointTimes ++;
		} else {
			walletRed.setVisibility(View.GONE);
		}

		// 公众号是否有红点
		boolean gzhstate = CommonFunctionUtils.getStringKeyForBoolValue(
				mContext, WX_GONGZHONGHAO + baseInfo.login.getU());
		// The flag stays true until the official-account entry is opened, which stores false for
		// this user.
		if (gzhstate) {
			gzhRed.setVisibility(View.VISIBLE);
			redPointTimes ++;
		} else {
			gzhRed.setVisibility(View.GONE);
		}
		// 检查 "钱包" 按钮是否显示
		if (SDKTools.getMetaData(mContext, "zhangwan_type").equals("0")) {
			// 如果 "zhangwan_type == 0" 个人中心不显示
			mRelativeWallet.setVisibility(View.GONE);
		}else{
			// Any zhangwan_type value other than "0" shows the wallet entry.
			mRelativeWallet.setVisibility(View.VISIBLE);
		}
		// 消息中心红点
		if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
			// The badge also shows the unread count; for example, 4 new messages gives the badge
			// text 4.
			redPointTimes ++;
			messageRed.setVisibility(View.VISIBLE);
			messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());
		} else {
			messageRed.setVisibility(View.GONE);
		}


	}

	@Override
	public void dismiss() {
		// After the dialog closes, FloatWindowManager recomputes its own badge; the close and
		// logout entries both end here.
		super.dismiss();
		// 更新红点
		FloatWindowManager.getInstance().updateRedState();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The floating window view is refreshed whenever the dialog stops, in addition to the
		// badge update in dismiss.
		FloatWindowManager.getInstance().updateView();
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id against a resource looked up by name at click time;
		// ids that match no branch do nothing.
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(),"float_close")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh") ||
				v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_tv_gzh")) {
			// 调用公众号面板
			if (floatGZHDialog == null) {
				// Created once and reused on later taps; the cast requires mContext to be an
				// Activity.
				floatGZHDialog = new FloatGZHDialog((Activity) mContext);
				floatGZHDialog.getWindow().setLayout(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				floatGZHDialog.getWindow().setGravity(Gravity.BOTTOM);
			}
			floatGZHDialog.show();
			// Storing false for this user before recomputing hides the official-account badge from
			// now on.
			CommonFunctionUtils.setSharePreferences(mContext, WX_GONGZHONGHAO + baseInfo.login.getU(),false);
			setRedPointState();
		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(),
				"rl_menu_service")) {
			//智齿接入
			Intent intent = new Intent(mContext,SobotMainActivity.class);
			intent.putExtra("address", mContext.getString(ResourceUtil.getStringResIDByName(getContext(), "KEFU_URL")));
			// The new-task flag allows the activity to start from a context that is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_vip_register")) {
			//检查是否已经是VIP
			mLoginService = new LoginService();
			// LoginService is queried again on every tap of the VIP entry.
			JSONObject vipExitJsonObject = mLoginService.checkVipExit();
			if (vipExitJsonObject !=null){
				try {
					// A null response skips this block, so isVipRecord keeps its value from the
					// previous tap.
					isVipRecord = vipExitJsonObject.optBoolean("is_record");
					if(isVipRecord){
						mRelativeVIP.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 说明是VIP
			if (isVipRecord){
				// VIP 专属规则弹窗
				new ZwVipRegisterRuleDialog(mContext).show();
			}else {
				// 用户必读及协议弹窗
				new ZwVipRegisterDialog(mContext).show();
			}
		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(),
				"rl_menu_wallet")) {
			// 个人中心
			// 首先校验用户是否可以领取孵化奖励
			String rewardStatus = new LoginService().checkUserReward();
			// Expected reply: status "200" with data.is_allow "1" opens the wallet page; any other
			// is_allow value shows data.msg as a toast.
			try {
				JSONObject jsonObject = new JSONObject(rewardStatus);
				String status = jsonObject.getString("status");
				if (status.equals("200")){
					JSONObject data = jsonObject.optJSONObject("data");
					String msg = data.getString("msg");
					String is_allow = data.getString("is_allow");
					// Only checks that index exists: getString throws when it is absent, which
					// ends in the catch below with nothing shown.
					data.getString("index");
					if (is_allow.equals("1")){
						Intent intent = new Intent(mContext,
								WebViewActivity.class);
						Bundle bundle = new Bundle();

						bundle.putString("url",
								mContext.getString(ResourceUtil.getStringResIDByName(getContext(), "WALLET_URL")));
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}else {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				}else {
					// Non-200 replies still need a data object with msg; otherwise the exception
					// is swallowed and the tap has no visible effect.
					JSONObject data = jsonObject.optJSONObject("data");
					String msg = data.getString("msg");
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){

			}

		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(),
				"float_btn_exit")) {
			// /注销账号
			ChannelSDK.getInstance().wdLogout(); // 退出账号
			// The ChannelSDK logout runs first; dismiss then triggers the badge refresh in
			// FloatWindowManager.
			dismiss();
		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(),
				"rl_menu_message")) {
			// 消息界面
			floatMessageListDialog = new FloatMessageListDialog(mContext);
			// A new message list dialog is built on every tap, unlike the cached official-account
			// and user dialogs.
			floatMessageListDialog.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			floatMessageListDialog.getWindow().setGravity(Gravity.BOTTOM);
			floatMessageListDialog.show();
			// Recomputed right after show(), so the message badge reflects whatever
			// FloatMessageManager reports at this moment.
			setRedPointState();
		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(),
				"rl_menu_account")) {
			// The pre-increment stores bindPhoneState + 1, so 0 becomes 1; after three taps the
			// account badge stays hidden.
			CommonFunctionUtils.setSharePreferences(mContext, BINGPHONE_COUNTER
					+ baseInfo.login.getU(), ++bindPhoneState);
			setRedPointState();

			// 调用更多面板
			if (floatUserDialog == null) {
				// Created once and reused, with the same bottom, full-width sizing as the other
				// panels.
				floatUserDialog = new FloatUserDialog(mContext);
				floatUserDialog.getWindow().setLayout(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				floatUserDialog.getWindow().setGravity(Gravity.BOTTOM);
			}
			floatUserDialog.show();
		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "tv_buy_youbi")) {
			LogUtil.d("充值游戏币点击");
			// 点击充值游戏币，跳转到游戏币购买的页面
			if(TextUtils.isEmpty(FloatMessageManager.getInstance().mBoxPayUrl)) {
				// Asks FloatMessageManager for the URL when none is stored; the view intent below
				// uses whatever mBoxPayUrl holds after this call.
				FloatMessageManager.getInstance().getCenterUrl(getContext());
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(FloatMessageManager.getInstance().mBoxPayUrl));
			mContext.startActivity(intent);
			LogUtil.d("充值页面："+FloatMessageManager.getInstance().mBoxPayUrl);
		} else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "tv_vip")) {
			Toast.makeText(mContext, "功能开发中...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refreshes only the message badge for callers outside the dialog; unlike setRedPointState, it
	 * does not reset redPointTimes first.
	 */
	public void updateMessageIcon() {
		if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
			redPointTimes ++;
			messageRed.setVisibility(View.VISIBLE);
			messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());
		} else {
			messageRed.setVisibility(View.GONE);
		}
	}
}
