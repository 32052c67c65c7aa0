/*
 * Tests login by account and password on the SDK dialog against the stub server. They check the
 * dialog's local checks, the server's refusal, a session that is dropped between the login reply
 * and the token check, and the history dropdown that prefills and forgets saved accounts. Success
 * is read from the demo game's user-name text, and the float window and the server's sessions map
 * are checked to agree with it.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 10: login by account and password, its history list and the token check. */
public class AccountLoginTest extends AccountTestBase {

    @Test
    public void loginByAccountIsCheckedAndReachesTheGame() {
        server.createAccount("player1", "abc123");
        startAppAndInit();
        openAccountLogin();
        submitAccount("player1", "abc123");
        waitLoggedIn("player1");
        assertTrue(ShadowToast.showedToast("欢迎回来，player1"));
        // Pulls the token out of the user-name text, for example "...userToken='t9'..." gives t9,
        // then checks that the server maps that token to player1's uid.
        String token = userName().replaceAll(".*userToken='([^']*)'.*", "$1");
        assertEquals(server.accounts.get("player1").uid, server.sessions.get(token));
        assertFalse(screenText().contains("验证登陆..."));
    }

    @Test
    public void emptyFieldsUntickedAgreementAndWrongPasswordAreRefused() {
        server.createAccount("player1", "abc123");
        startAppAndInit();
        openAccountLogin();
        // The checks run in a fixed order, agreement first, then account, then password. Each is
        // refused on the device at once, so reading the latest toast needs no wait.
        click("ht_login_confirm");
        assertEquals("请勾选用户隐私协议", ShadowToast.getTextOfLatestToast());
        tick("ht_login_agreement_cb");
        click("ht_login_confirm");
        assertEquals("请输入用户账号", ShadowToast.getTextOfLatestToast());
        type("ht_account_login_account", "player1");
        click("ht_login_confirm");
        assertEquals("请输入用户密码", ShadowToast.getTextOfLatestToast());

        // A wrong password goes to the server, which refuses it, so this case waits for the toast
        // and leaves the dialog open with no session.
        submitAccount("player1", "wrong1");
        waitForToast("登录失败");
        assertTrue(ShadowToast.showedToast("密码错误"));
        assertTrue(isShown("ht_account_login_account"));
        assertEquals("未登录", userName());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void aSessionTheServerDropsBeforeTheTokenCheckFailsTheLogin() {
        server.createAccount("player1", "abc123");
        startAppAndInit();
        openAccountLogin();
        type("ht_account_login_account", "player1");
        type("ht_account_login_password", "abc123");
        tick("ht_login_agreement_cb");
        // The click bypasses the click helper, so that the test can act after the server's reply
        // and before the SDK's token check.
        view("ht_login_confirm").performClick();
        // the server has answered the login; the session ends before the SDK checks its token
        long end = System.currentTimeMillis() + 10000;
        while (server.sessions.isEmpty() && System.currentTimeMillis() < end) Thread.yield();
        // Busy-waiting for the first session shows that the login reply exists, and clearing it
        // then makes the following token check fail.
        server.sessions.clear();
        waitForToast("登录失败");
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertTrue(isShown("ht_login_child_ll"));
        assertEquals("未登录", userName());
        assertFalse(floatWindowShown());
    }

    @Test
    public void historyPrefillsTheLastAccountAndForgetsADeletedOne() {
        server.createAccount("player1", "abc123");
        server.createAccount("player2", "xyz789");
        startAppAndInit();
        login("player1", "abc123");
        logout();

        click("btn_login");
        // After a logout, the dialog is prefilled from the last saved account, with its password.
        assertEquals("player1", text("ht_account_login_account"));
        assertEquals("abc123", text("ht_account_login_password"));
        click("ht_account_login_more");
        View row = historyRows().get(0);
        assertEquals("player1", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        ((ViewGroup) row).getChildAt(1).performClick();        // delete player1
        idle();
        // Deleting the prefilled account also empties both fields.
        assertEquals("", text("ht_account_login_account"));
        assertEquals("", text("ht_account_login_password"));

        submitAccount("player2", "xyz789");
        waitLoggedIn("player2");
        logout();
        click("btn_login");
        assertEquals("player2", text("ht_account_login_account"));
        click("ht_account_login_more");
        // Only player2 may remain, so the deleted player1 was not saved again.
        assertEquals(1, historyRows().size());
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /**
     * Treats the first window whose root's first child is a ListView as the history dropdown. It
     * builds each row through the adapter with no recycled view, so the rows are new views bound
     * to the same data and listeners.
     */
    private java.util.List<View> historyRows() {
        for (View root : windows()) {
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof ListView) {
                ListView list = (ListView) ((ViewGroup) root).getChildAt(0);
                java.util.List<View> rows = new java.util.ArrayList<>();
                for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
                return rows;
            }
        }
        // Includes the screen text in the failure message, so a missing dropdown shows what was
        // open instead.
        throw new AssertionError("no history list; screen: " + screenText());
    }
}
