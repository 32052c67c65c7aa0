package com.ht.sdk.account;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ht.sdk.SdkTestBase;
import com.ht.sdk.floatview.FloatWindowView;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: they tap the login dialog and read the demo game's screen. */
abstract class AccountTestBase extends SdkTestBase {

    boolean shown(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        for (View root : windows()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return true;
        }
        return false;
    }

    /** What the game shows of the user it got with onLoginResult(2001, user). */
    String gameUser() {
        return ((TextView) activity.findViewById(com.xxzxy.gb.R.id.tv_username)).getText().toString();
    }

    boolean floatWindowShown() {
        for (View root : windows()) if (root instanceof FloatWindowView && root.isShown()) return true;
        return false;
    }

    void waitLoggedIn(String uname) {
        waitUntil("login of " + uname, () -> gameUser().contains("userName='" + uname + "'")
                && !shown("ht_login_child_ll") && floatWindowShown());
    }

    void tick(String idName) {
        if (!((CheckBox) view(idName)).isChecked()) click(idName);
    }

    /** The demo's login button, then the account page (a new player first gets registration). */
    void openAccountLogin() {
        click("btn_login");
        if (shown("ht_regist_confirm_btn")) click("ht_login_child_back");
    }

    void submitAccount(String uname, String pwd) {
        type("ht_account_login_account", uname);
        type("ht_account_login_password", pwd);
        tick("ht_login_agreement_cb");
        click("ht_login_confirm");
    }

    void login(String uname, String pwd) {
        openAccountLogin();
        submitAccount(uname, pwd);
        waitLoggedIn(uname);
    }

    void logout() {
        ShadowToast.reset();
        click("btn_logout");
        waitForToast("注销成功");
    }

    /** The heartbeat beats 1 s after a login; tests that end the session wait for it first. */
    void waitForFirstHeartbeat() {
        waitUntil("heartbeat", () -> ShadowLog.getLogsForTag("htsdk").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.equals("The account number is normal")));
    }
}
