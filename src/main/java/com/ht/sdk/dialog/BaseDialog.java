/*
 * Base for SDK dialogs that are not hosted in a fragment: a subclass names a layout resource and
 * fills it in initView. onCreate inflates that layout, sets it as content using layout params
 * fixed at construction, hooks an optional close image up to dismiss, and then calls initView.
 * Sizing follows Config.WIDTH and Config.HEIGHT unless a subclass returns false from
 * isUseCustomerSize, in which case the width depends on screen orientation. The context must be an
 * Activity, because the sizing and dimming code casts it to one.
 */
package com.ht.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ht.sdk.center.Config;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

/**
 * Description: 非fragment模式的弹窗
 */

public abstract class BaseDialog extends Dialog {

    /**
     * Stored by init and cast to Activity by getActivity.
     */
    protected Context mContext;

    public ImageView close_img;

    private ViewGroup.LayoutParams mLayoutParams;

    public BaseDialog(Context context) {
        // The default theme is looked up by resource name through RUtil.
        this(context, RUtil.getStyle(context, "ht_sdk_base_dialog"));
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected BaseDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Runs inside every constructor and calls getDefaultLayoutParams, so an override of
     * isUseCustomerSize runs before the subclass's own fields are set and must not depend on them.
     */
    protected void init(Context context) {
        this.mContext = context;
        this.setCanceledOnTouchOutside(false);
        mLayoutParams = getDefaultLayoutParams();
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams(){
        //根据获取的自定义数据进行布局
        int sizes[] = getCustomerPageSige();
        // getCustomerPageSige always returns two values, so with the default isUseCustomerSize of
        // true this branch is taken; the screen-based sizes below apply only when a subclass
        // returns false.
        if(sizes!=null && sizes.length >1 && isUseCustomerSize()){
            return new RelativeLayout.LayoutParams(sizes[0], sizes[1]);
        }

        WindowManager windowManager = getActivity().getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // In landscape the width is 90% of the screen height, e.g. 1920x1080 gives 972 px; in
        // portrait the dialog fills the width. In both cases the height wraps its content.
        if (width > height) {
            return new RelativeLayout.LayoutParams((int) (height * 0.9f),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 页面尺寸根据配置进行修改
     * @return
     */
    private int[] getCustomerPageSige(){
        DisplayMetrics metrics = new DisplayMetrics();//获取屏幕尺寸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        float needWidth;
        float needHei;
        float minLen = metrics.widthPixels >metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;//短边
        // WIDTH above 1 is read as dp. A value in (0,1] is a fraction of the short side, e.g. 0.6
        // on 1080x1920 gives 648 px. Zero or less falls back to 80%, i.e. 864 px.
        if (Config.WIDTH > 1) {//按像素设置
            needWidth = DisplayUtil.dip2px(getActivity(), Config.WIDTH);
        } else if (Config.WIDTH > 0 && Config.WIDTH <= 1) {
            needWidth = minLen * Config.WIDTH;//按照比例设置
        } else {
            needWidth = (float) (minLen * 0.8);
        }

        // HEIGHT above 1 is dp. A fraction in (0,1] is not applied as a ratio here; it yields -1,
        // the MATCH_PARENT value. Zero or less gives WRAP_CONTENT (-2).
        if (Config.HEIGHT > 1) {//按像素设置高
            needHei = DisplayUtil.dip2px(getActivity(), Config.HEIGHT);
        } else if (Config.HEIGHT > 0 && Config.HEIGHT <= 1) {
            Log.i("Dawenxi", "---------------");
            needHei = -1;//设置成match_parent模式
        } else {
            needHei = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        return new int[]{(int) needWidth,(int) needHei};
    }

    /**
     * Picks the landscape or portrait argument set from the current screen orientation, and pads
     * the decor view so that larger padding leaves a smaller content area. In landscape both sizes
     * scale from the screen height, e.g. height 1080 and width scale 0.9 give 972 px. In portrait
     * the width scales from the screen width and the height from the screen height.
     */
    public Window getWindow(float landWidthScale, float landHietghtScale, int vLandPadding, int hLandPAdding,
                            float portWidthScale, float portHietghtScale, int vPortPadding, int hPortPAdding) {
        WindowManager windowManager = getActivity().getWindowManager();
        Window window = getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        if (width > height) {//横屏的情况
            //填充的空间越大 内容区域越小
            window.getDecorView().setPadding(hLandPAdding, vLandPadding, hLandPAdding, vLandPadding);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = getSize(height, landWidthScale);
            attributes.height = getSize(height, landHietghtScale);
            window.setAttributes(attributes);
        } else {
            //竖屏
            //填充的空间越大 内容区域越小
            window.getDecorView().setPadding(hPortPAdding, vPortPadding, hPortPAdding, vPortPadding);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = getSize(width, portWidthScale);
            attributes.height = getSize(height, portHietghtScale);
            window.setAttributes(attributes);
        }
        return window;
    }

    protected Activity getActivity() {
        return (Activity) mContext;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is found by name and inflated without a parent, so the params given to
        // setContentView decide its size.
        final View root_view = inflater.inflate(RUtil.getLayout(mContext, getLayoutId()), null);
        setContentView(root_view, getLayoutParams());

        commonInitView(root_view);
        initView(root_view);
    }


    private void commonInitView(View root_view) {
        // The close image is optional; only layouts that contain ht_close_img get a dismiss
        // button.
        close_img = (ImageView) root_view.findViewById(RUtil.getRInfo(getActivity(),"ht_close_img","id"));
        if(close_img != null){
            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog.this.dismiss();
                }
            });
        }
    }

    protected abstract void initView(View root_view);

    @SuppressWarnings("deprecation")
    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    protected boolean isUseCustomerSize(){
        return true;
    }

    protected abstract String getLayoutId();

    /**
     * Dims the host activity's window, not the dialog, and restores alpha 1 on dismiss. Because
     * setOnDismissListener keeps a single listener, this replaces any earlier one, and a later
     * call would drop the restore.
     */
    protected void setBackgroundAlpha(float alpha) {
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private int getSize(int orgin, float scale) {
        // -2 and -1 are the WRAP_CONTENT and MATCH_PARENT values and pass through unscaled; any
        // other scale multiplies the base, e.g. 1920 * 0.5 gives 960.
        if (scale == -2f || scale == -1) {
            return (int) scale;
        } else {
            return (int) (orgin * scale);
        }
    }
}
