/*
 * Tests the version check made at init and the update dialog it shows, driven by the server's
 * update map. The optional dialog can be put off; the forced one downloads the package and starts
 * the installer. Failures leave the player able to log in or the retry button enabled, and a
 * missing storage permission sends the user to the app's settings first. A @Before offers a newer
 * version than the app's own, unless a test overrides it.
 */
package com.ht.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.ht.sdk.util.UpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 2: the update check at init and the update dialog. */
public class UpdateTest extends JobTestBase {

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Before
    public void newerVersion() {
        // Runs after the superclass setup, so server already exists.
        server.update.put("newVersion", "1.0.1");
    }

    @Test
    public void theAppsOwnVersionGetsNoUpdate() {
        server.update.put("updateType", 2);
        // The app's own version gets no dialog, even with the forced type.
        server.update.put("newVersion", "1.0.0");
        startAppAndInit();
        assertFalse(screenText().contains("版本已更新"));
    }

    @Test
    public void failedUpdateCheckStillLetsThePlayerIn() {
        // A non-numeric type makes the check fail; init and login must still go through.
        server.update.put("updateType", "unreadable");
        login("tom01", "pwd123");
        assertFalse(screenText().contains("版本已更新"));
    }

    @Test
    public void optionalUpdateCanWaitAndTheSessionThenPlaysAndPays() {
        server.update.put("updateType", 1);
        startApp();
        waitForText("版本已更新，请下载最新版本");
        click("ht_update_later");
        // Putting the update off closes the dialog.
        assertFalse(isShown("ht_update_now"));
        login("tom01", "pwd123");
        click("tv_pay");
        waitUntil("pay page", () -> isShown("ht_pay_confirm"));
        assertFalse(ShadowToast.showedToast("支付失败，用户未登录"));
        assertFalse(ShadowToast.showedToast("登录失败"));
    }

    @Test
    public void forcedUpdateDownloadsThePackageAndInstallsIt() {
        server.update.put("updateType", 2);
        startApp();
        waitForText("版本已更新，请下载最新版本");
        // The forced dialog has no later button.
        assertFalse(isShown("ht_update_later"));
        click("ht_update_now");
        // The button text changes once the download finishes.
        waitUntil("download", () -> text("ht_update_now").equals("立即安装"));
        File apk = new File(UpdateUtil.getApkFileAbPath());
        // The file on disk must be exactly the 32 KiB that the server is expected to serve.
        assertEquals(32 * 1024, apk.length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(apk.getName()));
        // With a forced update, init does not complete, so pay is refused as not logged in.
        assertFalse(ShadowToast.showedToast("初始化成功"));
        click("tv_pay");
        assertTrue(ShadowToast.showedToast("支付失败，用户未登录"));
    }

    @Test
    public void failedDownloadSaysSo() {
        server.update.put("updateType", 2);
        // An empty download URL makes the download fail.
        server.update.put("newVersionUrl", "");
        startApp();
        waitForText("版本已更新，请下载最新版本");
        click("ht_update_now");
        waitForText("更新失败，请检查网络配置~");
        assertTrue(view("ht_update_now").isEnabled());      // the user can try again
    }

    @Test
    public void recreatedActivityShowsOneUpdateDialogAgain() {
        server.update.put("updateType", 2);
        startApp();
        waitForText("版本已更新，请下载最新版本");
        activity = controller.recreate().get();
        waitForText("版本已更新，请下载最新版本");
        // Counts occurrences of the button text. split with limit -1 keeps trailing empty parts,
        // so n occurrences give n+1 parts; one dialog gives 2 parts, a count of 1.
        assertEquals(1, screenText().split("立即更新", -1).length - 1);
    }

    @Test
    public void withoutStorageTheDialogSendsToSettingsFirst() {
        server.update.put("updateType", 1);
        synchronized (server) { // the stand-in answers nothing until the permission is gone
            startApp();
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        waitForText("版本已更新，需要手机读写权限方可更新~");
        click("ht_update_now");
        // peek leaves the intent in the queue; it is handed back below as if the user returned
        // from settings.
        Intent settings = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        // Once storage is granted and the settings screen returns, the dialog shows its normal
        // update button again.
        assertEquals("立即更新", text("ht_update_now"));
    }
}
