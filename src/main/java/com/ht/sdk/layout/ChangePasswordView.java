/*
 * Page for changing the current account's password. Confirm checks the three fields in order and
 * stops at the first problem with a toast. It then sends the username with the old and new
 * passwords to LoginControl.changePwd. On success it hands the username and new password to
 * LoginControl.addNewAccount and returns to the previous page.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

public class ChangePasswordView extends BaseView {
    private EditText oldpwd_et;// 旧密码
    private EditText newpwd_et;// 新密码
    private EditText newpwd_again_et;// 重复新密码
    private Button comfirm;

    public ChangePasswordView(Activity activity, IClickCenterBack clickCallback) {
        super(activity, clickCallback);
    }

    @Override
    protected String getLayout() {
        return "ht_center_change_view";
    }

    @Override
    protected void initView() {
        oldpwd_et = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_change_oldpwd_et", "id"));
        newpwd_et = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_changepwd_newpwd_et", "id"));
        newpwd_again_et = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_changepwd_again_et", "id"));
        comfirm = (Button) mView.findViewById(RUtil.getRInfo(mActivity, "ht_changepwd_confirm", "id"));
        comfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Values are trimmed, so a password of only spaces counts as empty and leading or trailing
        // spaces are never sent.
        final String oldPwd = oldpwd_et.getText().toString().trim();
        final String newpwd = newpwd_et.getText().toString().trim();
        String newPwdAgain = newpwd_again_et.getText().toString().trim();
        if (v == comfirm) {
            if (TextUtils.isEmpty(oldPwd)) {
                showToast("请输入旧密码");
                return;
            }
            if (TextUtils.isEmpty(newpwd)) {
                showToast("请输入新密码");
                return;
            }
            if (TextUtils.isEmpty(newPwdAgain)) {
                showToast("请再次输入新密码");
                return;
            }
            // This comparison runs only after all three fields are non-empty: for example,
            // "abc123" and "abc124" stop here with the mismatch toast.
            if (!newpwd.equals(newPwdAgain)) {
                showToast("您输入的新密码不一致");
                return;
            }

            // Only the username identifies the account in this request; the uid is not sent.
            final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
            //网络请求修改密码
            LoadingDialog.showDialogForLoading(mActivity);
            LoginControl.getInstance().changePwd(loginInfo.getUname(), oldPwd, newpwd, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(String result) {
                    Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                    // Uses newpwd as captured before the request rather than reading the field
                    // again, so edits made while the request runs don't affect it.
                    LoginControl.getInstance().addNewAccount(mActivity, loginInfo.getUname(), newpwd);
                    // goback runs only after success; on failure the page stays open so the user
                    // can try again.
                    goback();
                }
            });
        }
    }
}
