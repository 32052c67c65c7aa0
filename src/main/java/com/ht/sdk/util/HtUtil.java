/*
 * Static helpers: a runtime permission check, customer-service contacts from the game config held
 * by SdkCenter, device-info collection, screen size and screenshots. The contact lookups return ""
 * when no game config has been loaded. takeScreenShot builds a millisecond-timestamped PNG path in
 * an app-named folder on external storage, or in the cache directory when storage is not mounted.
 * It captures the screen into that file and broadcasts a media-scan intent.
 */
package com.ht.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.common.Falcon;
import com.ht.sdk.util.common.SystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HtUtil {

    /**
     * Below API 23 permissions are granted at install time, so it returns true. Otherwise it
     * checks against the application context.
     */
    public static boolean checkSelfPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(
                activity.getApplicationContext(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPayCustomerPhone(){
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        if(gameConfig!=null){
            return gameConfig.getPayContacts();
        }else{
            return "";
        }
    }


    /**
     * Fills a new DeviceParameter from SystemUtil and OaidSdk on each call. uid is always "0"
     * here, and the network type is stored as text.
     */
    public static DeviceParameter getDeviceInfo(Context context){
        DeviceParameter deviceParameter = new DeviceParameter();
        deviceParameter.setImei(SystemUtil.getImei(context));
        deviceParameter.setUuid(SystemUtil.getAndroidId(context));
        deviceParameter.setModel(SystemUtil.getSystemModel());
        deviceParameter.setBrand(SystemUtil.getDeviceBrand());
        deviceParameter.setManufacturer(SystemUtil.getSystemProductor());
        deviceParameter.setDisplay(SystemUtil.getDisplay(context));
        deviceParameter.setNetwork(SystemUtil.getNetwordType(context)+"");
        deviceParameter.setNetWorkName(SystemUtil.getNetWorkName(context));
        deviceParameter.setIp(SystemUtil.getIPAddress(context));
        deviceParameter.setSystemversion(SystemUtil.getSystemVersion());
        deviceParameter.setSystemsdkversion(SystemUtil.getSystemSdkVersion()+"");
        deviceParameter.setEmulator(SystemUtil.notHasLightSensorManager(context));
        deviceParameter.setOaid(OaidSdk.getInstance().getOAID());
        deviceParameter.setUa(System.getProperty("http.agent"));
        deviceParameter.setUid("0");
        deviceParameter.setPhonenum(SystemUtil.getPhoneNum(context));
        return deviceParameter;
    }


    /**
     * Height comes from the resources' display metrics. Width, below, comes from the window's
     * default display and casts context to Activity, so a non-Activity context throws
     * ClassCastException there.
     */
    public static float getScreenHeight(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static float getScreenWidth(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * IllegalAccessException propagates only when the directory cannot be created. Capture and
     * broadcast failures are caught and logged.
     */
    public static void takeScreenShot(Activity activity) throws IllegalAccessException {
        File file = getscreenShotFile(activity);
        try {
            Falcon.takeScreenshot(activity, file);
            Uri uri = Uri.fromFile(file);
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        } catch (Exception e) {
            Log.e("hahaha", "截图失败了");
        }
    }

    static File getscreenShotFile(Activity activity) throws IllegalAccessException {
        File dirFile = getScreenshotsDirectory(activity);
        // Millisecond precision keeps the names of shots taken within the same second distinct.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.getDefault()).format(new Date());
        String screenshotName = timestamp + ".png";
        return new File(dirFile, screenshotName);
    }

    private static File getScreenshotsDirectory(Activity activity) throws IllegalAccessException {
        String appName = SystemUtil.getAppName(activity);
        String endPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            endPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            endPath = activity.getCacheDir().getPath();
        }
        File rootDir = new File(endPath, appName);
        // The exists check comes first, so an existing folder is not an error; mkdirs also creates
        // any missing parents.
        if (!rootDir.exists() && !rootDir.mkdirs()) {
            throw new IllegalAccessException("Unable to create screenshot directory " + rootDir.getAbsolutePath());
        }
        return rootDir;
    }

    public static String getKFqq(){
        GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
        if(gameConfig!=null
                && gameConfig.getGameCustomerList()!=null){
            // The first customer whose type is "qq" wins. Each customer's type must be non-null,
            // or equals throws.
            for (Customer customer : gameConfig.getGameCustomerList()){
                if(customer.getType().equals("qq")){
                    return customer.getValue();
                }
            }
        }
        return "";
    }

}
