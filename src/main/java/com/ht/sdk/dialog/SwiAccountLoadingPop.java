/*
 * Full-screen, transparent popup that shows an account name with a switch button and counts down
 * after it appears. showPop displays it once near the top and starts a Timer whose task posts a
 * message every second to a main-looper Handler. The handler subtracts 1000 from duration. Once
 * duration drops below zero it stops the timer, dismisses the popup and calls timeOutLogin.
 * Pressing the button stops the timer first, then calls swiAccount and dismisses.
 */
package com.ht.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ht.sdk.interfaces.SwiAccountCallBack;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 切换账号提示弹窗，倒计时结束未切换则回调超时登录
 */
public class SwiAccountLoadingPop extends PopupWindow implements View.OnClickListener {
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Countdown in ms. The first tick fires at once: 2000→1000, then 0 after 1 s, then -1000 after
     * 2 s, which triggers the timeout. It is never reset, so a later showPop starts from the value
     * left here.
     */
    private long duration = 2000;
    private View mFloatLayout;
    private Button btn_swi_account;
    private Activity context;
    private TextView tv_loading_text;
    private String name = "";
    private SwiAccountCallBack swiAccountCallBack;
    private boolean isShowing = true;

    public SwiAccountLoadingPop(Activity context, String account) {
        super(context);
        this.context = context;
        name = account;
        initView();
    }

    /**
     * Callbacks go to whatever listener is set here; a null listener means the timeout and the
     * button only dismiss the popup.
     */
    public void setSwiAccountCallBack(String name, SwiAccountCallBack swiAccountCallBack) {
        this.name = name;
        this.swiAccountCallBack = swiAccountCallBack;
    }

    /**
     * Bound to the main looper so dismiss and the callbacks run on the UI thread, although the
     * TimerTask runs on the Timer's own thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Logs.i("startTimer", "startTimer" + duration);
            if (duration < 0) {
                stopTimer();
                if (context != null && isShowing) {
                    dismiss();
                }
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };

    /**
     * Nulls both references, so a second call, from the button or the timeout, does nothing.
     */
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(context).inflate(RUtil.getRInfo(context, "ht_swich_account_layout", "layout"), null, false);
        btn_swi_account = mFloatLayout.findViewById(RUtil.getRInfo(context, "ht_switch_bt", "id"));
        btn_swi_account.setVisibility(View.VISIBLE);
        btn_swi_account.setOnClickListener(this);
        tv_loading_text = mFloatLayout.findViewById(RUtil.getRInfo(context, "ht_switch_tv", "id"));
        // The label is filled once, from the name given to the constructor.
        tv_loading_text.setText("" + name);
        // Not focusable and not touchable outside, so the screen behind keeps input while the
        // popup covers it.
        setFocusable(false);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        // 透明背景
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    public void showPop() {
        // Prevents a second display from starting a second timer alongside the first.
        if (isShowing()) {
            return;
        }
        showAtLocation(mFloatLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, DisplayUtil.dip2px(context, 10));
        startTimer();
    }

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x1);
            }
        };
        // Zero delay and a 1000 ms period: the first message is posted immediately.
        mTimer.schedule(mTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        stopTimer();
        if (swiAccountCallBack != null) {
            swiAccountCallBack.swiAccount();
        }
        dismiss();
    }
}
