/*
 * Shows the generated account and password, tries to save them as an image through
 * Screenshot.save, and toasts whether that worked. The confirm button only dismisses the dialog.
 * The listener passed in is fired from onDismiss, so any way of closing lets the waiting login or
 * guest flow go on.
 */
package com.ht.sdk.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ht.sdk.interfaces.OnPageDismissListener;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.Screenshot;

/**
 * 快速注册 / 游客登录后显示生成的账号密码，并把它们保存成图片。
 * 关闭时回调 OnPageDismissListener（登录或游客结果在此之后才继续）。
 */
public class QuickRegistDialog extends BaseDialogFragment {
    private String mAccount;
    private String mPwd;
    private OnPageDismissListener mListener;

    public QuickRegistDialog(String account, String pwd, OnPageDismissListener listener) {
        mAccount = account;
        mPwd = pwd;
        mListener = listener;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_quick_account_tv", "id"))).setText("账号：" + mAccount);
        ((TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_quick_pwd_tv", "id"))).setText("密码：" + mPwd);
        view.findViewById(RUtil.getRInfo(getActivity(), "ht_quick_confirm_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null result from Screenshot.save counts as failure and switches the toast to a
        // reminder to remember the credentials.
        showToast(Screenshot.save(getActivity(), mAccount, mPwd) != null ? "账号密码已截图保存到相册" : "保存图片失败，请牢记账号密码");
    }

    @Override
    public void onStart() {
        super.onStart();
        setHeightWrap_content();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 只回调一次
        if (mListener != null) {
            OnPageDismissListener listener = mListener;
            mListener = null;
            listener.onDismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_quick_regist";
    }
}
