/*
 * Base for SDK dialogs hosted in a DialogFragment: it inflates a named layout, hooks up an
 * optional close image, and sizes the dialog window from Config.WIDTH and Config.HEIGHT on every
 * start. The lifecycle runs in this order: onAttach stores the activity, onCreateView captures the
 * dialog and builds the view, onActivityCreated removes the title and makes the background
 * transparent, and onStart sets the final window size. show and dismiss first check whether the
 * fragment manager has saved its state, and if so they switch to the calls that allow state loss.
 */
package com.ht.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.center.Config;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

import java.lang.reflect.Field;

/**
 * Description: app dialog的fragment模式的父类，它包含了生命周期的管理，及方法
 */

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach and null before the fragment is attached.
     */
    public Activity mContext;

    /**
     * Captured in onCreateView; the sizing methods check it for null before touching its window.
     */
    public Dialog mDialog;

    //关闭按钮
    public ImageView close_img;

    public abstract String getLayoutId();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must come before the super call, because super.onActivityCreated sets the dialog's
        // content view and window features have to be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景

        // This full-screen size is temporary; onStart overwrites it with the configured size.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        mDialog = getDialog();
        // The layout is resolved by name through RUtil.
        View view = inflater.inflate(RUtil.getRInfo(mContext, getLayoutId(), "layout"), container);
        commonInitView(view);
        initView(view);
        return view;
    }

    private void commonInitView(View root_view) {
        close_img = (ImageView) root_view.findViewById(RUtil.getRInfo(getActivity(),"ht_close_img","id"));
        if(close_img != null){
            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialogFragment.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();//获取屏幕尺寸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (mDialog != null && mDialog.getWindow() != null) {
            float needWidth;
            float needHei;
            float minLen = metrics.widthPixels >metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;//短边
            // WIDTH above 1 is dp, a value in (0,1] is a fraction of the short side, and anything
            // else gives 80%. Height follows the same rules, so HEIGHT 0.5 on a 1080 px short side
            // gives 540 px, and 0 gives 864 px.
            if (Config.WIDTH > 1) {//按像素设置
                needWidth = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
            } else if (Config.WIDTH > 0 && Config.WIDTH <= 1) {
                needWidth = minLen * Config.WIDTH;//按照比例设置
            } else {
                needWidth = (float) (minLen * 0.8);
            }

            if (Config.HEIGHT > 1) {//按像素设置高
                needHei = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
            } else if (Config.HEIGHT > 0 && Config.HEIGHT <= 1) {
                needHei = minLen * Config.HEIGHT;//按照比例设置
            } else {
                needHei = (float) (minLen * 0.8);
            }

            mDialog.getWindow().setLayout((int) needWidth, (int) needHei);
        }
    }

    /**
     * Keeps the width rules but makes the height wrap its content unless HEIGHT is a dp value.
     * onStart resets the size each time it runs, so this only lasts when called after onStart.
     */
    protected void setHeightWrap_content(){
        DisplayMetrics metrics = new DisplayMetrics();//获取屏幕尺寸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (mDialog != null && mDialog.getWindow() != null) {
            float needWidth;
            float needHei;
            float minLen = metrics.widthPixels >metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;//短边
            if (Config.WIDTH > 1) {//按像素设置
                needWidth = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
            } else if (Config.WIDTH > 0 && Config.WIDTH <= 1) {
                needWidth = minLen * Config.WIDTH;//按照比例设置
            } else {
                needWidth = (float) (minLen * 0.8);
            }

            if (Config.HEIGHT > 1) {//按像素设置高
                needHei = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
            } else if (Config.HEIGHT > 0 && Config.HEIGHT <= 1) {
                needHei = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                needHei = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            mDialog.getWindow().setLayout((int) needWidth,(int) needHei);
        }
    }

    /**
     * 是否已保存fragment状态
     *
     * @return
     */
    private boolean isStateSaved(FragmentManager fragmentManager) {
        //先判断fragment是否为空
        if (fragmentManager == null) {
            // A missing manager counts as saved, so callers take the path that allows state loss.
            return true;
        }

        // API 26 and above have a public query; older versions read the manager's private
        // mStateSaved field by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return fragmentManager.isStateSaved();
        } else {
            //8.0以下通过反射读取mStateSaved
            try {
                Field mStateSaved = fragmentManager.getClass().getDeclaredField("mStateSaved");
                mStateSaved.setAccessible(true);
                return mStateSaved.getBoolean(fragmentManager);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // If reflection fails, the method falls through to true, again choosing the state-loss
        // path.
        return true;
    }

    public abstract void initView(View root_view);

    @Override
    public void dismiss() {
        // Once state is saved, a plain dismiss would commit a transaction after
        // onSaveInstanceState, which Android rejects with an IllegalStateException;
        // dismissAllowingStateLoss avoids that.
        if (isStateSaved(getFragmentManager())) {//状态已保存时允许状态丢失地关闭
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    protected void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isStateSaved(manager)) {
            // Adds the fragment with a transaction committed with state loss allowed, which does
            // the same work as show without the saved-state check.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    /**
     * Child views fill the width and wrap their height.
     */
    protected LinearLayout.LayoutParams getChildViewParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
