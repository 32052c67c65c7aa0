/*
 * Checks how coupons behave in the SDK's pay dialog against the in-memory GameServer, using the
 * login, click and wait helpers inherited from JobTestBase. The first test chooses a coupon and
 * follows it into the order and the intent for the payment page. The second test checks that a
 * coupon counts only after it is chosen, and only for that opening of the dialog. The third test
 * checks that the game config can hide coupons.
 */
package com.ht.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.ht.stub.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 14: coupons chosen in the pay dialog (UserCenterTest opens the user center's list). */
public class CouponTest extends JobTestBase {

    @Test
    public void couponUsableForTheAmountIsChosenAndOrdered() {
        login("coupon01", "pwd123");
        // Index 1 is the second coupon createAccount adds: value 2, threshold 0.
        GameServer.Coupon noThreshold = server.accounts.get("coupon01").coupons.get(1);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Makes Robolectric's package manager report a package with this name as installed before
        // the pay dialog opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        click("tv_pay");
        click("ht_pay_coupon_ly");
        waitForText("无门槛优惠");
        // For 10, the 30-threshold coupon fails threshold > money in /sdk/coupon/pay, so only the
        // no-threshold one is listed.
        assertFalse(screenText().contains("满减优惠"));
        click("ht_item_coupon_use");
        assertEquals("8", text("ht_pay_price"));
        assertEquals("2", text("ht_pay_coupon_price"));
        click("ht_pay_confirm");
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda saves the one it polls in the
        // array; a lambda can only capture effectively final locals.
        waitUntil("channel page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Orders is a LinkedHashMap, so lastOrderId gives the most recently placed order.
        GameServer.Order order = server.orders.get(server.lastOrderId());
        assertEquals(noThreshold.couponMenberId, order.couponMenberId);
        // The order's payMoney is computed as max(0, 10 - 2) = 8.
        assertEquals(8, order.payMoney);
        assertEquals(noThreshold.couponMenberId, started[0].getIntExtra("couponMenberId", 0));
    }

    @Test
    public void couponAppliesOnlyOnceChosenAndOnlyToItsOwnPay() {
        login("coupon02", "pwd123");
        click("tv_pay");
        click("ht_pay_coupon_ly");
        waitForText("无门槛优惠");
        click("ht_center_back");
        assertEquals("10", text("ht_pay_price"));
        // One coupon is usable, because the 30-threshold coupon is filtered out for 10.
        assertEquals("1张可用>", text("ht_pay_coupon_num"));
        click("ht_pay_coupon_ly");
        waitForText("无门槛优惠");
        click("ht_item_coupon_use");
        assertEquals("8", text("ht_pay_price"));
        click("ht_close_img");
        click("tv_pay");
        assertEquals("10", text("ht_pay_price"));
        // After the dialog is closed and reopened, no coupon is applied.
        assertEquals("0", text("ht_pay_coupon_price"));
    }

    @Test
    public void gameConfigCanTurnCouponsOff() {
        // The server's default is 0; this test sets 1, which turns coupons off.
        server.config.put("isCoupon", 1);
        login("coupon03", "pwd123");
        click("tv_pay");
        waitForText("支付中心");
        assertFalse(screenText().contains("代金券抵扣"));
        click("ht_close_img");
        click("ht_img_floatwindows");
        waitForText("修改密码");
        assertFalse(screenText().contains("我的优惠券"));
    }

    private String text(String idName) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view(idName)).getText().toString();
    }
}
