/*
 * Covers paying, role reporting, real-name verification and the periodic play-time check, all
 * through ControlCenter. Server switches are set per test and put back by SdkTestBase's @After.
 * The helpers log in either a new plain account or one the server already holds as verified with a
 * given ID number. They also read the last event or count the sdk.user.checkTimeout calls the
 * server saw. Timed behaviour is driven by idle(ms) on the main looper; waitFor is used only where
 * work finishes on another thread.
 */
package com.sdk.inner.platform;

import static java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sdk.inner.SdkTestBase;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.utils.SPUtil;

import java.time.LocalDate;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay, role data, real-name, play-time check. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends SdkTestBase {

    /**
     * Both IDs are 18 characters. MINOR_ID takes its birth date from today minus ten years,
     * formatted yyyyMMdd by BASIC_ISO_DATE, so its holder is a minor whenever the test runs.
     */
    private static final String ADULT_ID = "110101199001011234";
    /** Born ten years ago. */
    private static final String MINOR_ID = "110101" + LocalDate.now().minusYears(10).format(BASIC_ISO_DATE) + "123X";

    /**
     * Only the price varies; role, product and extras are fixed. idle(0) lets the refusal or the
     * order page be posted before the assertions.
     */
    private void pay(String price) {
        cc.pay(price, "Server 1", "s1", "Hero", "r1", "10", "Gems", "g1", "cp1", "", "");
        idle(0);
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    /**
     * Counts every checkTimeout request in the server's log. Tests compare against a count taken
     * first, not against an absolute number.
     */
    private int checks() {
        return Collections.frequency(server.services(), "sdk.user.checkTimeout");
    }

    /** Logs in an account the server already knows as verified with idCard. */
    private String loginVerified(String idCard) {
        // Registration and verification go straight to LoginService; only the final login goes
        // through ControlUI, as the dialogs would do it.
        String name = newName();
        new LoginService().register(name, "secret1");
        new LoginService().IDVerification(name, "张三", idCard);
        ControlUI.getInstance().doLoadingLogin(name, "secret1");
        return name;
    }

    private ZwIDVerifyForceDialog realNameDialog() {
        return (ZwIDVerifyForceDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Each refusal is code -3 with its own reason: not logged in, an amount of 0, a minor paying
     * 60 (over the limit of 50 named in the message), and an SDK whose init failed. The wrong-key
     * restart comes last because restart drops the login.
     */
    @Test
    public void payRefusals() throws Exception {
        pay("6");
        assertEquals("result:-3:账号未登录", last());
        loginNew();
        pay("0");
        assertEquals("result:-3:金额错误", last());
        loginVerified(MINOR_ID);
        pay("60");
        assertEquals("result:-3:未成年人单笔充值不得超过50元", last());
        restart("wrong_key");
        pay("6");
        assertEquals("result:-3:sdk未初始化", last());
    }

    /**
     * The order id is cut from the page URL after "order_id=", 9 characters long. Nine seconds of
     * looper time pass with the order unpaid and no pay event. Once the server marks it paid, the
     * next 3 s must bring pay:orderId, so the SDK learns of the payment only from the server.
     */
    @Test
    public void payOpensOrderPageAndReportsOnlyWhenPaid() {
        loginVerified(ADULT_ID);
        pay("6");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        String orderId = url.substring(url.indexOf("order_id=") + 9);
        idle(9000);
        assertFalse(events.contains("pay:" + orderId));
        server.markPaid(orderId);
        idle(3000);
        assertEquals("pay:" + orderId, last());
    }

    /**
     * With the real-name switch 0, no dialog comes at login. The pay switch of 1, as restored
     * after each test, then makes pay show the real-name dialog instead of starting the order
     * page.
     */
    @Test
    public void payAsksUnverifiedPlayerForRealName() {
        server.setTrueNameSwitch(0);
        loginNew();
        pay("6");
        assertEquals(1, cc.mPayTrueNameSwitch);
        assertTrue(realNameDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * enterGame yields -5 before login, and again after login when the role id is empty; a
     * complete role reports onEnterGameResult.
     */
    @Test
    public void enterGameReportsRole() {
        cc.enterGame("1", "s1", "Server 1", "r1", "Hero", "10", "0", "", "0", "0");
        assertEquals("result:-5:账号未登录", last());
        loginNew();
        cc.enterGame("1", "s1", "Server 1", "r1", "Hero", "10", "0", "", "0", "0");
        assertEquals("enter", last());
        cc.enterGame("1", "s1", "Server 1", "", "Hero", "10", "0", "", "0", "0");
        assertEquals("result:-5:角色信息错误", last());
    }

    /**
     * Switch 1 brings the real-name dialog about 1 s after login, with its close button hidden.
     * Switching account, confirmed in a second dialog, logs out and dismisses it.
     */
    @Test
    public void forcedRealNameOffersOnlyAccountSwitch() {
        server.setTrueNameSwitch(1);
        loginNew();
        idle(1000);
        Dialog dialog = realNameDialog();
        assertEquals(View.GONE, view(dialog, "float_close").getVisibility());
        click(dialog, "tv_switch_account");
        click(ShadowDialog.getLatestDialog(), "zw_confirm");
        assertEquals("logout", last());
        assertFalse(dialog.isShowing());
    }

    /**
     * Under the default switch 2 the dialog appears after login and can be closed. An empty name
     * and an empty ID are caught with toasts. The valid submit finishes on another thread, hence
     * waitFor on the idv event; the result is then stored as "1" under the account name in
     * trueNameList.
     */
    @Test
    public void closableRealNameVerifiesThePlayer() throws Exception {
        final String name = loginNew();
        idle(1000);
        Dialog dialog = realNameDialog();
        assertEquals(View.VISIBLE, view(dialog, "float_close").getVisibility());
        click(dialog, "submit");
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        type(dialog, "edit_trueName", "张三");
        click(dialog, "submit");
        assertEquals("身份证信息不能为空！", ShadowToast.getTextOfLatestToast());
        type(dialog, "edit_idcard", ADULT_ID);
        click(dialog, "submit");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("idv");
            }
        });
        assertTrue(cc.getBaseInfo().loginResult.isTrueName());
        assertTrue(cc.getBaseInfo().loginResult.isAdult());
        assertEquals("1", new SPUtil(activity, "trueNameList").getString(name, ""));
    }

    /**
     * The first check comes within 3 s of login and the next after a further 60 s. After logout,
     * 120 s more bring no new check, so logout stops the schedule.
     */
    @Test
    public void playTimeCheckRepeatsWhileWithinLimitAndStopsOnLogout() {
        server.setTrueNameSwitch(0);
        loginNew();
        int before = checks();
        idle(3000);
        assertEquals(before + 1, checks());
        idle(60000);
        assertEquals(before + 2, checks());
        assertTrue(cc.isLogin());
        cc.logout();
        idle(120000);
        assertEquals(before + 2, checks());
    }

    /**
     * A guest limit of 0 minutes makes the first check end the session: a toast, then within 1.5 s
     * the closable real-name dialog and a logged-out SDK.
     */
    @Test
    public void playTimeOverForUnverifiedPlayerAsksForRealName() {
        server.setTrueNameSwitch(0);
        server.setGuestLimitMinutes(0);
        loginNew();
        idle(3000);
        assertEquals("您的游客体验时间已用完，请完成实名认证", ShadowToast.getTextOfLatestToast());
        idle(1500);
        assertTrue(realNameDialog().isShowing());
        assertEquals(View.VISIBLE, view(realNameDialog(), "float_close").getVisibility());
        assertFalse(cc.isLogin());

        // The next guest, with time left, keeps playing when the real-name dialog opens for them.
        realNameDialog().dismiss();
        server.setGuestLimitMinutes(60);
        server.setTrueNameSwitch(2);
        loginNew();
        idle(1500);
        assertTrue(realNameDialog().isShowing());
        assertTrue(cc.isLogin());
    }

    /**
     * With a minor limit of 0, the first check after login shows the rest toast and then logs the
     * verified minor out.
     */
    @Test
    public void playTimeOverForVerifiedMinorLogsOut() {
        server.setMinorLimitMinutes(0);
        loginVerified(MINOR_ID);
        idle(3000);
        assertEquals("您今日的游戏时间已用完，请注意休息", ShadowToast.getTextOfLatestToast());
        idle(1500);
        assertEquals("logout", last());
    }
}
