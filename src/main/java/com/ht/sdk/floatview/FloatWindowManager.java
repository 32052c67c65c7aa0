/*
 * Adds a floating icon view directly to an Activity's WindowManager and drives its states through
 * a main-looper Handler. addFloatWindow sets the layout params and adds the view once. Five
 * seconds later, MSG_ADSORB_FLOAT_WINDOW switches the icon to a left or right edge image and
 * schedules MSG_HIDE_FLOAT_WINDOW, which three seconds after that sets the view to 0.8 alpha.
 * onTouch cancels these on press, allows dragging only after a 100 ms hold, snaps the view to the
 * nearer side on release and restarts the five-second countdown. mLock guards adding and removing
 * together with the isAddedWindow flag.
 */
package com.ht.sdk.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class FloatWindowManager implements View.OnTouchListener, Handler.Callback {

    private static final String TAG = "FloatWindowManager";

    /**
     * Indicates that the floating window view will be hidden.
     */
    private static final int MSG_HIDE_FLOAT_WINDOW = 0x00;

    /**
     * Represents the floating window view will be adsorbed in the screen edge.
     */
    private static final int MSG_ADSORB_FLOAT_WINDOW = 0x01;

    /**
     * Sent 100 ms after a press. ACTION_MOVE moves the window only after this message arrives, so
     * quick taps stay taps.
     */
    private static final int MSG_START_MOVE_WINDOW = 0x02;

    /**
     * The maximum clicked offset value, the floating window is considered click event if the offset of gesture is less
     * than this value.
     */
    private static final int MAX_OFFSET = 5;

    /**
     * Delay in ms from edge adsorption to the translucent state.
     */
    private static final int MAX_SHOW_TIMEOUT = 3000;

    /**
     * Delay in ms from add or release to adsorption.
     */
    private static final int MAX_ADSORB_EDGE_TIMEOUT = 5000;

    private static final int MAX_START_MOVE_TIMEOUT = 100;

    private static FloatWindowManager mInstance;
    /**
     * Window position at the press, compared on release to tell a tap from a drag.
     */
    private Point mOldPoint = new Point();

    /**
     * Set false when the view adsorbs or hides, and true after a drag; volatile so reads from
     * other threads see the latest value.
     */
    private       volatile boolean isActivated     = true;
    private       volatile boolean isAddedWindow   = false;
    private       volatile boolean isCanMove       = false;
    /**
     * Zero-length array used only as the monitor for adding and removing the view.
     */
    private       byte[]           mLock           = new byte[0];
    private       int              mScreenHeight   = 0;

    /**
     * Static view created with the Activity passed in and reused while adds come from it.
     */
    private static FloatWindowView mFloatWindowView;

    private final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private       FloatWindowView mWindowView;
    private       WindowManager   mWindowManager;

    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatWindowManager();
        }
        return mInstance;
    }

    /**
     * Initialize WindowManager Values
     */
    public void initWindowManagerValues() {
        // Get the height of the screen
        final DisplayMetrics outMetrics = new DisplayMetrics();
        // mWindowManager must already be set, as addFloatWindow does just before calling this.
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        // LAST_APPLICATION_WINDOW is the top of the application window type range, so the window
        // belongs to the activity obtained through its WindowManager.
        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;

        // Not focusable, so key input keeps going to the activity. Layout-in-screen and fullscreen
        // measure coordinates from the screen's top-left corner.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // The default position of the floated window is the left edge, a quarter down the screen.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        // e.g. y = 480 on a 1920 px tall screen.
        mLayoutParams.y = mScreenHeight / 4;

        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Add Android Loose Control Window to the runtime screen.
     *
     * @param context Android runtime environment window
     */
    public void addFloatWindow(Activity context) {
        // WindowManager.addView throws if the view is already added, so a second call returns
        // while isAddedWindow is set.
        if (isWindowAdded()) {
            return;
        }
        mWindowManager = context.getWindowManager();
        initWindowManagerValues();
        // A new view is built when none exists or when the cached one belongs to a different
        // activity.
        if (mFloatWindowView == null || mFloatWindowView.getContext() != context) {
            mFloatWindowView = new FloatWindowView(context);
        }

        addWindowView(mFloatWindowView);
    }

    public void onDestroyFloatView() {
        // Pending adsorb and hide messages are dropped first so they do not act on a removed view.
        cancelMessages();

        Log.d(TAG, "closeFloatWindow ---->");
        if (isWindowAdded() && mFloatWindowView != null) {
            removeWindowView(mFloatWindowView);
        }
    }

    public void addWindowView(FloatWindowView view) {
        Log.d(TAG, "addWindowView ---->");
        addWindowView(view, MAX_ADSORB_EDGE_TIMEOUT);
    }

    /**
     * Registers this manager as touch listener on the view and its icon, and adds the view under
     * mLock. It then schedules adsorption after delayMillis.
     */
    public void addWindowView(FloatWindowView view, long delayMillis) {
        Log.d(TAG, "addWindowView ---->");
        synchronized (mLock) {
            mWindowView = view;
            mWindowView.setOnTouchListener(this);
            mWindowManager.addView(mWindowView, mLayoutParams);
            isAddedWindow = true;
        }
        Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    public void removeWindowView(View view) {
        Log.d(TAG, "removeWindowView ---->");
        synchronized (mLock) {
            mWindowManager.removeView(view);
            isAddedWindow = false;
        }
    }

    public boolean isWindowAdded() {
        Log.d(TAG, "isAddedWindow ---->" + isAddedWindow);
        return isAddedWindow;
    }

    /**
     * Returns whether the floating window can be used.
     *
     * @return True if the floating window can be used, otherwise false.
     */
    public final boolean isActivated() {
        return isActivated;
    }

    public void cancelMessages() {
        mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures are ignored unless the icon is visible.
        if (!mWindowView.isSupportGesture()) {
            return false;
        }

        // After the floating window is clicked, the floating window turns to be fully opaque.
        switch (event.getAction()) {
            // A press cancels pending adsorb, hide and move-start messages and arms a new 100 ms
            // move start. It also records the position and restores the opaque full icon.
            case MotionEvent.ACTION_DOWN:
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                mHandler.sendEmptyMessageDelayed(MSG_START_MOVE_WINDOW,
                        MAX_START_MOVE_TIMEOUT);

                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;

                mWindowView.setImageResource();
                break;

            case MotionEvent.ACTION_MOVE:
                // Centers the window on the finger: a raw touch at (500, 800) with a 100x100 view
                // gives x = 450, y = 750.
                if (isCanMove) {
                    int halfW = v.getMeasuredWidth() / 2;
                    int halfH = v.getMeasuredHeight() / 2;
                    int centerX = (int) event.getRawX();
                    int centerY = (int) event.getRawY();

                    mLayoutParams.x = centerX - halfW;
                    mLayoutParams.y = centerY - halfH;

                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Release or cancel ends dragging and snaps the window horizontally by the view's
            // center.
            case MotionEvent.ACTION_UP:
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                isCanMove = false;

                // Get the width of the screen
                final DisplayMetrics outMetrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
                int screenWidth = outMetrics.widthPixels;

                // Gets the width of the suspended window.
                int floatWidth = v.getMeasuredWidth();

                // A center at or left of mid-screen snaps to x = 0. On a 1080 px wide screen, a
                // 100 px view at x = 500 has center 550 > 540, so it goes right.
                if (mLayoutParams.x + floatWidth / 2 <= screenWidth / 2) {
                    mLayoutParams.x = 0;
                } else {
                    int screenHeight = outMetrics.heightPixels;
                    // x becomes the larger of width and height, e.g. 1920 on a 1080x1920 screen, a
                    // value at or past the right edge in either orientation.
                    mLayoutParams.x = Math.max(screenWidth, screenHeight);
                }
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                // Switch to the edge icon after MAX_ADSORB_EDGE_TIMEOUT
                Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(message, MAX_ADSORB_EDGE_TIMEOUT);

                // The snapped position is compared with the press position, so a short press near
                // an edge still measures as almost no movement.
                int offsetX = Math.abs(mOldPoint.x - mLayoutParams.x);
                int offsetY = Math.abs(mOldPoint.y - mLayoutParams.y);
                // Under 5 px both ways counts as a tap. Returning false lets the icon's click
                // listener open the dialog.
                if (offsetX < MAX_OFFSET && offsetY < MAX_OFFSET) {
                    return false;
                }
                // A drag marks the window active and consumes the event, so no click fires.
                isActivated = true;
                return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // If the hide message is received, the floating window will be made translucent.
            case MSG_HIDE_FLOAT_WINDOW:
                mWindowView.setAlpha(0.8f);
                isActivated = false;
                break;

            case MSG_ADSORB_FLOAT_WINDOW:
                isActivated = false;
                // After a snap, any x above 0 means the right side and x = 0 means the left.
                if (mLayoutParams.x > 0) {
                    mWindowView.setRightImageResource();
                } else {
                    mWindowView.setLeftImageResource();
                }
                // Clears duplicates so exactly one hide is pending, 3 s from now.
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);

                Message message = mHandler.obtainMessage(MSG_HIDE_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(message, MAX_SHOW_TIMEOUT);
                break;
            case MSG_START_MOVE_WINDOW:
                isCanMove = true;
                break;
            default:
                break;
        }
        // Every message, known or not, is reported as handled.
        return true;
    }
}
