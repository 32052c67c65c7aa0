/*
 * Sets a short heartbeat, logs in, then drops the server session, so the next beat finds it
 * rejected. It checks that a warning shows and the account logs out two seconds later.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the heartbeat, and the forced logout when the server rejects the session. */
public class HeartbeatTest extends AccountTestBase {

    @Test
    public void rejectedSessionWarnsAndLogsOutTwoSecondsLater() {
        // A short heartbeat interval makes the rejection come soon after login.
        server.config.put("heartTime", 5);
        server.createAccount("player1", "abc123");
        startAppAndInit();
        login("player1", "abc123");
        server.sessions.clear();
        waitForText("账号异常警告");
        assertTrue(screenText().contains("登录已失效，请重新登录\n2秒后将自动退出账号！！"));
        // 1900 ms after the warning there must be no logout yet, and after 100 more the two-second
        // logout fires.
        idleFor(1900);
        assertFalse(ShadowToast.showedToast("注销成功"));
        idleFor(100);
        waitForToast("注销成功");
        assertFalse(screenText().contains("账号异常警告"));
        assertFalse(floatWindowShown());
    }
}
