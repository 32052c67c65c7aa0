/*
 * Drives the pay flow end to end. A logged-in player taps the demo's pay button and confirms in
 * the SDK pay dialog, and the channel WebPayActivity is then built from the intent that was
 * started. Helpers install pay apps in the shadow package manager, wrap the game callback to
 * record onPayResult, and simulate a trip to the pay app and back, after which the SDK queries the
 * order. Tests check the orders GameServer holds, the toasts shown, and that
 * SdkCenter.isGetOrderIng is cleared after each outcome so the next pay is accepted.
 */
package com.ht.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.activity.WebPayActivity;
import com.ht.sdk.center.Config;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.stub.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Job 13: pay through the demo's pay button, the SDK's pay dialog and its channel page. */
public class PayTest extends JobTestBase {

    @Test
    public void payButtonOrdersOpensChannelAndReportsPaid() {
        login("payer01", "pwd123");
        // Wrapped before any pay, so every onPayResult in this test lands in the list.
        List<String> results = payResults();
        // The dialog's default channel needs this package installed, or no order is placed (see
        // payAppMustBeInstalledAndTheChosenOneIsUsed).
        install("com.tencent.mm");
        click("tv_pay");
        assertEquals("10", text("ht_pay_price"));
        click("ht_pay_confirm");
        WebPayActivity web = channelPage("wx");
        GameServer.Order order = server.orders.get(server.lastOrderId());
        assertEquals("WXPAY-APP", order.payType);
        // Marked paid on the server before the return from the pay app, so the first order query
        // already finds it paid.
        server.markPaid(order.orderid);
        returnFromPayApp(web, "weixin://wap/pay?prepayid=1");
        waitUntil("paid", () -> toasts().equals(asList("支付成功", "支付成功")));
        assertFalse(SdkCenter.isGetOrderIng);
        // The game hears the paid order once, as code 3001 followed by its id.
        assertEquals(asList("3001 " + order.orderid), results);
    }

    @Test
    public void leavingThePayPageReportsTheOrderUnpaidAndFreesPay() {
        login("payer07", "pwd123");
        install("com.tencent.mm");
        click("tv_pay");
        click("ht_pay_confirm");
        WebPayActivity web = channelPage("wx");
        // With checkActivities on, starting an activity that no app can handle fails, and the page
        // must survive that without finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // no app takes weixin:
        WebView page = web.findViewById(web.getResources().getIdentifier("ht_pay_web_wv", "id", web.getPackageName()));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=7"));
        assertFalse(web.isFinishing());
        ShadowToast.reset();
        // Leaving by back starts the order query: the unpaid toast comes first, and the failure
        // toast follows once the five-second idle lets the delayed second query run.
        web.onBackPressed();
        waitForToast("订单未支付");
        idleFor(5000);
        waitUntil("not paid", () -> toasts().equals(asList("订单未支付", "支付失败")));
        assertFalse(SdkCenter.isGetOrderIng);

        click("tv_pay");
        click("ht_pay_confirm");
        web = channelPage("wx");
        ShadowToast.reset();
        // Calling the bridge method directly. Unlike back, this path is expected to finish the
        // page.
        web.new JavascriptInterfaces(web).openImage(null);     // the page's own link
        waitForToast("订单未支付");
        idleFor(5000);
        waitUntil("not paid", () -> toasts().contains("支付失败"));
        assertTrue(web.isFinishing());
        assertFalse(SdkCenter.isGetOrderIng);
    }

    @Test
    public void unpaidOrderIsQueriedAgainAndReportedOnceForEachOrder() {
        login("payer02", "pwd123");
        List<String> results = payResults();
        install("com.tencent.mm");
        click("tv_pay");
        click("ht_pay_confirm");
        returnFromPayApp(channelPage("wx"), "weixin://wap/pay?prepayid=2");
        // Unpaid at the first query; isGetOrderIng stays set because another query is still
        // pending.
        waitUntil("not paid yet", () -> toasts().equals(asList("订单未支付")));
        assertTrue(SdkCenter.isGetOrderIng);
        String first = server.lastOrderId();
        server.markPaid(first);
        // Five seconds of looper time let the delayed query run, and it now finds the order paid.
        idleFor(5000);
        waitUntil("paid on retry", () -> toasts().equals(asList("订单未支付", "支付成功", "支付成功")));
        assertEquals(asList("3001 " + first), results);

        click("tv_pay");       // the next order is queried again as well
        click("ht_pay_confirm");
        returnFromPayApp(channelPage("wx"), "weixin://wap/pay?prepayid=3");
        waitUntil("not paid yet", () -> toasts().equals(asList("订单未支付")));
        idleFor(5000);
        waitUntil("not paid", () -> toasts().equals(asList("订单未支付", "支付失败")));
        assertFalse(SdkCenter.isGetOrderIng);
        // The order that stayed unpaid is reported as -3002 with an empty id, and the first order
        // is not reported again.
        assertEquals(asList("3001 " + first, "-3002 "), results);
    }

    @Test
    public void payAppMustBeInstalledAndTheChosenOneIsUsed() {
        login("payer03", "pwd123");
        click("tv_pay");
        click("ht_pay_confirm");
        // With no pay app installed, the dialog shows the tip and no order reaches the server.
        waitForText("未检测到微信客户端，请安装后重试");
        assertTrue(server.orders.isEmpty());
        install("com.eg.android.AlipayGphone");
        // Choosing the Alipay button makes the order use ALIPAY-APP and the channel page use the
        // alipay type.
        click("ht_pay_zfb");
        click("ht_pay_confirm");
        returnFromPayApp(channelPage("alipay"), "alipays://platformapi/startapp?appId=1");
        assertEquals("ALIPAY-APP", server.orders.get(server.lastOrderId()).payType);
        waitUntil("queried", () -> toasts().equals(asList("订单未支付")));
    }

