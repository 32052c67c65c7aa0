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

    boolean floatWindowShown() {
        for (View root : windows()) if (root instanceof FloatWindowView && root.isShown()) return true;
        return false;
    }

    void waitLoggedIn(String uname) {
        waitUntil("login of " + uname, () -> userName().contains("userName='" + uname + "'")
                && !isShown("ht_login_child_ll") && floatWindowShown());
    }

    void tick(String idName) {
        if (!((CheckBox) view(idName)).isChecked()) click(idName);
    }

    /** The demo's login button, then the account page (a new player first gets registration). */
    void openAccountLogin() {
        click("btn_login");
        if (isShown("ht_regist_confirm_btn")) click("ht_login_child_back");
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
