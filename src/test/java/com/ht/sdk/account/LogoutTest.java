/*
 * Logs out of the game and checks that the SDK, the server and the demo game all treat the player
 * as logged out afterwards.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 11: logout from the game. */
public class LogoutTest extends AccountTestBase {

    @Test
    public void logoutEndsTheSessionAndTheGameSeesItLoggedOut() {
        server.createAccount("player1", "abc123");
        startAppAndInit();
        login("player1", "abc123");
        logout();
        assertFalse(floatWindowShown());
        // Logout must also end the session on the server.
        assertTrue(server.sessions.isEmpty());

        // Paying and logging out again both need a logged-in user, so both are refused.
        click("tv_pay");
        assertTrue(ShadowToast.showedToast("支付失败，用户未登录"));
        click("btn_logout");
        assertTrue(ShadowToast.showedToast("用户未登陆"));
        // A pause and a resume must not bring back the float window.
        controller.pause().resume();
        assertFalse(floatWindowShown());
        click("btn_login");                                 // no auto-login after a logout
        assertTrue(isShown("ht_account_login_account"));
    }
}
