/*
 * A FrameLayout holding a single icon whose image switches between the full logo and small left
 * and right edge variants. Resource IDs are resolved by name through RUtil once, at construction.
 * Tapping the icon opens the user center dialog on the hosting Activity. FloatWindowManager drives
 * the image changes and receives touches through setOnTouchListener.
 */
package com.ht.sdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ht.sdk.dialog.CenterControllDialog;
import com.ht.sdk.util.RUtil;

public final class FloatWindowView extends FrameLayout {
    private static final String TAG = "dwx";

    private ImageView mFloatIcon;

    private final int mLeftIconResId;
    private final int mRightIconResId;
    private final int mIconResId;

    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, because the click handler casts it to reach the fragment
     * manager.
     */
    public FloatWindowView(final Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        //get resource ID
        mLeftIconResId = RUtil.getDrawable(context,"ht_float_logo_small_left");
        mRightIconResId = RUtil.getDrawable(context,"ht_float_logo_small_right");
        mIconResId = RUtil.getDrawable(context,"ht_float_logo");

        //setting layout
        mFloatIcon = (ImageView) LayoutInflater.from(context).inflate(
                RUtil.getLayout(context,"ht_floatwindow1"),this).findViewById(RUtil.ID(context,"ht_img_floatwindows"));
        // The icon starts with the full logo.
        mFloatIcon.setImageResource(mIconResId);
        mFloatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new CenterControllDialog().show(((Activity)context).getFragmentManager(),"userCenterDialog");
            }
        });
    }

    /**
     * set float view icon touch listener.
     *
     * @param listener listener
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // The listener goes on both the frame and the icon, since the clickable icon receives
        // touches that land on it before the frame does.
        super.setOnTouchListener(listener);
        mFloatIcon.setOnTouchListener(listener);
    }

    /**
     * Returns whether the icon takes gestures.
     *
     * @return True while the icon is shown, otherwise false.
     */
    public final boolean isSupportGesture() {
        return mFloatIcon != null && mFloatIcon.getVisibility() == View.VISIBLE;
    }

    public void setImageResource() {
        if (mFloatIcon != null) {
            // Full opacity undoes the 0.8 alpha set by the hide step, along with restoring the
            // full logo.
            setAlpha(1.0f);
            mFloatIcon.setImageResource(mIconResId);
        }
    }

    public void setLeftImageResource() {
        if (mFloatIcon != null) {
            mFloatIcon.setImageResource(mLeftIconResId);
        }
    }

    public void setRightImageResource() {
        if (mFloatIcon != null) {
            mFloatIcon.setImageResource(mRightIconResId);
        }
    }
}
