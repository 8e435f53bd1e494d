/*
 * Exercises the float ball's home panel and the screens it opens. Each test starts with an
 * unverified guest logged in and the home dialog opened by tapping the ball view found among the
 * activity's windows. Panels are followed through ShadowDialog.getLatestDialog after each click,
 * started activities through the game activity's shadow, and server effects through what the
 * server recorded. The message tests also drive FloatMessageManager directly, whose cache of read
 * ids decides which messages count as unread.
 */
package com.sdk.inner.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.inner.SdkTestBase;
import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.login.BindingDialog;
import com.sdk.inner.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FloatPanelsTest extends SdkTestBase {

    private Dialog home;

    @Before
    public void openHome() {
        loginNewUnverified();
        inWindows(activity, "zw_imgBtn_float_window").performClick();
        home = ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** The page the started activity shows in its WebView. */
    private String loadedUrl(Class<? extends Activity> type, Intent intent) {
        // Builds and sets up the activity from the captured intent, then reads the URL last loaded
        // into its zw_web_view, checking what the page really loads rather than just the intent
        // extra.
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        return shadowOf((WebView) page.findViewById(ResourceUtil.getIdResIDByName(page, "zw_web_view"))).getLastLoadedUrl();
    }

    /**
     * The buy-coins entry starts a VIEW intent ending in /box?uid= plus the logged-in uid. Exit
     * then logs out, closes the panel and removes the ball from the windows.
     */
    @Test
    public void buyCoinsOpensCenterPageAndExitLogsOut() {
        click(home, "tv_buy_youbi");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/box?uid=" + ControlCenter.getInstance().getBaseInfo().gUid));
        click(home, "float_btn_exit");
        assertTrue(events.contains("logout"));
        assertFalse(home.isShowing());
        assertNull(inWindows(activity, "zw_imgBtn_float_window"));
    }

    /**
     * One message is added on the server and fetched, so the list dialog shows 1 unread. Tapping
     * its row opens the content dialog, empties the new-message count, adds the id plus "*" to the
     * read cache and hides home's red dot. Closing the content dialog returns to home.
     */
    @Test
    public void messageTapMarksItReadAndOpensItsContent() {
        server.addMessage("停服维护", "今晚22点停服维护");
        FloatMessageManager manager = FloatMessageManager.getInstance();
        manager.requestMessage(activity);
        click(home, "rl_menu_message");
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof FloatMessageListDialog);
        assertEquals("1", text(list, "zw_message_unread"));
        List<NewsBean> news = manager.getNewsList();
        int position = position(news, "停服维护");
        ((ListView) view(list, "zw_message_list")).performItemClick(null, position, position);
        idle(0);

        Dialog content = ShadowDialog.getLatestDialog();
        assertTrue(content instanceof FloatMessageContentDialog && content.isShowing());
        assertEquals("今晚22点停服维护", text(content, "zw_tv_message_content"));
        assertEquals(0, manager.getNewMessageSize());
        assertTrue(manager.getReadMessageIdsCache().contains(news.get(position).getId() + "*"));
        assertEquals(View.GONE, view(home, "float_icon_message_red").getVisibility());
        click(content, "float_close");
        assertTrue(home.isShowing());
    }

    /**
     * Index of the first message with that title. The title must be present; otherwise get throws
     * IndexOutOfBoundsException at the end of the list.
     */
    private static int position(List<NewsBean> news, String title) {
        int position = 0;
        while (!news.get(position).getTitle().equals(title)) {
            position++;
        }
        return position;
    }

    /**
     * Checks a case the "*" marker alone does not separate. If shortId is "5", longId is "15", and
     * "15*" in the read cache contains "5*". Reading message 15 must still leave message 5 unread.
     */
    @Test
    public void openingAMessageLeavesOneWhoseIdItContainsUnread() {
        FloatMessageManager manager = FloatMessageManager.getInstance();
        server.addMessage("旧公告", "旧公告内容");
        manager.requestMessage(activity);
        String shortId = manager.getNewsList().get(position(manager.getNewsList(), "旧公告")).getId();
        // Ids count up, so the messages added now end with the one whose id is "1" + shortId.
        String longId = "1" + shortId;
        // Adds one message per id from shortId + 1 up to longId, for example 6 through 15, so the
        // newest message gets id longId.
        for (int id = Integer.parseInt(shortId) + 1; id <= Integer.parseInt(longId); id++) {
            server.addMessage("新公告" + id, "新公告内容");
        }
        manager.requestMessage(activity);
        int unread = manager.getNewMessageSize();
        click(home, "rl_menu_message");
        List<NewsBean> news = manager.getNewsList();
        int position = position(news, "新公告" + longId);
        assertEquals(longId, news.get(position).getId());
        ((ListView) view(ShadowDialog.getLatestDialog(), "zw_message_list")).performItemClick(null, position, position);
        idle(0);

        // Refetching rebuilds the read flags from the cache. The old message must stay unread, and
        // the unread count must drop by exactly one.
        manager.requestMessage(activity);
        assertFalse(manager.getNewsList().get(position(manager.getNewsList(), "旧公告")).isRead());
        assertEquals(unread - 1, manager.getNewMessageSize());
    }

    /**
     * The menu passes the kefu address as an extra, and the page loads it as given. Without the
     * extra, SobotMainActivity loads /kefu on the server's own port.
     */
    @Test
    public void customerServiceOpensSobotWithKefuUrl() {
        click(home, "rl_menu_service");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SobotMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18931/kefu", intent.getStringExtra("address"));
        assertEquals("http://127.0.0.1:18931/kefu", loadedUrl(SobotMainActivity.class, intent));
        // Without an address (forget password) the page comes from the server.
        String url = loadedUrl(SobotMainActivity.class, new Intent(activity, SobotMainActivity.class));
        assertEquals("http://127.0.0.1:" + server.port() + "/kefu", url);
    }

    /**
     * The wallet entry starts WebViewActivity, and launching it from the captured intent shows the
     * wallet URL loaded.
     */
    @Test
    public void walletOpensWebViewActivityWithWalletUrl() {
        click(home, "rl_menu_wallet");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18931/wallet", loadedUrl(WebViewActivity.class, intent));
    }

    /**
     * Submitting without the ticked box sends nothing and shows a toast. Once ticked, the request
     * carries the uid and the dialog closes. Opening the entry again then shows the rules dialog
     * instead.
     */
    @Test
    public void vipRegistersOnlyAfterAgreeingThenShowsRules() {
        click(home, "rl_menu_vip_register");
        Dialog register = ShadowDialog.getLatestDialog();
        assertTrue(register instanceof ZwVipRegisterDialog);
        click(register, "submit");
        assertFalse(server.services().contains("sdk.user.vipRegister"));
        assertEquals("请先阅读并勾选同意用户必读", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(register, "zw_vip_checkbox")).setChecked(true);
        click(register, "submit");
        assertTrue(server.lastData("sdk.user.vipRegister").contains(ControlCenter.getInstance().getBaseInfo().gUid));
        assertFalse(register.isShowing());

        click(home, "rl_menu_vip_register");
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof ZwVipRegisterRuleDialog && rules.isShowing());
        click(rules, "float_close");
        assertFalse(rules.isShowing());
    }

    /**
     * The name text is a fixed prefix followed by mGzhName. The picture is set on the view only
     * after work on another thread, so waitFor polls for the drawable. Its bitmap width must then
     * equal the server's picture size.
     */
    @Test
    public void gzhPanelNamesThePublicAccount() throws Exception {
        click(home, "rl_menu_gzh");
        Dialog gzh = ShadowDialog.getLatestDialog();
        assertTrue(gzh instanceof FloatGZHDialog && gzh.isShowing());
        assertEquals("微信搜索公众号：" + ControlCenter.getInstance().mGzhName, text(gzh, "zw_gzh_name"));
        final ImageView pic = (ImageView) view(gzh, "zw_gzh_pic");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pic.getDrawable() != null;
            }
        });
        assertEquals(View.VISIBLE, pic.getVisibility());
        assertEquals(BackendServer.GZH_PICTURE_SIZE, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
    }

    /**
     * The red marker shows while the player is unverified. The verify submit finishes on another
     * thread, so the loop waits up to 5 s (100 × 50 ms) for the dialog to close. Then idv must
     * have been reported and the marker hidden.
     */
    @Test
    public void accountPanelVerifiesRealNameAndClearsItsMarker() throws Exception {
        click(home, "rl_menu_account");
        Dialog user = ShadowDialog.getLatestDialog();
        assertTrue(user instanceof FloatUserDialog);
        assertEquals(View.VISIBLE, view(user, "zw_user_realname_red").getVisibility());
        click(user, "rl_user_realname");
        Dialog verify = ShadowDialog.getLatestDialog();
        assertTrue(verify instanceof ZwIDVerifyDialog);
        ((EditText) view(verify, "edit_trueName")).setText("张三");
        ((EditText) view(verify, "edit_idcard")).setText("110101199001011234");
        click(verify, "submit");
        for (int i = 0; i < 100 && verify.isShowing(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(events.contains("idv"));
        assertEquals(View.GONE, view(user, "zw_user_realname_red").getVisibility());
        // Verified: the entry no longer opens the dialog.
        click(user, "rl_user_realname");
        assertSame(verify, ShadowDialog.getLatestDialog());
    }

    /**
     * %08d pads the nanoTime digits to eight, so 42 gives "13900000042". Requesting a code
     * disables the code button. Submitting the code the server recorded sets isBinding, closes the
     * dialog and hides the marker, and a second tap opens no new dialog.
     */
    @Test
    public void accountPanelBindsPhoneWithSmsCode() {
        click(home, "rl_menu_account");
        Dialog user = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, view(user, "zw_user_bind_red").getVisibility());
        click(user, "rl_user_bind_phone");
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BindingDialog);
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        ((EditText) view(bind, "zw_bind_phone")).setText(phone);
        click(bind, "submit_code");
        assertFalse(view(bind, "submit_code").isEnabled());
        ((EditText) view(bind, "zw_bind_code")).setText(server.lastCode(phone));
        click(bind, "submit");
        assertTrue(ControlCenter.getInstance().getBaseInfo().isBinding);
        assertFalse(bind.isShowing());
        assertEquals(View.GONE, view(user, "zw_user_bind_red").getVisibility());
        click(user, "rl_user_bind_phone");
        assertSame(bind, ShadowDialog.getLatestDialog());
    }

    /**
     * Switch account reports logout, closes both the account panel and home, and leaves the
     * account login dialog as the latest one shown.
     */
    @Test
    public void switchAccountLogsOutAndOpensLogin() {
        click(home, "rl_menu_account");
        Dialog user = ShadowDialog.getLatestDialog();
        click(user, "zw_user_switch");
        assertTrue(events.contains("logout"));
        assertFalse(user.isShowing() || home.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZWAcountLoginDialog);
    }
}
