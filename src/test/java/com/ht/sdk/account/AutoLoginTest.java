/*
 * Tests the second login after a first success. The SDK shows the saved account and logs it in
 * without the dialog, unless the player taps switch account during the countdown. A token the
 * server no longer knows makes it fall back to the dialog.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9: auto-login of the last account, switch account, and a token the server rejects. */
public class AutoLoginTest extends AccountTestBase {

    @Test
    public void secondLoginAnnouncesTheLastAccountAndLogsItIn() {
        server.createAccount("player1", "abc123");
        startAppAndInit();
        login("player1", "abc123");
        ShadowToast.reset();
        // A second login click must hide the float window while the saved account is being signed
        // in again.
        click("btn_login");
        assertFalse(floatWindowShown());
        // One second puts the test inside the countdown, where the announcement is showing and the
        // dialog is not.
        idleFor(1000);
        assertTrue(screenText().contains("正在登录：\nplayer1"));
        assertFalse(isShown("ht_login_child_ll"));
        waitForToast("欢迎回来，player1");
        waitLoggedIn("player1");
        // The switch button must go away once the automatic login finishes.
        assertFalse(isShown("ht_switch_bt"));
    }

    @Test
    public void switchAccountOpensTheLoginDialogInstead() {
        server.createAccount("player1", "abc123");
        startAppAndInit();
        login("player1", "abc123");
        ShadowToast.reset();
        click("btn_login");
        idleFor(1000);
        // Tapping switch during the countdown cancels the automatic login and opens the dialog,
        // prefilled with player1.
        click("ht_switch_bt");
        assertFalse(isShown("ht_switch_bt"));
        assertEquals("player1", ((TextView) view("ht_account_login_account")).getText().toString());
        // Idling past the countdown proves that the cancelled automatic login never completes
        // later.
        long end = System.currentTimeMillis() + 4500;       // past the countdown and a reply
        while (System.currentTimeMillis() < end) idle();
        assertFalse(ShadowToast.showedToast("欢迎回来，player1"));
    }

    @Test
    public void rejectedTokenFailsTheLoginAndOpensTheDialog() {
        server.createAccount("player1", "abc123");
        startAppAndInit();
        login("player1", "abc123");
        // The sessions are cleared only after the first heartbeat, so the failure comes from the
        // automatic login's token check.
        waitForFirstHeartbeat();
        server.sessions.clear();
        click("btn_login");
        idleFor(1000);
        waitForToast("登录失败");
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertTrue(isShown("ht_account_login_account"));
        assertFalse(floatWindowShown());
    }
}
