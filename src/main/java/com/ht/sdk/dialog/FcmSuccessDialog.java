/*
 * Shows a completion message with text, an optional tap-to-copy tip and an optional image, all
 * taken from the shared game config, and closes on its confirm button. The config-driven views are
 * filled only when the config exists; otherwise the layout's own content stays. onStart calls
 * setHeightWrap_content after the base onStart, each time the dialog starts.
 */
package com.ht.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.util.image.ImageLoader;

/**
 * @ClassName: FcmSuccessDialog
 */
public class FcmSuccessDialog extends BaseDialogFragment implements View.OnClickListener{

    private TextView mTipsTv;
    private Button confirm;
    private LinearLayout lv;

    private ImageView gzhImg;
    private TextView ghzTipsTv; //公众号tip

    @Override
    public void initView(View view) {
        final GameConfig config = SdkCenter.getInstance().getGameConfig();
        if(config != null){
            mTipsTv = (TextView) view.findViewById(RUtil.ID(getActivity(),"ht_fcm_suc_desc"));
            ghzTipsTv = (TextView) view.findViewById(RUtil.ID(getActivity(),"ht_fcm_gzh_tips"));
            if(ghzTipsTv != null){
                // The tip is filled and made tappable only when both the name and the copy text
                // are non-blank. Otherwise the tip keeps its layout text and gets no listener.
                if(StringUtil.isNotBlank(config.getWxgzhName()) && StringUtil.isNotBlank(config.getFcmEndCopy())) {
                    ghzTipsTv.setText("" + config.getFcmEndCopy());
                    ghzTipsTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemUtil.copyText(getActivity(), "" + config.getWxgzhName());
                            ToastUtils.toastShow(getActivity(), "复制成功...");
                        }
                    });
                }
            }
            // Blank tips leave the layout's default description in place.
            if(StringUtil.isNotBlank(config.getFcmEndTips()))
                mTipsTv.setText("" + config.getFcmEndTips());

            // The image block is shown only when the picture URL is non-blank, and it is hidden
            // otherwise.
            if(StringUtil.isNotBlank(config.getWxgzhPic())){
                view.findViewById(RUtil.ID(getActivity(),"ht_fcm_suc_ly")).setVisibility(View.VISIBLE);
                gzhImg = (ImageView) view.findViewById(RUtil.ID(getActivity(),"ht_fcm_suc_gzh"));
                ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(config.getWxgzhPic(),gzhImg,true);
            }else {
                view.findViewById(RUtil.ID(getActivity(),"ht_fcm_suc_ly")).setVisibility(View.GONE);
            }
        }


        // The confirm button is wired outside the config check, so the dialog can still be closed
        // when the config is missing.
        confirm=(Button) view.findViewById(RUtil.ID(getActivity(),"ht_fcm_success_btn"));
        if(confirm !=null)
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
    }

    @Override
    public void onStart() {
        super.onStart();
        setHeightWrap_content();
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_fcm_success";
    }

    @Override
    public void onClick(View view) {

    }

}
