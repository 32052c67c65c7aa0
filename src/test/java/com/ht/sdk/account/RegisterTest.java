/*
 * Tests registration from the dialog, which a new player gets first. A server-made name leads
 * through a credentials page that saves a picture of the account and password, and login follows
 * only once that page is confirmed. A name the player chooses skips the page, after bad or taken
 * names are refused.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 6: registration with a server-made account, its credentials shown and saved, then login. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void serverMadeAccountIsShownSavedAndLoggedIn() {
        startAppAndInit();
        click("btn_login");
        // The server fills in the name after the page opens, so the test waits for the ht prefix
        // before reading it.
        waitUntil("server-made account", () -> text("ht_regist_account_et").startsWith("ht"));
        String uname = text("ht_regist_account_et"), pwd = text("ht_regist_pwd_et");
        tick("ht_register_agreement_cb");
        click("ht_regist_confirm_btn");
        waitForText("账号：" + uname);
        assertTrue(screenText().contains("密码：" + pwd));
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertTrue(ShadowToast.showedToast("账号密码已截图保存到相册"));
        // no external storage here, so the picture goes to the app's cache, in a folder named after it
        File[] pictures = new File(activity.getCacheDir(), "" + activity.getApplicationInfo().loadLabel(activity.getPackageManager())).listFiles();
        // Exactly one non-empty PNG must be saved.
        assertTrue(pictures.length == 1 && pictures[0].getName().endsWith(".png") && pictures[0].length() > 0);
        assertFalse(isShown("ht_login_child_ll"));
        // After three seconds of idling the game must still show no user, because login waits on
        // the credentials page.
        idleFor(3000);
        assertEquals("未登录", userName());                 // login waits for the credentials page

        click("ht_quick_confirm_btn");
        waitLoggedIn(uname);
        assertEquals(pwd, server.accounts.get(uname).pwd);
    }

    @Test
    public void ownNameSkipsTheCredentialsPageAndBadInputIsRefused() {
        server.createAccount("taken1", "abc123");
        startAppAndInit();
        click("btn_login");
        waitUntil("server-made account", () -> text("ht_regist_account_et").startsWith("ht"));
        tick("ht_register_agreement_cb");
        // Two characters is below the three-to-eighteen range, so the name is refused on the
        // device.
        type("ht_regist_account_et", "ab");
        click("ht_regist_confirm_btn");
        assertEquals("账号必须是3~18位数字、字母或下划线", ShadowToast.getTextOfLatestToast());
        type("ht_regist_account_et", "newbie1");
        type("ht_regist_pwd_et", "");
        click("ht_regist_confirm_btn");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // An existing account's name is refused only by the server, so the test waits for the
        // reply and stays on the page.
        type("ht_regist_account_et", "taken1");
        type("ht_regist_pwd_et", "pwd123");
        click("ht_regist_confirm_btn");
        waitForToast("该账号已被注册");
        assertTrue(isShown("ht_regist_confirm_btn"));

        type("ht_regist_account_et", "newbie1");
        click("ht_regist_confirm_btn");
        waitLoggedIn("newbie1");
        // A chosen name must not save the credentials picture.
        assertFalse(ShadowToast.showedToast("账号密码已截图保存到相册"));
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }
}
