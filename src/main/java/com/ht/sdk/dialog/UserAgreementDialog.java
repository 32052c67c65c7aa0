/*
 * Shows the user agreement or the privacy text, chosen by mType, reading the static strings cached
 * on AgreementActivity first. When the chosen text is empty it shows a loading dialog and fetches
 * both texts from the server. It stores both in that cache so later openings skip the request,
 * then shows the requested one. On failure the text is hidden and a placeholder image is shown.
 */
package com.ht.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ht.sdk.activity.AgreementActivity;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 用户协议 / 隐私政策弹窗：与 AgreementActivity 共用布局 ht_agreement_layout 和它的静态缓存。
 */
public class UserAgreementDialog extends BaseDialogFragment {
    /**
     * Any value other than 1 is treated as the privacy policy; 1 is the default when setType is
     * never called.
     */
    private int mType = 1;
    private TextView tvContent;
    private ImageView mTipsImg;

    /**
     * 1 用户协议，2 隐私政策
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_title", "id"));
        tvContent = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_content", "id"));
        mTipsImg = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_agreement_unconnect", "id"));
        tvTitle.setText(mType == 1 ? "用户协议" : "隐私政策");
        String content = mType == 1 ? AgreementActivity.AGREEMENT : AgreementActivity.PRIVACY;
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        } else {
            getContentFormServer();
        }
    }

    private void getContentFormServer() {
        LoadingDialog.showDialogForLoading(getActivity());
        new SystemService().getAgreementFormServer(new HttpCallBack<AgreeMentContent>() {
            @Override
            public void fail(String msg) {
                tvContent.setVisibility(View.GONE);
                mTipsImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(AgreeMentContent result) {
                // Both cache fields are filled from one reply, so opening the other type
                // afterwards needs no request.
                AgreementActivity.AGREEMENT = result.getContent();
                AgreementActivity.PRIVACY = result.getPrivacy();
                mTipsImg.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                // The "" prefix turns a null text from the server into the word null rather than
                // passing null to setText.
                tvContent.setText("" + (mType == 1 ? result.getContent() : result.getPrivacy()));
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "ht_agreement_layout";
    }
}
