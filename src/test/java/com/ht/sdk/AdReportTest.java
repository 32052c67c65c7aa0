package com.ht.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.CheckBox;

import com.bytedance.applog.AppLog;
import com.ht.sdk.center.Config;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.util.OaidSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 21 and the app start it rests on: the HT_AD_TYPE toutiao build reports through the ad SDK
 * and to the server; HtApplication sets up crash reporting and the OAID.
 */
@org.robolectric.annotation.Config(application = AdReportTest.DeviceWithOaid.class)
public class AdReportTest extends JobTestBase {

    /** The app on a device that keeps an advertising id. */
    public static class DeviceWithOaid extends HtApplication {
        @Override
        public void onCreate() {
            Settings.Secure.putString(getContentResolver(), "advertising_id", "oaid-7f3a");
            super.onCreate();
        }
    }

    @After
    public void forgetOaid() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "advertising_id", "");
        OaidSdk.getInstance().initOaid(RuntimeEnvironment.getApplication());
    }

    private String report(String prefix) {
        synchronized (server.reports) {
            for (String r : server.reports) if (r.startsWith(prefix)) return r;
        }
        return null;
    }

    private int event(List<String> events, String prefix) {
        for (int i = 0; i < events.size(); i++) if (events.get(i).startsWith(prefix)) return i;
        return -1;
    }

    @Test
    public void registrationAndPaymentAreReportedToTheAdSdkAndTheServer() {
        int before = AppLog.getEvents().size();
        server.config.put("firstPage", 0);
        startAppAndInit();
        click("btn_login");
        type("ht_regist_account_et", "newbie01");
        type("ht_regist_pwd_et", "pwd123");
        ((CheckBox) view("ht_register_agreement_cb")).setChecked(true);
        click("ht_regist_confirm_btn");
        waitUntil("login", () -> userName().contains("newbie01"));
        waitUntil("reg report", () -> report("/sdk/adReport") != null);
        String reg = report("/sdk/adReport");
        assertTrue(reg, reg.contains("reg=1") && reg.contains("reportData=newbie01") && reg.contains("oaid=oaid-7f3a")
                && reg.contains("adId=1000") && reg.contains("agentId=100"));
        List<String> events = AppLog.getEvents().subList(before, AppLog.getEvents().size());
        assertTrue(events.toString(), event(events, "register method=account success=true") >= 0);

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
        click("tv_pay");
        waitUntil("pay page", () -> isShown("ht_pay_confirm"));
        click("ht_pay_confirm");
        waitUntil("pay channel", () -> shadowOf(activity).peekNextStartedActivity() != null);
        String orderId = shadowOf(activity).getNextStartedActivity().getStringExtra("orderId");
        server.reports.clear();
        server.markPaid(orderId);
        SdkCenter.getInstance().checkOrderPayResult(orderId);
        waitUntil("pay report", () -> report("/sdk/adReport") != null);
        assertTrue(report("/paycenter/pay/report").contains("orderNo=" + orderId));
        assertTrue(report("/sdk/adReport"), report("/sdk/adReport").contains("reportData=10100元宝"));
        events = AppLog.getEvents();
        assertTrue(events.get(event(events, "purchase")).contains("amount=10"));
    }

    @Test
    public void appStartSetsUpCrashReportAndOaidAndLoginIsReported() {
        int before = AppLog.getEvents().size();
        login("tom01", "pwd123");
        assertEquals(Config.BUGLY_ID, CrashReport.getAppID());
        assertEquals("重案组之虎", CrashReport.getAppChannel());
        assertEquals("oaid-7f3a", CrashReport.getDeviceID(activity));
        waitUntil("activation", () -> report("/sdk/activate") != null);
        assertTrue(report("/sdk/activate").contains("\"oaid\":\"oaid-7f3a\""));
        List<String> events = AppLog.getEvents().subList(before, AppLog.getEvents().size());
        assertEquals(0, event(events, "login method=loginbyaccount success=true"));
    }
}
