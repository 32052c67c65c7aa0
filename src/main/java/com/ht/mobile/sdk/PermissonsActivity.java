/*
 * Builds a plain white full-screen page in code, hides the navigation bar, and hands the
 * permission check to PermissionsUtil with a listener that either opens MainActivity or closes
 * this page. The system's reply comes back through onRequestPermissionsResult to PermissionsUtil,
 * which reports the outcome through that listener. MainActivity runs its own check again with its
 * own list once it opens.
 */
package com.ht.mobile.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.util.Logs;

/**
 * Launch gate: a blank full-screen page that asks for the same two permissions. It moves on to
 * MainActivity only when both are granted.
 */
public class PermissonsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Kept equal to MainActivity's list; both screens check these two entries.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Outcome listener for the check started in onCreate; both branches finish this page.
     */
    PermissionsUtil.IPermissionsResult permissionsResult = new PermissionsUtil.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Logs.e("------ 权限通过 ------");
            //权限通过 跳转界面
            Intent intent = new Intent();
            intent.setClass(PermissonsActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing here keeps Back in MainActivity from returning to this empty page.
            finish();

        }

        @Override
        public void forbitPermissons() {
            Logs.e("------ 用户拒绝权限  ------");
            // A denial closes this screen without ever opening MainActivity.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; the fullscreen
        // flag is set in the same pre-content step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The page has no XML layout: one white LinearLayout filling the window is its only
        // content.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(params);
        setContentView(layout);
        // The check starts before the navigation bar is hidden, so the hiding below is applied
        // after the request is made.
        PermissionsUtil.getInstance().chekPermissions(this, permissions, permissionsResult);
        hideNavigationBar();
    }


    /**
     * Hides the navigation bar once, then keeps it hidden: HIDE_NAVIGATION alone is cleared by the
     * next user touch, and the listener answers each visibility change with the fuller flag set.
     */
    public void hideNavigationBar() {

        int usuallyOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(usuallyOptions);
        View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-hide the system bars whenever they reappear; sticky immersive mode from API 19 on
                int uiOptions = Build.VERSION.SDK_INT < 19
                        ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });

    }

    /**
     * Short toast using this page as context.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only PermissionsUtil gets the reply here; unlike MainActivity, nothing is forwarded to
        // HtSdk.
        PermissionsUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
