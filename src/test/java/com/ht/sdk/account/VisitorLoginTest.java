/*
 * Logs in as a visitor. The server makes a yk account, the SDK shows its password and saves a
 * picture, and login follows the confirm tap. A later login click must prefill that account.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: visitor login. */
public class VisitorLoginTest extends AccountTestBase {

    @Test
    public void visitorGetsAnAccountShownSavedAndLoggedIn() {
        startAppAndInit();
        openAccountLogin();
        tick("ht_login_agreement_cb");
        click("ht_login_to_visitor");
        waitForText("账号：yk");
        // The (?s) flag lets the pattern span line breaks, taking the yk name and its digits from
        // the whole screen text.
        String uname = screenText().replaceAll("(?s).*账号：(yk\\d+).*", "$1");
        assertTrue(screenText().contains("密码：" + server.accounts.get(uname).pwd));
        assertTrue(ShadowToast.showedToast("账号密码已截图保存到相册"));
        click("ht_quick_confirm_btn");
        waitLoggedIn(uname);

        logout();
        click("btn_login");                                 // saved to the history
        assertEquals(uname, ((TextView) view("ht_account_login_account")).getText().toString());
    }
}
