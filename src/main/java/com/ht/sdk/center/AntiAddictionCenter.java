/*
 * Runs a periodic token check for minor accounts through a shared singleton. startHeartBeat does
 * nothing without a login. Otherwise it cancels any running timer and, only when the login's fcm
 * value is not "1" and age is under 18, starts a Timer that calls cycle after one second and then
 * every PERIOID seconds. cycle skips a round when the network is unavailable; otherwise it asks
 * LoginControl to check the current uid and token. The Timer is static, so stopCountDown ends it
 * for the whole process.
 */
package com.ht.sdk.center;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;

import java.util.Timer;
import java.util.TimerTask;

public class AntiAddictionCenter {
    public static final String Tag = "AntiAddiction";
    private static AntiAddictionCenter defaultInstance;
    private static Timer mTimer;
    /**
     * Period in seconds: 10 * 60 = 600, which becomes 600000 ms between checks.
     */
    public static  final int PERIOID = 10 * 60;

    public static AntiAddictionCenter getDefault(){
        if(defaultInstance == null ){
            synchronized (AntiAddictionCenter.class){
                if(defaultInstance == null){
                    defaultInstance = new AntiAddictionCenter();
                }
            }
        }
        return defaultInstance;
    }


    public void startHeartBeat(){
        if(SdkCenter.getInstance().getLoginInfo() == null){
            Logs.i("user has not login!");
            return ;
        }
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        // Cancelling first means repeated calls never leave two timers running.
        stopCountDown();
        if(!loginInfo.getFcm().equals("1")&&loginInfo.getAge()<18){
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cycle();
                }
            },1000, PERIOID*1000);
        }else{
            Logs.i("you are the adult! can start AntiAddiction task!");
        }
    }

    public void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void cycle() {
        if(!CommonUtil.isNetWorkAvailable(SdkCenter.getInstance().getContext())){
            Logs.i("当前网络状态差！！");
            return;
        }
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        LoginControl.getInstance().checkTokenFromServer(loginInfo.getUid(),loginInfo.getToken(),new HttpCallBack<LoginInfo>() {

            @Override
            public void fail(String msg) {
                Logs.i("-------心跳循环失败------------");

            }

            @Override
            public void success(LoginInfo loginInfo) {
                // A valid token keeps the periodic check running.
            }
        });
    }
}
