/*
 * Tests password reset through the forgot page. The page checks the account and bound phone with
 * the server, sends a code, then sets the new password from two matching fields. A refusal at any
 * step must leave the stored password unchanged.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 8: forgot password, reset by a code sent to the bound phone. */
public class ForgetPwdTest extends AccountTestBase {

    /**
     * This phone is bound to player1 on the server in both tests.
     */
    private static final String PHONE = "13800000002";

    @Test
    public void resetByPhoneCodeThenLoginWithTheNewPassword() {
        server.createAccount("player1", "abc123").phone = PHONE;
        startAppAndInit();
        openAccountLogin();
        click("ht_login_forget");
        type("ht_forget_pwd_account_et", "player1");
        type("ht_forget_pwd_number_et", PHONE);
        click("ht_forget_pwd_get_code_btn");
        waitForToast("验证码已发送");
        // The code is read from the server stub, since it is what the SDK's request made the
        // server send.
        type("ht_forget_pwd_code_et", server.smsCode(PHONE));
        type("ht_resetpwd_pwd_et", "new456");
        type("ht_resetpwd_again_et", "new456");
        click("ht_forget_pwd_reset_btn");
        waitForToast("密码重置成功，请重新登录");
        // The new password is on the server before the test logs in with it.
        assertEquals("new456", server.accounts.get("player1").pwd);

        submitAccount("player1", "new456");                 // back on the account page
        waitLoggedIn("player1");
    }

    @Test
    public void unboundPhoneMismatchedPasswordsAndBadCodeAreRefused() {
        server.createAccount("player1", "abc123").phone = PHONE;
        startAppAndInit();
        openAccountLogin();
        click("ht_login_forget");
        type("ht_forget_pwd_account_et", "player1");
        // A phone the account is not bound to is refused before any code is sent.
        type("ht_forget_pwd_number_et", "13900000000");
        click("ht_forget_pwd_get_code_btn");
        waitForToast("该账号未绑定此手机号");

        type("ht_forget_pwd_number_et", PHONE);
        click("ht_forget_pwd_get_code_btn");
        waitForToast("验证码已发送");
        String code = server.smsCode(PHONE);
        // The wrong code is chosen to differ from the real one, whatever value the server
        // produced.
        type("ht_forget_pwd_code_et", code.equals("000000") ? "111111" : "000000");
        type("ht_resetpwd_pwd_et", "new456");
        type("ht_resetpwd_again_et", "new457");
        click("ht_forget_pwd_reset_btn");
        // The mismatch is refused on the device before the server is asked, so no wait is needed.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type("ht_resetpwd_again_et", "new456");
        click("ht_forget_pwd_reset_btn");
        waitForToast("验证码错误");
        // A wrong code must leave the password as it was, and the reset page must stay open.
        assertEquals("abc123", server.accounts.get("player1").pwd);
        assertTrue(isShown("ht_forget_pwd_reset_btn"));
    }
}
