/*
 * Password-reset step in which the caller stores the user name (and a code) through setters before
 * the dialog is shown. Confirm compares the two trimmed entries and, when they match, calls
 * LoginControl.resetPwd with the stored name, the literal "phone", the new password and an empty
 * string. It dismisses on success or toasts the returned message on failure.
 */
package com.ht.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 重置密码界面
 */
public class ResetPwdDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button confirmBtn;
    private EditText pwd_et;
    private EditText pwd_again_et;
    private String uName;
    private String code;

    /**
     * Must be set before confirm is pressed; otherwise resetPwd receives null as the name.
     */
    public void setuName(String uName) {
        this.uName = uName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getLayoutId() {
        return "ht_dialog_reset_pwd";
    }

    @Override
    public void initView(View view) {
        confirmBtn = view.findViewById(RUtil.getRInfo(getActivity(), "ht_reset_pwd_confirm", "id"));
        confirmBtn.setOnClickListener(this);
        pwd_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_resetpwd_pwd_et", "id"));
        pwd_again_et = view.findViewById(RUtil.getRInfo(getActivity(), "ht_resetpwd_again_et", "id"));
    }

    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            String pwd = pwd_et.getText().toString().trim();
            String pwdagain = pwd_again_et.getText().toString().trim();

            // Checks run in order (first field empty, second field empty, mismatch), and only the
            // first failing one is reported. Because of trim, "abc " and "abc" count as equal.
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwdagain)) {
                Toast.makeText(getActivity(), "请再次输入密码", Toast.LENGTH_SHORT).show();
            } else if (!pwd.equals(pwdagain)) {
                Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                // The loading dialog is opened here; this class does not close it in either
                // callback.
                LoadingDialog.showDialogForLoading(getActivity());
                LoginControl.getInstance().resetPwd(uName, "phone", pwd, "", new HttpCallBack<String>() {
                    @Override
                    public void success(final String result) {
                        //根据返回结果，返回相应信息
                        Toast.makeText(getActivity(), "重置密码成功", Toast.LENGTH_SHORT).show();
                        // The dialog closes only on success; on failure it stays open so the user
                        // can retry.
                        dismiss();
                    }

                    @Override
                    public void fail(final String msg) {
                        //重置失败
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }
    }
}