    @Test
    public void orderOrPayAddressFailureReportsOrderFailedAndFreesPay() {
        // Sets payUrl to a path that the test expects to fail, giving the missing-interface toast
        // and then the order-failed toast.
        server.config.put("payUrl", Config.SERVER + "/paycenter/pay/gone");
        login("payer04", "pwd123");
        install("com.tencent.mm");
        click("tv_pay");
        ShadowToast.reset();
        click("ht_pay_confirm");
        waitUntil("no pay address", () -> toasts().equals(asList("接口不存在", "下单失败")));
        assertFalse(screenText().contains("支付中心"));
        // Dropping the server sessions makes the order request itself fail, which is the second
        // failure path.
        server.sessions.clear();
        ShadowToast.reset();
        click("tv_pay");
        click("ht_pay_confirm");
        waitUntil("no order", () -> toasts().equals(asList("下单失败", "下单失败")));
        assertFalse(screenText().contains("支付中心"));
        assertFalse(SdkCenter.isGetOrderIng);
    }

    @Test
    public void closingThePayDialogFreesTheNextPay() {
        login("payer05", "pwd123");
        click("tv_pay");
        ShadowToast.reset();
        // A second tap while the dialog is open is refused with a toast, since isGetOrderIng is
        // still set.
        click("tv_pay");
        assertEquals(asList("正在下单，请勿重复操作！"), toasts());
        // Closing the dialog clears the flag, so the next tap opens the dialog again.
        click("ht_close_img");
        assertFalse(screenText().contains("支付中心"));
        assertFalse(SdkCenter.isGetOrderIng);
        click("tv_pay");
        waitForText("支付中心");
    }

    @Test
    public void payNeedsLoginAndARealNameWhenTheGameAsks() {
        // With payFcm set to 1, the test expects pay to require real-name verification before the
        // pay dialog opens.
        server.config.put("payFcm", 1);
        startAppAndInit();
        ShadowToast.reset();
        click("tv_pay");
        assertEquals(asList("支付失败，用户未登录"), toasts());
        login("payer06", "pwd123");
        click("tv_pay");
        waitForText("立即认证");
        assertFalse(screenText().contains("支付中心"));
        // The tip's right button opens the real-name form.
        click("ht_common_tip_right_btn");
        type("ht_et_fcm_name", "张三");
        type("ht_et_fcm_number", "110101199001011234");
        click("ht_fcm_confirm");
        waitForToast("实名认证成功");
        click("tv_pay");
        waitForText("支付中心");
    }

    /** Records what the game hears in onPayResult, as "code orderId". */
    private List<String> payResults() {
        List<String> results = new ArrayList<>();
        HtSdkCallBack game = SdkCenter.getSdkCallBack();
        // Replaces the private static callback with a proxy that records onPayResult and then
        // forwards every call to the original, so the game still sees it.
        // SdkTestBase.restoreStatics resets the field before the next test.
        ReflectionHelpers.setStaticField(SdkCenter.class, "mSdkCallBack", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HtSdkCallBack.class}, (proxy, method, args) -> {
                    // args[0] is the code and args[1] the order id, giving for example "3001 "
                    // followed by the id.
                    if (method.getName().equals("onPayResult")) results.add(args[0] + " " + args[1]);
                    return method.invoke(game, args);
                }));
        return results;
    }

    private void install(String packageName) {
        // Only the package name is registered, which is what the SDK's installed-app check looks
        // for in these tests.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The channel page PayView started, built from its intent. */
    private WebPayActivity channelPage(String payType) {
        Intent[] started = new Intent[1];
        // Assigns inside the condition so the first started intent is kept, because
        // getNextStartedActivity removes it from the shadow queue.
        waitUntil("channel page", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(payType, started[0].getStringExtra("payType"));
        assertEquals(server.lastOrderId(), started[0].getStringExtra("orderId"));
        // setup runs create, start, postCreate, resume and visible, so the page has loaded its URL
        // when it is returned.
        return Robolectric.buildActivity(WebPayActivity.class, started[0]).setup().get();
    }

    /** The page sends the user to the pay app, which comes back; then the order is queried. */
    private void returnFromPayApp(WebPayActivity web, String appUrl) {
        WebView page = web.findViewById(web.getResources().getIdentifier("ht_pay_web_wv", "id", web.getPackageName()));
        // The loaded pay URL carries the latest order id.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains(server.lastOrderId()));
        // True means the page's WebViewClient handled the app scheme itself instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, appUrl));
        // The intent started for a result is kept so it can be handed back, and the next started
        // intent must carry the app URL as its data.
        Intent app = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(appUrl, shadowOf(web).getNextStartedActivity().getDataString());
        ShadowToast.reset();
        // Handing back RESULT_OK simulates the user returning from the pay app, which starts the
        // order query. The two-second idle lets its reply and toasts arrive.
        shadowOf(web).receiveResult(app, Activity.RESULT_OK, null);
        idleFor(2000);
    }

    /** Texts of the toasts shown since the last ShadowToast.reset(). */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toast text is read from the shadow's private field by reflection.
            texts.add(ReflectionHelpers.getField(shadowOf(t), "text"));
        }
        return texts;
    }
}
