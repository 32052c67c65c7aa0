/*
 * Tests login by phone and SMS code on the phone page, which opens first because of a config
 * value. A valid code makes the server create an account for the phone, while a short number, an
 * empty code and a wrong code are each refused.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ht.stub.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: login by phone and SMS code. */
public class PhoneLoginTest extends AccountTestBase {

    /**
     * No account holds this phone before the test, so the one that later holds it was made by the
     * login.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void codeFromTheServerLogsThePhoneIn() {
        // This config value makes the dialog open on the phone page.
        server.config.put("firstPage", 1);
        startAppAndInit();
        click("btn_login");
        type("ht_login_phone_number_et", PHONE);
        tick("ht_login_agreement_cb");
        click("ht_login_get_code_btn");
        waitForToast("验证码已发送");
        type("ht_login_phone_code_et", server.smsCode(PHONE));
        click("ht_login_confirm");
        // The server names the new account itself, so the test finds it by phone before waiting
        // for that name.
        waitUntil("phone account", () -> byPhone() != null);
        waitLoggedIn(byPhone().uname);
    }

    @Test
    public void shortPhoneEmptyCodeAndBadCodeAreRefused() {
        server.config.put("firstPage", 1);
        startAppAndInit();
        click("btn_login");
        tick("ht_login_agreement_cb");
        type("ht_login_phone_number_et", "1380000");
        click("ht_login_get_code_btn");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type("ht_login_phone_number_et", PHONE);
        click("ht_login_get_code_btn");
        waitForToast("验证码已发送");
        click("ht_login_confirm");
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        String code = server.smsCode(PHONE);
        // The wrong code is chosen to differ from the real one, whatever value the server
        // produced.
        type("ht_login_phone_code_et", code.equals("000000") ? "111111" : "000000");
        click("ht_login_confirm");
        waitForToast("登录失败");
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertTrue(isShown("ht_login_phone_code_et"));
        assertEquals("未登录", userName());
    }

    /**
     * The map is locked while it is read, because server threads may add accounts during the loop.
     */
    private GameServer.Account byPhone() {
        synchronized (server.accounts) {
            for (GameServer.Account a : server.accounts.values()) if (a.phone.equals(PHONE)) return a;
        }
        return null;
    }
}
