/*
 * Lets a user reset a forgotten password. The constructor inflates the layout, and initView binds
 * the account, phone, code and two password fields and routes both buttons to onClick. The code
 * button checks the account and phone, then asks LoginControl for an SMS code, and starts the
 * button's countdown only after the request succeeds. The confirm button checks each field in a
 * fixed order and then calls LoginControl.resetPwd. A successful reset hands control back through
 * IClickCallback.onClickAcountLogin so the host can switch to account login.
 */
package com.ht.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

/**
 * Description: <找回密码view><br>
 */
public class ForgetPwdView extends FrameLayout implements View.OnClickListener {

    private Activity mActivity;
    private View mView;

    private EditText userPhoneEt;
    private EditText userCodeEt;
    private CountDownTimerButton getCodeBtn;
    private Button confirmBtn;
    /**
     * Navigation callback supplied by the host; the only method this view calls on it is
     * onClickAcountLogin, after a successful reset.
     */
    private IClickCallback mIClickCallback;
    private EditText userAccountEt;
    private EditText pwd_et;
    private EditText pwd_again_et;

    public ForgetPwdView(Activity context, IClickCallback callback) {
        super(context);
        mActivity = context;
        // The layout is looked up by name and type at run time and attached to this FrameLayout,
        // so initView must run after this call.
        mView = inflate(context, RUtil.getRInfo(context, "ht_login_forget_view", "layout"), this);
        mIClickCallback = callback;
        initView(mView);
    }

    private void initView(View view) {
        userAccountEt = (EditText) view.findViewById(RUtil.getRInfo(mActivity, "ht_forget_pwd_account_et", "id"));
        userPhoneEt = (EditText) view.findViewById(RUtil.getRInfo(mActivity, "ht_forget_pwd_number_et", "id"));
        userCodeEt = (EditText) view.findViewById(RUtil.getRInfo(mActivity, "ht_forget_pwd_code_et", "id"));

        pwd_et = (EditText) view.findViewById(RUtil.getRInfo(mActivity, "ht_resetpwd_pwd_et", "id"));
        pwd_again_et = (EditText) view.findViewById(RUtil.getRInfo(mActivity, "ht_resetpwd_again_et", "id"));

        getCodeBtn = (CountDownTimerButton) view.findViewById(RUtil.getRInfo(mActivity, "ht_forget_pwd_get_code_btn", "id"));
        getCodeBtn.setOnClickListener(this);
        confirmBtn = (Button) view.findViewById(RUtil.getRInfo(mActivity, "ht_forget_pwd_reset_btn", "id"));
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three inputs are read and trimmed on every click, for either button, so surrounding
        // spaces never reach the server.
        String phone = userPhoneEt.getText().toString().trim();
        String code = userCodeEt.getText().toString().trim();
        String user = userAccountEt.getText().toString().trim();
        if (v == getCodeBtn) {
            if(TextUtils.isEmpty(user)){
                Toast.makeText(mActivity, "请输入要找回的账号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked: any trimmed 11-character entry passes, such as
            // 13800000000, while a 10-character entry shows the toast.
            if (phone.length() != 11) {
                Toast.makeText(mActivity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(mActivity, "请求中...");
            LoginControl.getInstance().getPhoneCode(phone,user, "1", new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    // The countdown starts only in success, so a failed request leaves the button
                    // ready for another try.
                    getCodeBtn.startTimer();
                    Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void fail(String msg) {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v == confirmBtn) {
            String pwd = pwd_et.getText().toString().trim();
            String again = pwd_again_et.getText().toString().trim();
            // Checks run in a fixed order and only the first failing one shows a toast: account,
            // phone length, code, password, repeated password, then equality. For example,
            // passwords "abc" and "abd" pass every emptiness check and stop at the mismatch toast.
            if(TextUtils.isEmpty(user)){
                Toast.makeText(mActivity, "请输入要找回的账号", Toast.LENGTH_SHORT).show();
            }else {
                if (phone.length() != 11) {
                    Toast.makeText(mActivity, "请输入你绑定的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(mActivity, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(mActivity, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(again)) {
                        Toast.makeText(mActivity, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    } else if (!pwd.equals(again)) {
                        Toast.makeText(mActivity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        LoadingDialog.showDialogForLoading(mActivity, "验证中...");
                        LoginControl.getInstance().resetPwd(user,phone, pwd, code, new HttpCallBack<String>() {
                            @Override
                            public void success(String result) {
                                Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                                // After the server confirms the reset, the host callback returns
                                // the user to the account login screen.
                                mIClickCallback.onClickAcountLogin();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }
    }
}
