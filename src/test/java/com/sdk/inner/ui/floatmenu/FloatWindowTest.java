/*
 * Exercises the floating ball added to the activity's windows after login. The tests cover its
 * removal on logout, the home panel it opens, dragging with edge snapping and auto-hide, the timed
 * real-name toast, and the red-point bits in its drawable level. Each test starts logged in as a
 * new unverified user through the base class. Views are found by id among the activity's windows,
 * so null means a view was removed. Panels are taken from Robolectric's latest shown dialog.
 */
package com.sdk.inner.ui.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.SdkTestBase;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.FloatHomeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends SdkTestBase {

    @Before
    public void logIn() {
        loginNewUnverified();
    }

    private ImageView ball() {
        // Looked up afresh on each call, so after logout or activity destroy this returns null
        // once the ball's window is gone.
        return (ImageView) inWindows(activity, "zw_imgBtn_float_window");
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    private void touch(ImageView ball, int action, float x, float y) {
        // Down time and meta state are 0; only the action and the x, y position are varied by the
        // drag test.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void ballShownAfterLoginAndRemovedOnLogout() {
        assertNotNull(ball());
        // 255 is a fully opaque image right after login, before any auto-hide.
        assertEquals(255, ball().getImageAlpha());
        assertTrue(service.tripIsAdded);
        ControlCenter.getInstance().logout();
        assertNull(ball());
        assertTrue(events.contains("logout"));
    }

    @Test
    public void tapOnBallOpensHomePanelWithAccountUidAndBalance() {
        BaseInfo info = ControlCenter.getInstance().getBaseInfo();
        // Coin 7 and point 0 for the logged-in uid; the panel is expected to show only the coin
        // figure.
        server.setBalance(info.gUid, 7, 0);
        ball().performClick();
        Dialog home = ShadowDialog.getLatestDialog();
        assertTrue(home instanceof FloatHomeDialog && home.isShowing());
        assertEquals("账号：" + info.nickName, text(home, "floatview_title_account"));
        assertEquals("用户ID：" + info.gUid, text(home, "floatview_title_uid"));
        assertEquals("剩余游币：7", text(home, "tv_youbi_balance"));
    }

    @Test
    public void homePanelClosedAfterTheBallWasHidden() {
        ball().performClick();
        Dialog home = ShadowDialog.getLatestDialog();
        // Destroying the activity hides the ball while the panel is still open, yet the user stays
        // logged in (checked below).
        ControlCenter.getInstance().onActivityDestroy();
        // Closing the panel refreshes the ball, which is no longer in the window.
        home.dismiss();
        assertFalse(home.isShowing());
        assertNull(ball());
        assertTrue(ControlCenter.getInstance().isLogin());
    }

    @Test
    public void dragSnapsToTheNearerEdgeThenAutoHides() {
        ImageView ball = ball();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ((View) ball.getParent()).getLayoutParams();
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 220);
        // The 90-pixel move from x 10 to x 100 shows up one for one in the window's x.
        assertEquals(90, params.x);
        // The first touch ends the first-show tip.
        assertFalse(service.tripIsAdded);
        // Released 20 px from the right edge, nearer the right than the left, so the ball snaps
        // flush right: screen width minus the ball's measured width.
        touch(ball, MotionEvent.ACTION_UP, activity.getResources().getDisplayMetrics().widthPixels - 20, 220);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - ball.getMeasuredWidth(), params.x);
        // Advancing the main looper 4 seconds lets the auto-hide run: the ball slides half its
        // width out past the edge and drops to half alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ball.getMeasuredWidth() / 2, (int) ball.getTranslationX());
        assertEquals(0.5f, ball.getAlpha(), 0.01f);
    }

    @Test
    public void trueNameToastShownThenHidden() throws Exception {
        // Shown for 1000 ms; idle(0) runs the posted work so the toast view is in a window before
        // its text is read.
        CheckTimeOutHelper.getInstance().showMyToast("请尽快实名认证", 1000);
        idle(0);
        assertEquals("请尽快实名认证", ((TextView) inWindows(activity, "toast_msg")).getText().toString());
        // Waits 1.5 s of real time, past the 1000 ms, then idles again; by then the toast view is
        // expected to be gone.
        Thread.sleep(1500);
        idle(0);
        assertNull(inWindows(activity, "toast_msg"));
    }

    @Test
    public void redPointUntilAccountPanelOpenedThriceAndBackOnNewMessage() {
        ImageView ball = ball();
        // Type 1 ball, fully shown: 0x1000 + 0x0001, plus 0x0010 with the red point.
        assertEquals(0x1011, ball.getDrawable().getLevel());
        ball.performClick();
        Dialog home = ShadowDialog.getLatestDialog();
        // The account red point stays visible through each of three opens of the account menu and
        // is gone only after the third.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, view(home, "float_icon_account_red").getVisibility());
            click(home, "rl_menu_account");
        }
        assertEquals(View.GONE, view(home, "float_icon_account_red").getVisibility());
        home.dismiss();
        // 0x1011 minus the red-point bit 0x0010: the ball keeps its type and fully shown bits but
        // loses the red point.
        assertEquals(0x1001, ball.getDrawable().getLevel());

        // After a new message is added, the panel's message badge reads "1" and the ball's
        // red-point bit comes back.
        server.addMessage("新活动", "周末双倍经验");
        ball.performClick();
        home = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) view(home, "float_icon_message_red")).getText().toString());
        home.dismiss();
        assertEquals(0x1011, ball.getDrawable().getLevel());
    }
}
