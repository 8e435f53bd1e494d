/*
 * Checks that the registration, account-login and phone-login dialogs refuse bad input with a
 * toast before anything is sent. Each case shows a dialog with the agreement box set, fills fields
 * through the base-class helpers, taps a button and compares the latest toast. The events list
 * still reading "[init]" afterwards shows that no refused input produced a further recorded event.
 * The last test also checks that ticking the agreement box in one dialog carries over to a dialog
 * built later.
 */
package com.sdk.inner.ui.dialog;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.CheckBox;

import com.sdk.inner.SdkTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screens' input rules; a refused input sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest extends SdkTestBase {

    /**
     * Toast expected from any submit or code request while the agreement box is unticked.
     */
    private static final String AGREE = "请勾选同意用户协议及隐私协议，即可进入游戏";

    /**
     * Shows the dialog before setting the box, so each case starts from a known agreement state
     * whatever an earlier dialog left behind (the box state is shared, see the last test).
     */
    private static Dialog shown(Dialog dialog, boolean agreed) {
        dialog.show();
        ((CheckBox) view(dialog, "dialog_checkbox")).setChecked(agreed);
        return dialog;
    }

    /** Taps the button and returns the toast it gave. */
    private static String tap(Dialog dialog, String button) {
        // Clearing recorded toasts first means the returned text can only come from this tap, not
        // from an earlier case in the same test.
        ShadowToast.reset();
        click(dialog, button);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The phone dialog reuses the account field for the number and the password field for the SMS
     * code, so this helper also submits phone logins.
     */
    private static String submit(Dialog dialog, String account, String password) {
        type(dialog, "dialog_layout_login_acount_editacount", account);
        type(dialog, "dialog_layout_login_acount_psd", password);
        return tap(dialog, "submit");
    }

    @Test
    public void registrationRules() {
        Dialog reg = shown(new ZWRegDialog(activity), true);
        assertEquals("账号或密码都不能为空！", submit(reg, "", "secret1"));
        // Accounts must be 4 to 15 characters: "abc" has 3, and the 16-letter string is one over.
        assertEquals("账号不能低于4位字符", submit(reg, "abc", "secret1"));
        assertEquals("账号不能多于15位字符", submit(reg, "abcdefghijklmnop", "secret1"));
        // "abcd" passes the account check, so only the 5-character password, one short of 6, is
        // refused.
        assertEquals("密码不能低于6位字符", submit(reg, "abcd", "12345"));
        assertEquals("账号和密码不能一样！", submit(reg, "abcdef", "abcdef"));
        // "abc中文" and "ab cd" are both 5 characters, inside the length bounds, so only the
        // character checks can refuse them.
        assertEquals("账号密码中不能包含中文", submit(reg, "abc中文", "secret1"));
        assertEquals("账号或密码中不能包含空格", submit(reg, "ab cd", "secret1"));
        assertEquals("[init]", events.toString());
    }

    @Test
    public void accountLoginRules() {
        Dialog login = shown(new ZWAcountLoginDialog(activity), true);
        // The account-login rules differ from registration: "abc" (3 characters) is under the
        // minimum of 4 here too, but a password of 4 is enough, so "abc" is refused only as a
        // 3-character password.
        assertEquals("账号应为4–20个数字，字母或下划线", submit(login, "abc", "secret1"));
        assertEquals("密码应至少为4个字符，区分大小写", submit(login, "abcd", "abc"));
        assertEquals("[init]", events.toString());
    }

    @Test
    public void phoneRules() {
        Dialog phone = shown(new ZWPhoneLoginDialog(activity), true);
        // Empty, 10 digits, a second digit of 1, and 12 digits; each must be refused before a code
        // is requested.
        String[][] cases = {{"", "手机号不能为空!"}, {"1381234567", "手机号码格式错误!"},
                {"11812345678", "手机号码格式错误!"}, {"138123456789", "手机号码格式错误!"}};
        for (String[] c : cases) {
            type(phone, "dialog_layout_login_acount_editacount", c[0]);
            assertEquals(c[1], tap(phone, "submit_code"));
            // The test server stores a code only when a code request reaches it, so null shows
            // nothing was sent for that number.
            assertNull(server.lastCode(c[0]));
        }
        // A valid 11-digit number with an empty code in the password field.
        assertEquals("验证码不能为空", submit(phone, "13812345678", ""));
        assertEquals("[init]", events.toString());
    }

    @Test
    public void agreementBoxIsRequiredAndRemembered() {
        Dialog login = shown(new ZWAcountLoginDialog(activity), false);
        assertEquals(AGREE, submit(login, "abcd", "secret1"));
        Dialog reg = shown(new ZWRegDialog(activity), false);
        assertEquals(AGREE, submit(reg, "abcd", "secret1"));
        Dialog phone = shown(new ZWPhoneLoginDialog(activity), false);
        assertEquals(AGREE, submit(phone, "13700000001", "123456"));
        // Even the code request is refused without agreement, and no code is issued for the
        // number.
        assertEquals(AGREE, tap(phone, "submit_code"));
        assertNull(server.lastCode("13700000001"));
        assertEquals("[init]", events.toString());

        ((CheckBox) view(login, "dialog_checkbox")).setChecked(true);
        // Shown directly rather than through shown(), so the box keeps whatever state the dialog
        // starts with.
        Dialog again = new ZWRegDialog(activity);
        again.show();
        assertTrue(((CheckBox) view(again, "dialog_checkbox")).isChecked());
    }
}
