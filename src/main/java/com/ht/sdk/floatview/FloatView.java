/*
 * Shows a floating icon as a PopupWindow over an Activity and shrinks it to an edge icon after
 * about three seconds without interaction. startFloatView inflates the layout, shows the popup and
 * starts a 100 ms Timer. On tick 28 the timer tells FloatViewOntouch the view is becoming small;
 * from tick 30 it switches to the small left or right icon on the UI thread and stops.
 * FloatViewOntouch reports drags and edge snaps back through mHandler messages, which restart or
 * cancel the timer. A tap opens the user center dialog.
 */
package com.ht.sdk.floatview;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.ht.sdk.dialog.CenterControllDialog;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.HtUtil;
import com.ht.sdk.util.RUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
    public static final String TAG = "FloatView";

    /**
     * Lazily created on the first getInstance call and then shared by every caller.
     */
    private static FloatView mInstance;

    /**
     * Tool Hint Card
     */
    private ImageButton mFloatIcon;

    private Activity mContext;

    private View     mParentView;
    private View     mFloatLayout;
    private Timer    mTimer;
    /**
     * Counts 100 ms timer ticks since the last restart; startTimer and cancelTimer reset it to 0.
     */
    private int      mCnt;
    /**
     * Chooses which small edge icon setFloatView uses; set by the position messages handled in
     * mHandler.
     */
    private boolean  isPopInRight   = false;
    private boolean  mIsPopMenuShow;
    /**
     * Sucking Edge
     */
    private boolean  mIsFloatViewSmall = false;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * Each call replaces the host activity, resets to the large icon on the left side and shows a
     * new popup, then restarts the countdown from zero.
     */
    public void startFloatView(Activity activity) {

        mContext = activity;
        //Initialize data

        mIsFloatViewSmall = false;
        isPopInRight = false;
        initView();
        startTimer();
    }

    /**
     * Initialize the Tool Card and show it at the left edge
     */
    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtil.getRInfo(mContext, "ht_floatwindow", "layout"), null, false);
        mFloatIcon = (ImageButton) mFloatLayout.findViewById(RUtil.getRInfo(mContext, "ht_img_floatwindows", "id"));
        // The first child of the decor view is the anchor passed to showAtLocation.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);

        // FloatViewOntouch receives this popup and mHandler so its touch handling can post the
        // HANDLER_* messages handled below.
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatIcon.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CenterControllDialog().show(mContext.getFragmentManager(),"userCenterDialog");
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);

        if (mParentView == null) {
            if (isShowing()) return;
        }

        // From API 24 on, the popup is pinned top-left and moved down by half the screen height,
        // e.g. y = 960 on a 1920 px tall screen. Earlier versions use left gravity with no offset.
        if (Build.VERSION.SDK_INT < 24) {
            showAtLocation(mParentView, Gravity.LEFT, 0, 0);
        } else {
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, (int) HtUtil.getScreenHeight(mContext) / 2);
        }
    }

    private void startTimer() {
        // The icon for the current state is shown first. Any earlier timer is then cancelled, so
        // only one counts at a time.
        setFloatView();
        //Whether or not the view size is switched (smalled) or (left and right borders)
        FloatViewOntouch.getInstance().setIsFloatSmall(false);

        mCnt = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        //Whether to open a time cycle
        FloatViewOntouch.getInstance().setIsStartTimer(true);
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                // At 28 ticks (about 2.8 s) the touch helper learns the view is small, 200 ms
                // before the icon actually changes at 30 ticks.
                if (mCnt == 28) {
                    //Switch to (smalled) or (left and right borders)
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    // TimerTask runs on a background thread, so the icon change is posted to the
                    // icon's UI thread.
                    mFloatIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            mIsFloatViewSmall = true;
                            setFloatView();
                        }
                    });
                    // Stopping here makes the shrink happen once per start.
                    cancelTimer();
                }
            }
        };
        mTimer.schedule(task, 0, 100);
    }

    /**
     * Picks the drawable by name and resolves it through RUtil at runtime. The full logo is used
     * while the view is large; otherwise the small left or right variant is used, based on
     * isPopInRight.
     */
    public void setFloatView() {
        String resName;
        if (mIsFloatViewSmall) {
            if (isPopInRight) {
                resName = "ht_float_logo_small_right";
            } else {
                resName = "ht_float_logo_small_left";
            }
        } else {
            resName = "ht_float_logo";
        }
        mFloatIcon.setBackgroundResource(RUtil.getRInfo(mContext, resName, "drawable"));

    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * Handler() binds to the looper of the thread that constructs the singleton, so messages run
     * on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Leaving the edge state restores the large icon, clears the small flag in the
                // touch helper and restarts the 3 s countdown.
                case Constants.HANDLER_FLOAT_SMALL:
                    //Leave the edge state
                    mIsFloatViewSmall = false;
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setFloatView();
                        }
                    });
                    //Whether the view size is switched (smalled) or (left and right borders)
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                // An edge snap only records the side and restarts the countdown; the side matters
                // once the icon shrinks.
                case Constants.HANDLER_POSITION_RIGHT:
                    isPopInRight = true;
                    startTimer();
                    break;

                case Constants.HANDLER_POSITION_LEFT:
                    isPopInRight = false;
                    startTimer();
                    break;

                // While the icon is being dragged the countdown stops, so the icon does not shrink
                // mid-move.
                case Constants.HANDLER_FLOAT_MOVE:
                    cancelTimer();
                    break;
                default:
                    break;
            }
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };


    /**
     * Dismisses the popup if it is showing, resets FloatViewOntouch and stops the timer;
     * startFloatView can then show the icon again.
     */
    public void onDestroyFloatView() {
        if (isShowing()) {
            dismiss();
        }
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        cancelTimer();
    }
}
