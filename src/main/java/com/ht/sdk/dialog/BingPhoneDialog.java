/*
 * Phone-binding dialog. The code button asks LoginControl for an SMS code for the entered number
 * and starts its countdown once that succeeds. The confirm button sends the number and code to
 * bindingPhone, and on success closes the dialog and marks the cached login info as bound to the
 * new phone.
 */
package com.ht.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

/**
 * Description: 绑定手机
 */

public class BingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button mConfirmBtn;//确认按钮
    private CountDownTimerButton mCodeBtn;//获取验证码按钮

    private EditText et_phone;//手机
    private EditText et_code;//验证码

    @Override
    public void initView(View root_view) {
        mConfirmBtn = (Button) root_view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);

        mCodeBtn = (CountDownTimerButton) root_view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_get_code_btn", "id"));
        mCodeBtn.setOnClickListener(this);

        et_phone = (EditText) root_view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_phone_number_et", "id"));
        et_code = (EditText) root_view.findViewById(RUtil.getRInfo(getActivity(), "ht_binding_phone_code_et", "id"));

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, whichever button was pressed.
        String phoneStr = et_phone.getText().toString().trim();
        String codeStr = et_code.getText().toString().trim();

        // Login info is read at click time, and its name and uid go with both requests.
        LoginInfo user = SdkCenter.getInstance().getLoginInfo();
        if(v == mConfirmBtn){

            // The only check is a length of exactly 11 characters after trimming, so any
            // 11-character text passes.
            if(phoneStr.length() != 11){
                showToast("请输入正确的手机号码") ;
                return ;
            }
            if(TextUtils.isEmpty(codeStr)){
                showToast("请输入短信验证码") ;
                return ;
            }
            // The loading dialog is shown before the bind request is sent.
            LoadingDialog.showDialogForLoading(getActivity(), "绑定中...");
            LoginControl.getInstance().bindingPhone(user.getUname(), user.getUid(), phoneStr, codeStr, new HttpCallBack<String>() {
                @Override
                public void fail(final String msg) {
                    BingPhoneDialog.this.showToast(msg);
                }

                @Override
                public void success(final String msg) {
                    BingPhoneDialog.this.showToast(msg);
                    dismiss();
                    // The cached login info is updated after the dialog is dismissed; "1" marks
                    // the phone as bound and the trimmed number is stored.
                    SdkCenter.getInstance().getLoginInfo().setBindPhone("1");
                    SdkCenter.getInstance().getLoginInfo().setPhone(phoneStr);
                }
            });
        }else if(v == mCodeBtn){
            if(phoneStr.length() != 11){
                showToast("请输入正确的手机号码") ;
                return ;
            }
            // Requests the code with the bind-phone code type and the user's name.
            LoginControl.getInstance().getPhoneCode(phoneStr,user.getUname(),Constants.CODE_TYPE.BIND_PHONE_CODE,new HttpCallBack<String>() {
                @Override
                public void fail(final String msg) {
                    BingPhoneDialog.this.showToast(msg);
                }

                @Override
                public void success(final String msg) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button usable.
                    mCodeBtn.startTimer();
                    BingPhoneDialog.this.showToast(msg);
                }
            });
        }
    }

    @Override
    public String getLayoutId() {
        // Resource name that the base class resolves through RUtil.
        return "ht_dialog_binding_phone";
    }
}
