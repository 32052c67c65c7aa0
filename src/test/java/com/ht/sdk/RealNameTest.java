/*
 * Covers real-name verification from the demo's button and the prompts at login and pay set by
 * loginFcm and payFcm. It also covers how adults and minors are told apart, by the ID's birth year
 * or by the age the server holds. Each test logs in through JobTestBase and inspects toasts,
 * screen texts and the account record in GameServer.
 */
package com.ht.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ht.stub.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Job 17: real-name verification (HtSdk.realNameAuthentication) and the anti-addiction prompts. */
public class RealNameTest extends JobTestBase {

    private static final String ADULT_ID = "110101199001011234";
    /**
     * Places the current year minus ten where the birth year goes, so the holder is about ten and
     * reads as a minor whenever the test runs.
     */
    private static final String MINOR_ID = "110101" + (LocalDate.now().getYear() - 10) + "01011234";

    private void verify(String name, String id) {
        type("ht_et_fcm_name", name);
        type("ht_et_fcm_number", id);
        click("ht_fcm_confirm");
    }

    private boolean shown(String text) {
        return screenText().contains(text);
    }

    @Test
    public void realNameButtonVerifiesAnAdultAndSaysSo() {
        login("tom01", "pwd123");
        click("btn_fcm");
        verify("张三", ADULT_ID);
        waitForToast("你好，成年人");
        // The server record is updated before the success page shows.
        assertTrue(server.accounts.get("tom01").fcm);
        waitForText("恭喜您，实名认证成功！");
        click("ht_fcm_success_btn");

        ShadowToast.reset();
        click("btn_fcm");
        // Once the player is verified, the button only toasts the age group and no longer opens
        // the form.
        assertTrue(ShadowToast.showedToast("你好，成年人"));
        assertFalse(shown("提交认证"));
    }

    @Test
    public void softPromptsAtLoginAndPayCanWaitAndAMinorIsToldSo() {
        // With these values, the test expects prompts at login and at pay that can both be put off
        // with the left button.
        server.config.put("loginFcm", 2);
        server.config.put("payFcm", 1);
        login("tom01", "pwd123");
        waitForText("稍后认证");
        click("ht_common_tip_left_btn");
        assertFalse(shown("稍后认证"));
        // Putting the prompt off keeps the player logged in.
        assertTrue(HtSdk.getInstance().isLogin(activity));

        click("tv_pay");
        waitForText("稍后认证");
        // The pay dialog does not open while the prompt is up.
        assertFalse(isShown("ht_pay_confirm"));
        click("ht_common_tip_left_btn");

        click("btn_fcm");
        verify("李四", MINOR_ID);
        waitForToast("你好，未成年人");
        waitForText("恭喜您，实名认证成功！");
    }

    @Test
    public void forcedPromptLogsOutOrSendsAVerifiedMinorToTheJuvenileTips() {
        // With loginFcm set to 1, the prompt's left button logs out instead of putting off.
        server.config.put("loginFcm", 1);
        login("tom01", "pwd123");
        waitForText("退出账号");
        click("ht_common_tip_left_btn");
        waitForToast("注销成功");
        assertFalse(HtSdk.getInstance().isLogin(activity));

        login("tom01", "pwd123");
        waitForText("退出账号");
        click("ht_common_tip_right_btn");
        assertTrue(shown("提交认证"));
        // The form opened from this prompt has no close button, so it cannot be skipped.
        assertFalse(isShown("ht_close_img"));
        verify("李四", MINOR_ID);
        // Resolved from the SDK's string resources, so the check follows whatever the tip text is.
        String tips = activity.getString(activity.getResources().getIdentifier(
                "ht_juveniles_tips", "string", activity.getPackageName()));
        waitForText(tips);
        ShadowToast.reset();
        // After a minor verifies, the tip's right button logs out.
        click("ht_common_tip_right_btn");
        waitForToast("注销成功");
        assertFalse(HtSdk.getInstance().isLogin(activity));
    }

    @Test
    public void verifiedUsersMeetTheAgeCheckAtLogin() {
        server.config.put("loginFcm", 1);
        GameServer.Account adult = server.createAccount("adult1", "pwd123");
        // These accounts are already verified on the server, so login goes straight to the age
        // check.
        adult.fcm = true;
        adult.age = 30;
        GameServer.Account minor = server.createAccount("minor1", "pwd123");
        minor.fcm = true;
        minor.age = 15;
        login("adult1", "pwd123");
        // Gives any tip time to appear; none is expected for an adult.
        idleFor(1000);
        assertFalse(isShown("ht_common_tip_tv"));
        click("btn_logout");
        waitForToast("注销成功");

        login("minor1", "pwd123");
        // A verified minor gets a tip with only a confirm button, with no logout or verify choice.
        waitForText("确定");
        assertFalse(shown("退出账号"));
        assertFalse(shown("立即认证"));
    }

    @Test
    public void emptyOrBadFieldsKeepTheFormAndClosingItReportsNotVerified() {
        startAppAndInit();
        click("btn_fcm");
        // Without a login, the button only toasts.
        assertTrue(ShadowToast.showedToast("用户未登录！"));

        login("tom01", "pwd123");
        click("btn_fcm");
        click("ht_fcm_confirm");
        assertTrue(ShadowToast.showedToast("姓名或身份证id不能为空"));
        ShadowToast.reset();
        // A whitespace-only name counts as empty.
        verify("  ", ADULT_ID);
        assertTrue(ShadowToast.showedToast("姓名或身份证id不能为空"));
        // A malformed ID is rejected only after submit, so the toast is waited for, and the
        // account stays unverified.
        verify("张三", "12345");
        waitForToast("请输入正确的身份证号码");
        assertFalse(server.accounts.get("tom01").fcm);
        assertTrue(shown("提交认证"));
        click("ht_close_img");
        // Closing the form reports that the player is not verified.
        assertTrue(ShadowToast.showedToast("未实名认证"));
        assertFalse(shown("提交认证"));
    }
}
