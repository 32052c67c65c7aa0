/*
 * Sets up tests that log in through the demo's login button and the SDK account form, with the
 * server told to open the account page first.
 */
package com.ht.sdk;

import android.widget.CheckBox;

import org.junit.Before;

/** Logs in through the demo's login button and the SDK's account page. */
public abstract class JobTestBase extends SdkTestBase {

    @Before
    public void accountPageFirst() {
        // JUnit runs the superclass @Before methods first, so server already exists when this
        // runs.
        server.config.put("firstPage", 2);
    }

    protected void login(String uname, String pwd) {
        if (!server.accounts.containsKey(uname)) server.createAccount(uname, pwd);
        if (activity == null) startAppAndInit();
        if (!isShown("ht_account_login_account")) click("btn_login");
        type("ht_account_login_account", uname);
        type("ht_account_login_password", pwd);
        ((CheckBox) view("ht_login_agreement_cb")).setChecked(true);
        click("ht_login_confirm");
        // Waits for both the shown name and the SDK's own login flag, so the login reply has been
        // fully handled.
        waitUntil("login of " + uname, () -> userName().contains("userName='" + uname + "'")
                && HtSdk.getInstance().isLogin(activity));
    }
}
