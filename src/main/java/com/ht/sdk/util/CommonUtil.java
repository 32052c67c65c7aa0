/*
 * Static helpers that read configuration from manifest meta-data, an assets config file and assets
 * properties files, plus network and installed-app checks. The assets config holds text of the
 * form agent-site: getAgentId takes the part before the first '-' and getSiteId the part after it.
 * For example, "12-345" gives agent 12 and site 345. getSiteId first asks AdSDK for a channel id,
 * so its result depends on AdSDK having been initialised. Most read failures return a default
 * value instead of throwing.
 */
package com.ht.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.ht.sdk.entity.HtParamKey;
import com.ht.sdk.report.AdSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CommonUtil {

    public static final String TAG = "CommonUtil";

    /**
     * Returns false when there is no active network at all.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Only an IOException gives the default of 100. Text without '-' makes indexOf return -1, and
     * substring then throws.
     */
    public static int getAgentId(Activity activity) {
        AssetManager assetManager = activity.getAssets();
        InputStream istr;
        try {
            istr = assetManager.open(HtParamKey.CONFIG_INI);
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();
            String temp = new String(buffer, "UTF-8");
            temp = temp.substring(0, temp.indexOf("-"));
            return Integer.parseInt(temp);
        } catch (IOException e) {
            return 100;
        }
    }

    /**
     * A non-empty numeric channel from AdSDK wins. A non-numeric channel throws inside the try, is
     * caught, and falls through to the assets file.
     */
    public static int getSiteId(Activity activity) {
        try{
            String toutiaoChannel = AdSDK.getInstance().getchannelId(activity);
            Logs.i("toutiaoChannel:"+toutiaoChannel);
            if(!TextUtils.isEmpty(toutiaoChannel)){
                return  Integer.parseInt(toutiaoChannel);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        AssetManager assetManager = activity.getAssets();
        InputStream istr;
        try {
            istr = assetManager.open(HtParamKey.CONFIG_INI);
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();
            String temp = new String(buffer, "UTF-8");
            // The trim lets a trailing newline pass, so "12-345\n" gives 345. Text with no '-'
            // gives index -1 + 1 = 0, so the whole text is parsed.
            temp = temp.substring(temp.indexOf("-") + 1, temp.length());
            return Integer.parseInt(temp.trim());
        } catch (IOException e) {
            return 1000;
        }
    }

    /**
     * Returns the whole asset decoded as UTF-8, or "" when the file cannot be opened or read.
     */
    public static String getConfigIni(Context context, String assetsinifile) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        try {
            istr = assetManager.open(assetsinifile);
            int size = istr.available();
            byte[] buffer = new byte[size];
            istr.read(buffer);
            istr.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            Logs.e(TAG, "get assets ini exception.");
            return "";
        }
    }

    /**
     * Returns trimmed key/value pairs. A missing or unreadable file gives an empty map, never
     * null.
     */
    public static Map<String, String> getAssetPropConfig(Context context,String assetsPropertiesFile) {
        Map<String, String> configMap = new HashMap<>();
        try {
            Properties props = new Properties();
            try (InputStream in = context.getAssets().open(assetsPropertiesFile)) {
                props.load(in);
            }
            // 一个Key对应一个Value
            Set<Map.Entry<Object, Object>> entrys = props.entrySet();
            for (Map.Entry<Object, Object> entry : entrys) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // Keys that differ only by surrounding spaces collapse into one entry, and
                // whichever entry is iterated first is kept.
                if (!configMap.containsKey(key)) {
                    configMap.put(key, value);
                }
            }
        } catch (Exception e) {
            Logs.i(TAG,"have not "+assetsPropertiesFile+".properties");
        }
        return configMap;
    }

    /**
     * Returns 0 when there is no meta-data, the key is missing, the value is not an int, or the
     * lookup throws.
     */
    public static int getIntFromMateData(Context context,String key) {
        int value = 0;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                value = bundle.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns "" when the lookup fails or there is no meta-data bundle. Because of the "" +
     * concatenation, a missing or non-string value (such as a numeric meta-data entry) becomes the
     * text "null".
     */
    public static
    String getStringFromMateData(Context ctx,String key) {
        String value = "";
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                value = "" + bundle.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    /**
     * 判断应用是否已安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // This is an exact, case-sensitive match on the full package name.
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
