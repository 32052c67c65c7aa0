/*
 * Fills a dialog from the game config held by SdkCenter. The official-account name goes into a
 * text view that copies it to the clipboard and shows a toast when tapped, and the QR picture URL
 * is loaded into an image view. A null config or a blank name or picture falls back to placeholder
 * text or a hidden image.
 */
package com.ht.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.util.image.ImageLoader;

/**
 * 公众号弹窗：显示 GameConfig 的公众号名（点击复制）和二维码图片，与退出弹窗的公众号部分相同。
 */
public class OfficialAccountDialog extends BaseDialogFragment {

    @Override
    public void initView(View view) {
        final GameConfig config = SdkCenter.getInstance().getGameConfig();
        TextView gzhTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_gzh_content", "id"));
        ImageView gzhImg = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_gzh_img", "id"));
        // A missing config or blank name shows the placeholder text, and no click listener is
        // attached.
        if (config != null && StringUtil.isNotNull(config.getWxgzhName())) {
            gzhTv.setText("公众号：" + config.getWxgzhName());
            gzhTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtil.copyText(getActivity(), "" + config.getWxgzhName());
                    ToastUtils.toastShow(getActivity(), "复制成功...");
                }
            });
        } else {
            gzhTv.setText("暂无公众号信息");
        }
        if (config != null && StringUtil.isNotNull(config.getWxgzhPic())) {
            // Without a picture URL the image view is set to GONE, so it takes no space in the
            // dialog.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(config.getWxgzhPic(), gzhImg, true);
        } else {
            gzhImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, once the dialog window exists, so the dialog is sized to its
        // content.
        setHeightWrap_content();
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_official_account";
    }
}
