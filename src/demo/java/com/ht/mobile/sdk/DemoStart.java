package com.ht.mobile.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ht.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo app's start in its host, Robolectric: the launch gate PermissonsActivity with both
 * permissions granted, on to MainActivity, against the game server stand-in on 127.0.0.1. It
 * prints what the screen shows and stops. Run: mvn -q test -Dtest=DemoStart
 */
public class DemoStart extends SdkTestBase {

    @Test
    public void start() {
        PermissonsActivity gate = Robolectric.buildActivity(PermissonsActivity.class).setup().get();
        Intent next = shadowOf(gate).getNextStartedActivity();
        System.out.println("== launch gate opened " + next.getComponent().getShortClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        waitUntil("init", () -> ShadowToast.showedToast("初始化成功") || screenText().contains("个人信息保护指引"));
        if (!ShadowToast.showedToast("初始化成功")) {
            print();
            System.out.println("== tap 同意");
            click("ht_privacy_tv_confirm");
            waitForToast("初始化成功");
        }
        print();
    }

    private void print() {
        System.out.println("== screen\n" + screenText());
        System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
    }
}
