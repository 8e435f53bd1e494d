/*
 * Drives the SDK's account flows end to end through its real dialogs, against the backend server
 * that SdkTestBase starts: init, refusals and update prompts, account login, registration, quick
 * and phone login, auto-login after a restart, logout and the agreement links. Every test begins
 * from the state startSdk leaves, so events already holds "init". Dialogs are reached through
 * cc.login() and taps on the login dialog's entries. Assertions read both the listener's event
 * list and what the server recorded (lastData, lastCode). restart(...) plays a game relaunch that
 * keeps saved settings.
 */
package com.sdk.inner.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdk.ChannelSDK;
import com.sdk.inner.SdkTestBase;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.download.view.UpdateDialog;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Init, login, registration, phone login, auto-login, logout, agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends SdkTestBase {

    /**
     * Opens the login dialog, taps one of its entry views by id, and returns the dialog that tap
     * showed last. idle(0) runs any work login() posted to the main looper before mZWLoginDialog
     * is clicked.
     */
    private Dialog openFromLogin(String entry) {
        cc.login();
        idle(0);
        click(ControlUI.getInstance().mZWLoginDialog, entry);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the agreement box checked with setChecked rather than a click. Every submit in these
     * tests comes after a call to this.
     */
    private static void agree(Dialog dialog) {
        ((CheckBox) view(dialog, "dialog_checkbox")).setChecked(true);
    }

    /**
     * After startSdk, events holds only "init". The device ids the SDK filled in (UUID, oaId) must
     * be non-empty and must equal the udid and oaid fields of the JSON the server received for
     * sdk.game.init.
     */
    @Test
    public void initFillsDeviceFieldsAndReportsOnInit() throws Exception {
        assertEquals("[init]", events.toString());
        BaseInfo info = cc.getBaseInfo();
        assertEquals(APP_ID, info.gAppId);
        assertEquals(Build.MODEL, InitInfo.getInstance().getModel());
        JSONObject sent = new JSONObject(server.lastData("sdk.game.init"));
        assertFalse(info.UUID.isEmpty());
        assertEquals(info.UUID, sent.getString("udid"));
        assertFalse(info.oaId.isEmpty());
        assertEquals(info.oaId, sent.getString("oaid"));
        assertEquals("游戏福利号", cc.mGzhName);
        // The server's sdk.game.config reply sets user_agree 0.
        assertEquals(0, cc.mUserAgreeState);
    }

    /**
     * A wrong app key makes the server refuse the sign. The game hears code -1 with the server's
     * message, and the SDK stays uninited. mUserAgreeState keeps 1 here, while the passing init
     * above ends with 0.
     */
    @Test
    public void initRejectedByServerReportsMinusOne() throws Exception {
        restart("wrong_key");
        assertEquals("[result:-1:sign error]", events.toString());
        assertFalse(cc.isInited());
        // A refused config request leaves the flags as they were.
        assertEquals(1, cc.mUserAgreeState);
    }

    /**
     * Points the backup config URL at a local socket that accepts connections but never replies.
     * Init must still report onInit in under 10 s, so the SDK has to stop waiting for the backup
     * on its own.
     */
    @Test
    public void initGivesUpOnABackupServerThatNeverAnswers() throws Exception {
        // Takes connections (the system's backlog accepts them) but never answers; closed after 12 s.
        final ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The daemon timer closes the socket after 12 s. That is past the 10 s bound asserted
        // below, so a pass cannot come from the socket closing.
        new Timer(true).schedule(new TimerTask() {
            public void run() {
                try {
                    silent.close();
                } catch (IOException ignored) {
                }
            }
        }, 12000);
        // BACKUP_CONFIG_URL is static, so it is put back in finally even if restart throws; later
        // tests in the same run would otherwise reach the silent socket.
        String backupConfigUrl = Constants.BACKUP_CONFIG_URL;
        Constants.BACKUP_CONFIG_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/backup.json";
        long start = System.currentTimeMillis();
        try {
            restart(APP_KEY);
        } finally {
            Constants.BACKUP_CONFIG_URL = backupConfigUrl;
        }
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertEquals("[init]", events.toString());
    }

    /**
     * The server's update setting here (2 and an APK URL) yields the forced update: the skip
     * button is hidden, confirm starts a VIEW intent for the APK URL, and back leaves the dialog
     * up.
     */
    @Test
    public void initShowsForcedUpdateThatCannotBeSkipped() throws Exception {
        server.setUpdate(2, "http://127.0.0.1/game.apk");
        restart(APP_KEY);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        assertEquals(View.GONE, view(update, "zw_update_skip").getVisibility());
        click(update, "zw_update_confirm");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/game.apk", intent.getDataString());
        // onBackPressed is called directly; the dialog still showing afterwards shows that back
        // cannot dismiss it.
        update.onBackPressed();
        assertTrue(update.isShowing());
    }

    /**
     * The account is registered straight through LoginService, so only login goes through the UI.
     * The wrong password yields -2 and keeps the dialog open, then the right one logs in.
     * events.get(1) and get(2) rely on events starting as [init], with each submit adding exactly
     * one entry.
     */
    @Test
    public void accountLoginThroughDialog() {
        String name = newName();
        new LoginService().register(name, "secret1");
        Dialog dialog = openFromLogin("layout_account");
        type(dialog, "dialog_layout_login_acount_editacount", name);
        type(dialog, "dialog_layout_login_acount_psd", "wrong1");
        agree(dialog);
        click(dialog, "submit");
        assertEquals("result:-2:账号或密码错误", events.get(1));
        assertTrue(dialog.isShowing());

        type(dialog, "dialog_layout_login_acount_psd", "secret1");
        click(dialog, "submit");
        assertEquals("login:" + name, events.get(2));
        assertTrue(cc.isLogin());
        // The SDK UI closed, and no login screen came back while logged in.
        assertFalse(dialog.isShowing() || ControlUI.getInstance().mZWLoginDialog.isShowing());
        assertEquals(name, CommonFunctionUtils.loadLoginList(activity).get(0).getU());
    }

    /**
     * The name already on the server gets the "exists" refusal (-2). Then only the name field is
     * edited in the same dialog; the password and the ticked agreement from before are still in
     * place for the second submit.
     */
    @Test
    public void registrationThroughDialog() {
        String taken = newName();
        new LoginService().register(taken, "secret1");
        click(openFromLogin("layout_account"), "login_textview_reg");
        Dialog reg = ControlUI.getInstance().mZWRegDialog;
        agree(reg);
        type(reg, "dialog_layout_login_acount_editacount", taken);
        type(reg, "dialog_layout_login_acount_psd", "secret2");
        click(reg, "submit");
        assertEquals("result:-2:账号已存在", events.get(events.size() - 1));

        String name = newName();
        type(reg, "dialog_layout_login_acount_editacount", name);
        click(reg, "submit");
        assertEquals("login:" + name, events.get(events.size() - 1));
        assertEquals(name, CommonFunctionUtils.loadLoginList(activity).get(0).getU());
    }

    /**
     * The quick-registration dialog arrives with a random account name filled in. The test reads
     * it back and expects the login event to carry that same name, with no other event after init.
     */
    @Test
    public void quickRegistrationWithRandomAccount() {
        Dialog reg = openFromLogin("layout_quicklogin");
        String name = ((TextView) view(reg, "dialog_layout_login_acount_editacount")).getText().toString();
        agree(reg);
        click(reg, "submit");
        assertEquals("[init, login:" + name + "]", events.toString());
    }

    /**
     * counter() makes the number unique: counter 7 gives 10000007 and phone "13910000007". The SMS
     * code is taken from what the server recorded for that phone, and the username becomes
     * "phone_" plus the number. After restart, login() must log in without any dialog, leaving
     * exactly init plus one login.
     */
    @Test
    public void phoneLoginWithSmsCodeThenAutoLogin() throws Exception {
        String phone = "139" + (10000000 + counter());
        Dialog dialog = openFromLogin("layout_phone");
        type(dialog, "dialog_layout_login_acount_editacount", phone);
        agree(dialog);
        click(dialog, "submit_code");
        type(dialog, "dialog_layout_login_acount_psd", server.lastCode(phone));
        click(dialog, "submit");
        assertEquals("[init, login:phone_" + phone + "]", events.toString());

        restart(APP_KEY);
        cc.login();
        idle(0);
        assertEquals("[init, login:phone_" + phone + "]", events.toString());
    }

    /**
     * The UUID must survive restart, since saved settings are kept. login() then logs the saved
     * account in without building a login dialog, so the field stays null on the fresh ControlUI
     * that restart created.
     */
    @Test
    public void autoLoginWithSavedAccount() throws Exception {
        String name = loginNew();
        String udid = cc.getBaseInfo().UUID;
        restart(APP_KEY);
        assertEquals(udid, cc.getBaseInfo().UUID);
        cc.login();
        idle(0);
        assertEquals("[init, login:" + name + "]", events.toString());
        assertNull(ControlUI.getInstance().mZWLoginDialog);
    }

    /**
     * Logout before any login is refused with -4. After a real login, wdLogout through ChannelSDK
     * reports logout and clears the login state.
     */
    @Test
    public void logoutAndWdLogout() {
        cc.logout();
        String name = loginNew();
        ChannelSDK.getInstance().wdLogout();
        assertEquals("[init, result:-4:尚未登陆, login:" + name + ", logout]", events.toString());
        assertFalse(cc.isLogin());
        // Auto-login is off after logout: the saved account is offered instead.
        cc.login();
        idle(0);
        assertTrue(ControlUI.getInstance().mZWAcountLoginDialog.isShowing());
    }

    /**
     * Checks both links on the account dialog: the agreement opens a WebDialog over it, and forget
     * password starts SobotMainActivity from the game activity.
     */
    @Test
    public void userAgreementAndForgetPassword() {
        Dialog dialog = openFromLogin("layout_account");
        click(dialog, "login_textview_xieyi");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(dialog, "dialog_layout_forget_pass_txt");
        assertEquals(SobotMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
