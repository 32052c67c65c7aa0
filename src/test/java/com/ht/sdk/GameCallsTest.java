/*
 * Drives four calls the game makes into HtSdk: getUserInfo, submitRoleInfo, the exit dialog and
 * openPublicDialog. Each test does this through the demo activity and direct calls, then checks
 * the results on screen, in the GameServer's state and reports, or in AppLog's recorded events.
 * officialAccount fills the server config that the exit and public dialogs show, so tests call it
 * before startAppAndInit.
 */
package com.ht.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.applog.AppLog;
import com.ht.sdk.center.Config;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUserInfo;
import com.ht.sdk.interfaces.ExitListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 15, 16, 18, 19: submitRoleInfo, the exit dialog, getUserInfo and openPublicDialog. */
public class GameCallsTest extends JobTestBase {

    private List<String> reports(String path) {
        List<String> found = new ArrayList<>();
        // A synchronizedList must be locked by hand while it is iterated, because the server
        // thread adds reports while the test reads them.
        synchronized (server.reports) {
            // Reports are stored as "path {params}", so matching on path plus a space keeps a
            // longer path from matching.
            for (String r : server.reports) if (r.startsWith(path + " ")) found.add(r);
        }
        return found;
    }

    private void officialAccount() {
        server.config.put("wxgzhName", "欢乐游戏");
        // GameServer answers any path ending in .png with a random picture, so both picture URLs
        // load.
        server.config.put("wxgzhPic", Config.SERVER + "/gzh.png");
        server.config.put("logoutTips", "关注公众号领取礼包");
        server.config.put("logoutPic", Config.SERVER + "/exit.png");
    }

    @Test
    public void getUserInfoGivesTheLoggedInUserAndNullOtherwise() {
        startAppAndInit();
        click("btn_userinfo");
        // Before login, the demo's button only shows a toast.
        assertTrue(ShadowToast.showedToast("用户未登录！"));

        login("tom01", "pwd123");
        click("btn_userinfo");
        assertTrue(userName().startsWith("HtUserInfo{"));
        HtUserInfo info = HtSdk.getInstance().getUserInfo(activity);
        assertEquals(server.accounts.get("tom01").uid, info.getUserID());
        assertEquals("tom01", info.getUserName());
        assertTrue(server.sessions.containsKey(info.getUserToken()));
        // createAccount leaves phone empty and fcm false, so the server sends bindPhone and fcm as
        // "0".
        assertFalse(info.isBindPhone());
        assertFalse(info.isFcm());

        click("btn_logout");
        waitForToast("注销成功");
        assertNull(HtSdk.getInstance().getUserInfo(activity));
    }

    @Test
    public void roleIsSentToTheServerAndTheAdReportOnlyWhenLoggedIn() {
        startAppAndInit();
        click("btn_createRole");
        login("tom01", "pwd123");
        click("btn_createRole");
        // Reports arrive on the server thread, so the test waits rather than reading at once.
        waitUntil("role report", () -> !reports("/sdk/role").isEmpty());
        String r = reports("/sdk/role").get(0);
        // Only one report arrives, so the createRole click made before login sent nothing to the
        // server.
        assertEquals(1, reports("/sdk/role").size());
        assertTrue(r, r.contains("uid=" + server.accounts.get("tom01").uid));
        assertTrue(r, r.contains("123456789") && r.contains("角色名名称"));

        // AppLog keeps its events in a static list, so the test reads them by offset from the
        // count before its own calls.
        int events = AppLog.getEvents().size();
        HtRoleInfo role = new HtRoleInfo();
        role.setRoleID("r42");
        role.setReportType(2);
        HtSdk.getInstance().submitRoleInfo(activity, role);
        role.setReportType(4);
        role.setRoleLevel(7);
        HtSdk.getInstance().submitRoleInfo(activity, role);
        List<String> ev = AppLog.getEvents();
        assertEquals("create_gamerole roleId=r42", ev.get(events));
        // Report type 2 records create_gamerole and type 4 records update_level with the role's
        // level.
        assertEquals("update_level level=7", ev.get(events + 1));
    }

    @Test
    public void backKeyShowsTheExitDialogWithTheOfficialAccount() {
        officialAccount();
        startAppAndInit();
        // The key is passed to the activity directly, and idle() then runs the posted work so the
        // dialog appears.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        waitForText("公众号：欢乐游戏");
        assertTrue(screenText().contains("关注公众号领取礼包"));
        waitUntil("picture", () -> ((ImageView) view("ht_exit_gzh_img")).getDrawable() != null);
        click("ht_exit_gzh_ly");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the official-account row copies its name to the clipboard.
        assertEquals("欢乐游戏", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click("ht_exit_cencal");
        assertFalse(isShown("ht_exit_sure"));
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());

        // The listener appends each callback here, so the string shows which callback ran and how
        // many times.
        final StringBuilder said = new StringBuilder();
        ExitListener listener = new ExitListener() {
            @Override
            public void onSuccess() {
                said.append("success ");
            }

            @Override
            public void onCancel() {
                said.append("cancel ");
            }
        };
        HtSdk.getInstance().exit(activity, listener);
        idle();
        click("ht_exit_cencal");
        assertEquals("cancel ", said.toString());
        said.setLength(0);
        HtSdk.getInstance().exit(activity, listener);
        idle();
        click("ht_exit_sure");
        assertEquals("success ", said.toString());
        assertFalse(isShown("ht_exit_sure"));
        said.setLength(0);
        HtSdk.getInstance().exit(activity, listener);
        idle();
        View dialog = view("ht_exit_sure").getRootView();
        // Both down and up are dispatched, because an Android Dialog acts on back at key up; the
        // back key counts as cancel.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("cancel ", said.toString());
        assertFalse(isShown("ht_exit_sure"));
    }

    @Test
    public void exitDialogWithoutAnOfficialAccountAsksPlainly() {
        startAppAndInit();
        // A null listener is passed, and the dialog still shows.
        HtSdk.getInstance().exit(activity, null);
        idle();
        waitForText("确定要退出游戏吗？");
        // Without wxgzhName in the config, the official-account row stays hidden.
        assertFalse(isShown("ht_exit_gzh_ly"));
    }

    @Test
    public void publicDialogShowsTheConfigNameAndPicture() {
        officialAccount();
        startAppAndInit();
        HtSdk.getInstance().openPublicDialog();
        idle();
        waitForText("公众号：欢乐游戏");
        waitUntil("picture", () -> ((ImageView) view("ht_gzh_img")).getDrawable() != null);
        click("ht_close_img");
        assertFalse(isShown("ht_gzh_img"));
    }

    @Test
    public void publicDialogWithoutConfigSaysSo() {
        startAppAndInit();
        HtSdk.getInstance().openPublicDialog();
        idle();
        // With no official-account config, this message is shown instead of a picture.
        waitForText("暂无公众号信息");
        assertFalse(isShown("ht_gzh_img"));
    }
}
