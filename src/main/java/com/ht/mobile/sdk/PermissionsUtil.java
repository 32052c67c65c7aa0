package com.ht.mobile.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo's launch permission check. It asks with its own request code, so results of the
 * SDK's request (1024) are left alone.
 */
public class PermissionsUtil {

    public static final int REQUEST_CODE = 1000;

    private static PermissionsUtil mInstance;
    private IPermissionsResult mPermissionsResult;

    public static PermissionsUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsUtil();
        }
        return mInstance;
    }

    /**
     * Passes at once when all are granted, otherwise asks for the missing ones; the answer comes
     * through onRequestPermissionsResult.
     */
    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        // An empty result means the request was cancelled, which counts as a denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            mPermissionsResult.passPermissons();
        } else {
            mPermissionsResult.forbitPermissons();
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
