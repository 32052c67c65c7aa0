/*
 * Touch listener shared as one lazily built instance. setTwFloatViewOntouch must bind the
 * activity, handler and FloatView before any touch arrives, because onTouch uses them directly;
 * onDestory drops them again. A press records the finger and popup positions. A move past a small
 * threshold turns the gesture into a drag that shifts the popup by the finger's offset. A release
 * after a drag snaps the popup to the side its centre lies on.
 */
package com.ht.sdk.floatview;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.ht.sdk.util.Constants;
import com.ht.sdk.util.HtUtil;

/**
 * Drags FloatView's popup and snaps it to the nearer side edge on release. It tells FloatView
 * through its handler: 1001 touched while small, 1002 / 1003 released at the right / left edge,
 * 1004 moving.
 */
public class FloatViewOntouch implements View.OnTouchListener {

    /**
     * A finger that moves less than this many pixels makes a tap, left to the click listener.
     */
    private static final int MAX_OFFSET = 5;

    private static FloatViewOntouch mInstance;

    private Activity mActivity;
    private Handler mHandler;
    private FloatView mFloatView;

    private boolean mIsFloatSmall;
    private boolean mIsStartTimer;
    private boolean mIsPopShow;

    /**
     * Popup position as last shown; FloatView starts it at the left edge, half the screen down.
     */
    private int mX;
    private int mY;
    private int mStartX;
    private int mStartY;
    private float mDownRawX;
    private float mDownRawY;
    private boolean mIsMoving;

    public static FloatViewOntouch getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewOntouch();
        }
        return mInstance;
    }

    public void setTwFloatViewOntouch(Activity activity, Handler handler, FloatView floatView) {
        mActivity = activity;
        mHandler = handler;
        mFloatView = floatView;
        mX = 0;
        mY = (int) HtUtil.getScreenHeight(activity) / 2;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // The drag is measured from this start point, so the popup keeps its offset from
                // the finger instead of jumping its corner under it.
                mStartX = mX;
                mStartY = mY;
                mIsMoving = false;
                if (mIsFloatSmall) {
                    mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_SMALL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownRawX);
                int dy = (int) (event.getRawY() - mDownRawY);
                // Either axis reaching 5 px starts the drag, e.g. dx=3, dy=-6 qualifies. The move
                // message goes out only once per drag, because mIsMoving is set right after it.
                if (!mIsMoving && (Math.abs(dx) >= MAX_OFFSET || Math.abs(dy) >= MAX_OFFSET)) {
                    mIsMoving = true;
                    mHandler.sendEmptyMessage(Constants.HANDLER_FLOAT_MOVE);
                }
                if (mIsMoving) {
                    mX = mStartX + dx;
                    mY = mStartY + dy;
                    mFloatView.update(mX, mY, -1, -1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Returning false leaves the release to the view's own handling, so a press that
                // never moved still counts as a click.
                if (!mIsMoving) {
                    return false;
                }
                mIsMoving = false;
                int screenWidth = (int) HtUtil.getScreenWidth(mActivity);
                // Snaps by the popup's centre. On a 1080 px screen with a 100 px view, mX=480
                // gives 530 ≤ 540 and moves to 0. mX=500 gives 550 and moves to 980. mY is kept in
                // both cases.
                if (mX + v.getWidth() / 2 <= screenWidth / 2) {
                    mX = 0;
                    mHandler.sendEmptyMessage(Constants.HANDLER_POSITION_LEFT);
                } else {
                    mX = screenWidth - v.getWidth();
                    mHandler.sendEmptyMessage(Constants.HANDLER_POSITION_RIGHT);
                }
                mFloatView.update(mX, mY, -1, -1);
                // Consuming the release stops the view from turning a drag into a click.
                return true;
        }
        return false;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        mIsFloatSmall = isFloatSmall;
    }

    public void setIsStartTimer(boolean isStartTimer) {
        mIsStartTimer = isStartTimer;
    }

    public void setIsPopShow(boolean isPopShow) {
        mIsPopShow = isPopShow;
    }

    /**
     * Position fields are not reset here; setTwFloatViewOntouch resets them when it binds again.
     */
    public void onDestory() {
        mActivity = null;
        mHandler = null;
        mFloatView = null;
        mIsFloatSmall = false;
        mIsStartTimer = false;
        mIsPopShow = false;
        mIsMoving = false;
    }
}
