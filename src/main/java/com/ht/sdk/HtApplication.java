/*
 * Runs once when the application process starts and sets up crash reporting, then the OAID
 * library, then ad reporting, in that order. Crash reports are uploaded only from the process
 * whose name matches the package name, which is read from the process's cmdline file. A second,
 * public helper finds the same name through ActivityManager instead.
 */
package com.ht.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ht.sdk.center.Config;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.OaidSdk;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HtApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logs.e("-----------Application onCreate() -------------");

        /***** Bugly相关初始化操作 Begin*****/
        //获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        //获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        //设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process, named exactly like the package, uploads reports, so a process
        // named <package>:push would not. A null name from a failed read also counts as the main
        // process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 设置渠道
        strategy.setAppChannel("重案组之虎");
        //设置版本名
        strategy.setAppVersion("1.0.1");
        //初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), Config.BUGLY_ID, false, strategy);

        /***** Bugly相关初始化操作 End*****/

        try {
            //初始化oaid
            OaidSdk.getInstance().initOaid(this);
            // initOaid's exceptions are caught and printed here, so ad reporting below is still
            // initialised.
            Logs.e("-----------oaid初始化 end -------------");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化广告上报
        AdSDK.getInstance().initInApplication(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    //获取进程号对应的进程名
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends with a NUL byte, and trim() strips it because it removes every
                // character up to U+0020 from both ends.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached when opening or reading the file throws; an empty file instead makes readLine
        // return null at the return above.
        return null;
    }

    /**
     * 获取PID对应的进程名
     *
     * @param context Context
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // If several entries share the pid, the last one wins; any exception, including a null
        // process list, leaves the result null.
        String currentProcName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    currentProcName = processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentProcName;
    }
}
