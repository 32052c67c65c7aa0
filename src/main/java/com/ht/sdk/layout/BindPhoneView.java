/*
 * Page that binds a phone number to the logged-in account. The code button requests a verification
 * code for the typed number and starts the countdown once the server accepts. The confirm button
 * sends the username, uid, number and code to LoginControl.bindingPhone. On success it records the
 * bound number in the SdkCenter login info, where CenterView checks the bind flag, and then goes
 * back.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

public class BindPhoneView extends BaseView {
    private EditText et_phone;// 手机号码
    private EditText et_code;// 验证码
    private Button mConfirmBtn;
    private CountDownTimerButton mCodeBtn;

    public BindPhoneView(Activity activity, IClickCenterBack clickCallback) {
        super(activity, clickCallback);
    }

    @Override
    protected String getLayout() {
        return "ht_center_bind_view";
    }

    @Override
    protected void initView() {
        mConfirmBtn = (Button) mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);
        mCodeBtn = (CountDownTimerButton) mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_get_code_btn", "id"));
        mCodeBtn.setOnClickListener(this);
        et_phone = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_phone_number_et", "id"));
        et_code = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_binding_phone_code_et", "id"));
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, before checking which button was pressed. Trimming
        // means surrounding spaces don't count toward the 11-character check.
        final String phone = et_phone.getText().toString().trim();
        String phoneCode = et_code.getText().toString().trim();
        final LoginInfo loginInfo = SdkCenter.getInstance().getLoginInfo();
        if(v == mConfirmBtn) {
            // Only the length is checked: any 11-character string passes, digits or not, while 10
            // or 12 characters show the toast and nothing is sent.
            if (phone.length() != 11) {
                showToast("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(phoneCode)) {
                showToast("请输入短信验证码");
            } else {
                LoadingDialog.showDialogForLoading(mActivity, "绑定中...");
                LoginControl.getInstance().bindingPhone(loginInfo.getUname(), loginInfo.getUid(), phone, phoneCode, new HttpCallBack<String>() {
                    @Override
                    public void fail(final String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void success(final String result) {
                        showToast(result);
                        // Setting bindPhone to "1" is what makes CenterView refuse a second
                        // binding and open the password page.
                        SdkCenter.getInstance().getLoginInfo().setBindPhone("1");
                        SdkCenter.getInstance().getLoginInfo().setPhone(phone);
                        goback();
                    }
                });
            }
        } else if(v == mCodeBtn) {
            if (phone.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }
            // Passes the bind-phone code type. The countdown starts only in success, so a failed
            // request does not start it.
            LoginControl.getInstance().getPhoneCode(phone, loginInfo.getUname(), Constants.CODE_TYPE.BIND_PHONE_CODE, new HttpCallBack<String>() {
                @Override
                public void fail(String msg) {
                    showToast(msg);
                }

                @Override
                public void success(String result) {
                    mCodeBtn.startTimer();
                    showToast(result);
                }
            });
        }
    }

}
