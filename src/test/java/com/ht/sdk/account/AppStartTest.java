/*
 * Covers app start. This covers the launch gate handing off to the demo game, the game's own
 * permission request with request code 1000, and the SDK's separate phone-permission request with
 * request code 1024. It also covers the privacy guide that holds init until consent, and a login
 * click while init is still waiting on the server. The sign that init has ended is its success
 * toast, and each test checks that toast is absent while init should still be waiting.
 */
package com.ht.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ht.mobile.sdk.MainActivity;
import com.ht.mobile.sdk.PermissonsActivity;
import com.ht.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Job 1: app start, the privacy guide, the SDK's own permission request and init. */
public class AppStartTest extends SdkTestBase {

    @Test
    public void launchGateOpensTheGameWhichInitsAndReportsActivation() {
        // The gate must start MainActivity and finish itself within setup.
        PermissonsActivity gate = Robolectric.buildActivity(PermissonsActivity.class).setup().get();
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // MainActivity is built from the gate's own intent, so the game starts as the gate
        // launched it.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        waitForToast("初始化成功");
        assertFalse(screenText().contains("个人信息保护指引"));
        // Activation is reported to the server after init, so the test waits for the report path
        // to appear.
        waitUntil("activation report", () -> server.reports.toString().contains("/sdk/activate"));
    }

    @Test
    public void gameAsksForMissingPermissionsAndInitsOnlyOnceGranted() throws Exception {
        String[] both = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denying both permissions makes the game ask for them itself, with request code 1000.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(both);
        startApp();
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        // With even one of the two denied, the game finishes and init must never run.
        activity.onRequestPermissionsResult(1000, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // The sleep and the idle give any background init time to post its toast before the
        // assertion checks that none came.
        Thread.sleep(300);
        idle();
        assertFalse(ShadowToast.showedToast("初始化成功"));

        startApp();
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both);
        // new int[2] holds two zeros, and PERMISSION_GRANTED is 0, so this answers that both
        // permissions were granted.
        activity.onRequestPermissionsResult(1000, both, new int[2]);
        waitForToast("初始化成功");
    }

    @Test
    public void loginBeforeInitHasEndedIsRefusedAndOpensNothing() {
        // While the test holds the server's lock, the config reply cannot arrive, so init has not
        // ended. The refusal must show before the lock is released.
        synchronized (server) { // the game config is not answered yet
            startApp();
            click("btn_login");
        }
        assertTrue(ShadowToast.showedToast("登录失败"));
        assertFalse(isShown("ht_login_confirm"));
    }

    @Test
    public void privacyGuideWaitsForConsentAndRemembersIt() {
        // This config value makes the privacy guide show on start.
        server.config.put("showPermissionView", 0);
        startApp();
        waitForText("个人信息保护指引");

        click("ht_privacy_tv_cancel");                  // 不同意
        assertTrue(screenText().contains("温馨提示"));
        assertTrue(screenText().contains("取消授权"));
        click("ht_privacy_tv_confirm");                 // 我再想想
        assertTrue(screenText().contains("个人信息保护指引"));
        assertFalse(ShadowToast.showedToast("初始化成功"));

        click("ht_privacy_tv_confirm");                 // 同意
        waitForToast("初始化成功");

        // A fresh start after consent must skip the guide, so the consent was stored.
        controller.pause().stop().destroy();
        ShadowToast.reset();
        startAppAndInit();
        assertFalse(screenText().contains("个人信息保护指引"));
    }

    @Test
    public void withoutThePhonePermissionInitWaitsForTheSdksOwnRequest() {
        // the phone permission is withdrawn after the demo's own gate has let init start
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.start().resume().visible();
        waitUntil("SDK permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1024 is the SDK's own request code, distinct from the demo's 1000.
        assertEquals(1024, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // A full second of idling must not end init while the request is unanswered.
        idleFor(1000);
        assertFalse(ShadowToast.showedToast("初始化成功"));

        int[] denied = new int[request.requestedPermissions.length];       // a refusal too lets init end
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(1024, request.requestedPermissions, denied);
        waitForToast("初始化成功");
        // The SDK stores when it last asked, so the prefs time must now be positive.
        assertTrue(activity.getSharedPreferences("htsdk.xml", 0).getLong("lastApplyPermissionTime", 0) > 0);
    }
}
