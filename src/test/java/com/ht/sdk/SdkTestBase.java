/*
 * Before each test, resets every non-final static of the app and SDK classes to the value captured
 * on first use. It then starts a fresh GameServer, points Config at it and grants the phone and
 * storage permissions; after each test it stops the heartbeat and the server. Tests start the demo
 * MainActivity and drive it by resource-id names, searched across all windows through
 * WindowManagerGlobal. They wait by idling the main looper while polling a condition, because
 * server replies come from other threads and are posted to the looper.
 */
package com.ht.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.mobile.sdk.MainActivity;
import com.ht.sdk.center.Config;
import com.ht.sdk.center.HeartBeatHelper;
import com.ht.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the demo app in Robolectric against the game server stand-in on 127.0.0.1, and reads and
 * taps its screens by the resource names the SDK itself uses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Snapshot of every non-final, non-synthetic static field of the scanned classes, taken on the
     * first test and reused after that.
     */
    private static Map<Field, Object> initialStatics;

    protected GameServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Must run before the server starts, or the snapshot would overwrite the Config.SERVER
        // assigned below.
        restoreStatics();
        server = new GameServer();
        Config.SERVER = server.start();
        // The heartbeat goes to the same local server.
        Config.HEARD_SERVER = Config.SERVER;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the SDK's permission checks pass; UpdateTest withdraws storage where
        // it needs to.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // The heartbeat helper is stopped before the server it sends to is shut down.
        HeartBeatHelper.getHerper().stop();
        server.stop();
    }

    /** The SDK keeps its state in statics; every test starts from their first values. */
    private static void restoreStatics() throws Exception {
        // The scan runs only once; later calls only write the saved values back.
        if (initialStatics == null) {
            initialStatics = new HashMap<>();
            // Class names come from the compiled main output under target/classes, relative to the
            // working directory.
            for (String name : classNames(new File("target/classes"), "")) {
                try {
                    // Initializing the class runs its static initializers, so the saved values are
                    // the first ones.
                    Class<?> c = Class.forName(name, true, SdkTestBase.class.getClassLoader());
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        // Only plain mutable statics are kept, because final fields cannot be set
                        // back.
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            initialStatics.put(f, f.get(null));
                        }
                    }
                } catch (Throwable ignored) {
                    // classes that cannot load outside their host are left alone
                }
            }
        }
        // Restores the references only: an object held by a static keeps whatever state the last
        // test gave it.
        for (Map.Entry<Field, Object> e : initialStatics.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    private static List<String> classNames(File dir, String pkg) {
        List<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory, so an absent
        // target/classes yields no classes.
        if (files == null) return names;
        for (File f : files) {
            if (f.isDirectory()) {
                String sub = pkg.isEmpty() ? f.getName() : pkg + "." + f.getName();
                // Descends only into com, and below it only into the com.ht and com.bytedance
                // trees.
                if (sub.equals("com") || sub.startsWith("com.ht") || sub.startsWith("com.bytedance")) {
                    names.addAll(classNames(f, sub));
                }
            } else if (f.getName().endsWith(".class") && !pkg.isEmpty()) {
                // Class files in the root have no package and are skipped. The six-character
                // .class suffix is dropped, so com/ht/sdk/HtSdk.class gives com.ht.sdk.HtSdk.
                names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
            }
        }
        return names;
    }

    /** Opens the demo's main screen and waits for the SDK init to report. */
    protected MainActivity startApp() {
        // setup drives the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected MainActivity startAppAndInit() {
        startApp();
        // Waiting on the init toast ensures the SDK has finished init before the test goes on.
        waitForToast("初始化成功");
        return activity;
    }

    protected void idle() {
        // Runs only the tasks that are due now on the paused main looper and does not advance its
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long ms) {
        // Advances the looper clock so delayed posts, such as the pay retry query, can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until network replies posted to it have made cond true. */
    protected void waitUntil(String what, BooleanSupplier cond) {
        // The limit is fifteen seconds of wall time because replies come from real server threads.
        // Each round idles the looper, checks the condition, then sleeps 10 ms to give those
        // threads time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; screen: " + screenText());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected void waitForText(String text) {
        waitUntil("text " + text, () -> screenText().contains(text));
    }

    /** Every window on screen, the activity's, dialogs', pop-ups' and the float window, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            // WindowManagerGlobal is hidden API, so it is reached by reflection; its mViews list
            // holds the root view of each attached window in the order added.
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field views = g.getDeclaredField("mViews");
            views.setAccessible(true);
            // Copied so callers iterate a snapshot even when windows are added or removed.
            return new ArrayList<>((List<View>) views.get(global));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The visible texts of all windows, one line each. */
    public static String screenText() {
        StringBuilder sb = new StringBuilder();
        for (View root : windows()) collectText(root, sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        // Skips a hidden view together with its whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectText(g.getChildAt(i), sb);
        }
    }

    /** The shown view with this resource name, searched from the newest window down, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(String idName) {
        // Names are resolved in the activity's package, where the SDK's ids must also be found.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> roots = windows();
        // Searching newest first picks the top window's view when an id appears in several
        // windows, such as a dialog over the activity.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // A match that is not shown is passed over and the search goes on in older windows.
            if (v != null && v.isShown()) return (T) v;
        }
        return null;
    }

    protected <T extends View> T view(String idName) {
        T v = find(idName);
        if (v == null) fail("no shown view " + idName + "; screen: " + screenText());
        return v;
    }

    /** Whether a view with this resource name is shown in any window. */
    protected boolean isShown(String idName) {
        return find(idName) != null;
    }

    protected void click(String idName) {
        view(idName).performClick();
        // Idles after the click so the handlers it posted have run.
        idle();
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    protected String userName() {
        // Reads the activity's own layout rather than all windows, because the name label is on
        // the demo screen.
        return ((TextView) activity.findViewById(activity.getResources()
                .getIdentifier("tv_username", "id", activity.getPackageName()))).getText().toString();
    }
}
