/*
 * Bottom-anchored dialog that asks the user to accept the agreements before play, with two states
 * in one layout. In the first state, which lists permissions, agreeing saves a preference flag and
 * continues SDK start-up, while declining switches to the second state. The second state's buttons
 * either end the process or go back to the first state. Each state rewrites the title, texts and
 * both button listeners. In both states the linked agreement names open UserAgreementDialog
 * through a shared click throttle.
 */
package com.ht.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.dialog.BaseDialog;
import com.ht.sdk.dialog.UserAgreementDialog;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.SPUtils;

public class HtDefaultPrivacyPolicyDialog extends BaseDialog
{
    private LinearLayout llContainer;
    private TextView tvContent;
    private TextView tvContent2;
    private TextView tvTip1;
    private TextView tvTip2;
    private Button cancelBtn;
    private Button confirmBtn;
    private TextView titleTv;

    public HtDefaultPrivacyPolicyDialog(Context context)
    {
        super(context);
    }

    public HtDefaultPrivacyPolicyDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    protected String getLayoutId()
    {
        return "ht_privacy_policy_dialog";
    }
    @Override
    protected boolean isUseCustomerSize()
    {
        return false;
    }
    @Override
    protected void initView(View rootView)
    {
        llContainer = (LinearLayout) findViewById(RUtil.ID(getActivity(),"ht_privacy_ll_container"));
        tvContent = (TextView) findViewById(RUtil.ID(getActivity(),"ht_privacy_tv_content"));
        tvContent2 = (TextView) findViewById(RUtil.ID(getActivity(),"ht_privacy_tv_content2"));
        tvTip1 = (TextView) findViewById(RUtil.ID(getActivity(),"ht_privacy_tv_tips1"));
        tvTip2 = (TextView) findViewById(RUtil.ID(getActivity(),"ht_privacy_tv_tips2"));
        cancelBtn = (Button) findViewById(RUtil.ID(getActivity(),"ht_privacy_tv_cancel"));
        confirmBtn = (Button) findViewById(RUtil.ID(getActivity(),"ht_privacy_tv_confirm"));
        titleTv = (TextView) findViewById(RUtil.ID(getActivity(),"ht_dialog_title_tv"));
        Window window = getWindow(-2.0F,-2.0F,0,0,-1.0F,-2.0F,0,0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The back key and outside touches cannot close it, so the user leaves only through the
        // buttons.
        setCancelable(false);
        setInitView();
    }
    private void setInitView() {
        // These are made visible again because setConfirmView hides them and its second button
        // returns here.
        tvContent2.setVisibility(View.VISIBLE);
        tvTip1.setVisibility(View.VISIBLE);
        tvTip2.setVisibility(View.VISIBLE);
        this.titleTv.setText("个人信息保护指引");
        setClickableRichText();
        this.tvContent2.setText("为了提供完整的游戏体验,我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请,如果拒绝可能会导致部分游戏体验异常。权限和信息包括：");
        this.tvTip1.setText("存储权限：实现帐号、图片的缓存和使用,图片保存与分享");
        this.tvTip2.setText("设备信息：读取设备唯一标识用于保护帐号安全");
        this.cancelBtn.setText("不同意");
        this.confirmBtn.setText("同意");
        // Swapping listeners is enough to change state, since a View holds one OnClickListener at
        // a time.
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HtDefaultPrivacyPolicyDialog.this.setConfirmView();
            }
        });
        this.confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                // The flag is stored under isShowPolicyView in htsdk.xml before start-up continues
                // on the same activity.
                SPUtils.put(getActivity(), "htsdk.xml", "isShowPolicyView", true);
                SdkCenter.getInstance().afterInitFormServer(getActivity());
            }
        });
    }

    private void setConfirmView() {
        tvContent2.setVisibility(View.GONE);
        tvTip1.setVisibility(View.GONE);
        tvTip2.setVisibility(View.GONE);
        this.titleTv.setText("温馨提示");
        setClickableRichText2();
        this.cancelBtn.setText("取消授权");
        this.confirmBtn.setText("我再想想");
        this.cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Ends the app's own process, so declining on this second screen closes the
                    // game.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setInitView();
            }
        });
    }
    /**
     * Offsets are tied to this exact text. The prefix is 42 characters, so 42..48 is 《用户协议》; 和
     * sits at 48, and 49..55 is 《隐私政策》. Any wording change means recomputing them.
     */
    private void setClickableRichText() {
        String text = "欢迎下载本游戏,我们非常重视个人信息和隐私保护。请在使用我们的服务前,详细阅读并同意"
                + "《用户协议》" + "和" + "《隐私政策》";
        int length = text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                showAgreement(1);
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#FFE73D40"));
            }
        }, 42, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                showAgreement(2);
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#FFE73D40"));
            }
        }, 49, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        // A transparent highlight leaves no background on tapped links; LinkMovementMethod is what
        // routes taps to the ClickableSpan onClick methods.
        tvContent.setHighlightColor(Color.parseColor("#00000000"));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Offsets follow this text: 不授权同意 is 5 characters, so 5..11 is 《用户协议》, 和 sits at 11 and 12..18
     * is 《隐私政策》. The rest of the first line plus the newline fills 18..26, and 是否确认 takes 26..30.
     */
    private void setClickableRichText2() {
        String text = "不授权同意" + "《用户协议》" + "和" + "《隐私政策》" + "将无法进行游戏" + "\n" + "是否确认"
                + "取消授权并退出游戏";
        int length = text.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                showAgreement(1);
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#FFE73D40"));
            }
        }, 5, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                showAgreement(2);
            }

            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(Color.parseColor("#FFE73D40"));
            }
        }, 12, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Colors only the last clause, from 30 to the total length of 39.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF9990")), 30, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        tvContent.setHighlightColor(Color.parseColor("#00000000"));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Time of the last accepted click, shared by all four agreement links.
     */
    long lastClickTime = 0L;

    /**
     * Returns true when less than timeMillis has passed since the last accepted click, and only
     * accepted clicks move that time. With 1000, clicks at t, t+500 and t+1200 give false, true
     * and false.
     */
    public boolean isFastDoubleClick(long timeMillis) {
        long now = System.currentTimeMillis();
        if (now - this.lastClickTime < timeMillis)
            return true;
        this.lastClickTime = now;
        return false;
    }
    /**
     * Type 1 comes from the 《用户协议》 spans and 2 from the 《隐私政策》 spans; throttled so quick repeat
     * taps don't open several dialogs.
     */
    private void showAgreement(int type) {
        if (isFastDoubleClick(1000L))
            return;
        UserAgreementDialog userAgreementDialog = new UserAgreementDialog();
        userAgreementDialog.setType(type);
        userAgreementDialog.show(getActivity().getFragmentManager(), "useragreementdialog");
    }

}
