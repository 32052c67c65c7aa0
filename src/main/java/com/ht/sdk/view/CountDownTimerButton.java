/*
 * Button that disables itself and counts down in whole seconds after a click, once counting is
 * turned on through setSatrt. A Timer thread fires every second and only posts a message, and the
 * Handler then changes the text and enabled state. The Handler stops the timer once the remaining
 * time drops below zero. Listeners set by callers are kept apart, so they still run before the
 * countdown check.
 */
package com.ht.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerButton extends Button implements View.OnClickListener {

    /**
     * 计时器
     */
    private Timer mTimer;

    /**
     * 计时器每秒执行的任务
     */
    private TimerTask mTask;

    /**
     * 计时器持续时间以毫秒为单位。
     * 默认60秒
     */
    private long duration = 60 * 1000;

    /**
     * 计时过程中剩余的时间
     */
    private long temp_duration;

    /**
     * 计时前和计时中的按钮文本
     */
    private String clickBeffor = "获取验证码";
    private String clickAfter = "秒";

    /**
     * 点击时是否开始计时
     */
    private boolean isStart = false;

    /**
     * This button's listener associated by user.
     */
    private OnClickListener mOnClickListener;

    private Context mContext;

    public CountDownTimerButton(Context context) {
        super(context);
        mContext = context;
        this.setOnClickListener(this);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setOnClickListener(this);
    }

    /**
     * The constructors pass the button itself, which becomes the real View listener; any other
     * listener is only stored and called from onClick, so callers cannot replace the countdown
     * handling.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof CountDownTimerButton) {
            super.setOnClickListener(l);
        } else {
            this.mOnClickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }

        // The caller's listener has already run, so it can call setSatrt(true) and have the timer
        // start on that same click.
        if (isStart) {
            this.startTimer();
        }
    }

    /**
     * 开始计时器间隔
     */
    public void startTimer() {

        temp_duration = duration;
        setEnabled(false);

        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // No initial delay, so the first tick shows the full duration at once, then one tick
        // follows each second.
        mTimer.schedule(mTask, 0, 1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example with 60000 ms: ticks show 60 down to 0, and after showing 0 the value
            // becomes -1000. The same call then re-enables the button, restores its text and stops
            // the timer, about 60 seconds after the start.
            CountDownTimerButton.this.setText(temp_duration / 1000 + clickAfter);
            temp_duration -= 1000;
            if (temp_duration < 0) {
                CountDownTimerButton.this.setEnabled(true);
                CountDownTimerButton.this.setText(clickBeffor);
                stopTimer();
            }
        }
    };

    public void setSatrt(boolean isStart) {
        this.isStart = isStart;
    }

    /**
     * The null checks let this run more than once, and the null fields then mark that no timer is
     * active.
     */
    public void stopTimer() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
