/*
 * Keeps a repeating server check of the logged-in user and forces a logout when the check fails.
 * The period comes from the game config's heart time when the instance is built, falling back to
 * 15 * 60 = 900 seconds if reading it throws. start cancels any earlier timer, then calls
 * checkUser after one second and again every PERIOID seconds. checkUser skips the round when there
 * is no login; otherwise it sends uid and token to LoginControl.checkHeartBeat and passes any
 * failure message to fouceLogout.
 */
package com.ht.sdk.center;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Logs;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatHelper {

    private static HeartBeatHelper herper;
    private static Timer mHeartTimer;
    private static int PERIOID = 15*60;

    public HeartBeatHelper() {
        try {
            PERIOID = SdkCenter.getInstance().getGameConfig().getHeartTime();
            Logs.i("PERIOID:"+PERIOID);
        }catch (Exception e) {
            PERIOID = 15*60;
        }
    }

    /**
     * Creation is locked on the class, so concurrent first calls share one instance, and the
     * period is fixed when that instance is built.
     */
    public static HeartBeatHelper getHerper() {
        synchronized (HeartBeatHelper.class) {
            if (herper == null) {
                herper = new HeartBeatHelper();
            }
        }
        return herper;
    }

    public void start() {
        stop();
        mHeartTimer = new Timer();
        mHeartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logs.i("1s后心跳开始，心跳频率：" + PERIOID);
                checkUser();
            }
        }, 1000, PERIOID * 1000);

    }

    public void stop() {
        if (mHeartTimer != null) {
            mHeartTimer.cancel();
            mHeartTimer = null;
        }
    }

    //查档检测使用者登录
    private void checkUser() {
        LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        if (loginInfo == null){
            return ;
        }
        LoginControl.getInstance().checkHeartBeat(loginInfo.getUid(),
                loginInfo.getToken(),
                new HttpCallBack<LoginInfo>() {

                    @Override
                    public void fail(String msg) {
                        SdkCenter.getInstance().fouceLogout(msg);
                    }

                    @Override
                    public void success(LoginInfo result) {
                        Logs.i("The account number is normal");
                    }
                });
    }

}
