/*
 * Drives the float window that appears after login and the user center it opens, checking each
 * center page against the stub game server's account records. The first test walks one account
 * through phone binding, password change, real-name check, coupons and logout. It then signs in
 * again with the new password. The customer-service tests switch the server's online URL and
 * customer list to reach each of three outcomes. The last test feeds bad input to the password and
 * phone pages and checks that the server account stays unchanged.
 */
package com.ht.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ht.sdk.activity.CommonActivity;
import com.ht.stub.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Map;

/** Job 20: the float window after login and the user center it opens. */
public class UserCenterTest extends JobTestBase {

    /**
     * Waits for the center's current-account label, because the center builds its page after the
     * click returns.
     */
    private void openCenter() {
        click("ht_img_floatwindows");
        waitForText("当前账号");
    }

    /**
     * Searches every window root for the float icon's resource id, so the result is true while any
     * window still holds the icon.
     */
    private boolean floatWindowShown() {
        for (View w : windows()) if (w.findViewById(activity.getResources().getIdentifier(
                "ht_img_floatwindows", "id", activity.getPackageName())) != null) return true;
        return false;
    }

    @Test
    public void floatIconOpensTheCenterWhosePagesDoTheirWork() {
        login("tom01", "pwd123");
        // Keeps the server's live record for tom01, so each later assertion sees what the matching
        // page changed on the server.
        GameServer.Account a = server.accounts.get("tom01");
        openCenter();
        assertTrue(screenText().contains("tom01"));

        click("ht_center_bind_ly");
        type("ht_binding_phone_number_et", "13800000001");
        click("ht_binding_get_code_btn");
        // The code is sent by a server reply, not at once, so reading smsCode before it exists
        // would type a null into the field.
        waitUntil("sms", () -> server.smsCode("13800000001") != null);
        type("ht_binding_phone_code_et", server.smsCode("13800000001"));
        click("ht_binding_confirm_btn");
        waitForToast("绑定成功");
        assertEquals("13800000001", a.phone);

        // The password page needs a bound phone, which is why binding runs first in this test.
        click("ht_center_password_ly");
        type("ht_change_oldpwd_et", "pwd123");
        type("ht_changepwd_newpwd_et", "new456");
        type("ht_changepwd_again_et", "new456");
        click("ht_changepwd_confirm");
        waitForToast("密码修改成功");
        assertEquals("new456", a.pwd);

        click("ht_center_fcm_ly");
        type("ht_et_fcm_name", "张三");
        type("ht_et_fcm_number", "110101199001011234");
        click("ht_fcm_confirm");
        waitForToast("实名认证成功");
        assertTrue(a.fcm);

        click("ht_center_coupon_ly");
        waitForText("满减优惠");
        // The coupon page must list exactly the two coupons that the stub server's data gives
        // tom01.
        assertEquals(2, ((ListView) view("ht_coupon_center_lv")).getAdapter().getCount());
        click("ht_center_back");

        // After logout, the SDK's login flag, the float icon and the center's page must all be
        // gone.
        click("ht_center_logout_ly");
        waitForToast("注销成功");
        assertFalse(HtSdk.getInstance().isLogin(activity));
        assertFalse(floatWindowShown());
        assertFalse(screenText().contains("当前账号"));

        // Signing in again with new456, and not pwd123, proves the password page changed the
        // account the server checks.
        controller.pause().stop().destroy();      // the game makes its screen anew
        activity = null;
        login("tom01", "new456");
        openCenter();
        assertTrue(screenText().contains("tom01"));
    }

    @Test
    public void customerServiceOpensTheOnlinePageElseCopiesTheConfigQq() {
        // Port 1 on the loopback host serves nothing, but only the URL handed to the page is
        // checked.
        server.onlineCustomerUrl = "http://127.0.0.1:1/kf";
        login("tom01", "pwd123");
        openCenter();
        click("ht_center_customer_ly");
        // peek leaves the intent queued, so the next line can take it, and the assertNull at the
        // end sees only later starts.
        waitUntil("online page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/kf", page.getStringExtra("ht_url"));
        // Building the page from the captured intent checks that CommonActivity really loads its
        // ht_url extra into its WebView.
        CommonActivity web = Robolectric.buildActivity(CommonActivity.class, page).setup().get();
        WebView wv = web.findViewById(web.getResources().getIdentifier("ht_pay_web_wv", "id", web.getPackageName()));
        assertEquals("http://127.0.0.1:1/kf", shadowOf(wv).getLastLoadedUrl());
        web.finish();

        // An empty online URL makes the same click fall back to copying the QQ number from the
        // game config.
        server.onlineCustomerUrl = "";
        click("ht_center_customer_ly");
        waitForToast("客服qq已复制到粘贴板");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied number must match the QQ entry the stub config supplies.
        assertEquals("800012345", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void centerWithoutAnyQqSaysServiceIsComing() {
        // An empty customer list leaves neither an online page nor a QQ to copy, which leads to
        // the third reply.
        server.config.put("gameCustomerList", new ArrayList<Map<String, String>>());
        login("tom01", "pwd123");
        openCenter();
        click("ht_center_customer_ly");
        waitForToast("客服正在赶来中...");
    }

    @Test
    public void passwordAndPhonePagesStopBadInput() {
        login("tom01", "pwd123");
        openCenter();
        click("ht_center_password_ly");
        // tom01 has no phone yet, so the password page is refused before it opens.
        waitForToast("修改密码，请先绑定手机");

        click("ht_center_bind_ly");
        type("ht_binding_phone_number_et", "1380000");
        click("ht_binding_get_code_btn");
        // A seven-digit number is refused on the device, so no code request reaches the server and
        // smsCodes stays empty.
        waitForToast("请输入正确的手机号码");
        assertTrue(server.smsCodes.isEmpty());
        // The phone is bound on the server directly, then the account logs out and in again before
        // the pages are retried.
        server.accounts.get("tom01").phone = "13800000001";
        click("ht_close_img");
        click("btn_logout");
        waitForToast("注销成功");
        login("tom01", "pwd123");
        openCenter();
        click("ht_center_bind_ly");
        waitForToast("你已经绑定了手机");
        click("ht_center_password_ly");
        type("ht_change_oldpwd_et", "pwd123");
        type("ht_changepwd_newpwd_et", "new456");
        type("ht_changepwd_again_et", "new457");
        click("ht_changepwd_confirm");
        waitForToast("您输入的新密码不一致");
        // Only the old password is now wrong, since both new fields match again, so the refusal
        // can only come from the server's old-password check.
        type("ht_change_oldpwd_et", "wrong1");
        type("ht_changepwd_again_et", "new456");
        click("ht_changepwd_confirm");
        waitForToast("原密码错误");
        // Neither refusal may change the stored password.
        assertEquals("pwd123", server.accounts.get("tom01").pwd);
    }
}
