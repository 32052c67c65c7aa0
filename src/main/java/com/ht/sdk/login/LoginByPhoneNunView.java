/*
 * Phone-number login panel that the login dialog places in its container. It inflates its layout,
 * pre-fills the phone field from the SDK's device parameters, and requests an SMS code and then
 * logs in through LoginControl. Navigation goes back to the host through the IClickCallback it was
 * built with: account login, register, visitor login, agreement pages and dismiss. If the layout
 * has an agreement checkbox, the code request, login and visitor entry all require it to be
 * ticked. A successful login goes to SdkCenter's listener, is reported to AdSDK and is saved as an
 * account before the host is asked to close.
 */
package com.ht.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.DeviceParameter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.interfaces.ControlListener;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.CountDownTimerButton;
import com.ht.sdk.view.LoadingDialog;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private EditText et_phone, et_code;
    private CountDownTimerButton bt_get_code;
    private Button bt_login;
    private IClickCallback mIClickCallback;
    private View mLoginByAccount, mRegistAccount, mVisitorLogin;
    private TextView userAgreet, userPrivacy;
    private CheckBox checkBox;

    public LoginByPhoneNunView(Activity activity, IClickCallback listener) {
        super(activity);
        mActivity = activity;
        // With this as the root, the layout is attached to the panel, and inflate returns that
        // root, so mView is this FrameLayout.
        mView = inflate(activity, RUtil.getRInfo(activity, "ht_login_by_phone", "layout"), this);
        mIClickCallback = listener;
        initView();
    }

    private void initView() {
        // Each id is resolved by resource name through RUtil. The views that get click listeners
        // without a null check must exist in the layout, while the agreement and privacy texts and
        // the checkbox may be left out.
        et_phone = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_phone_number_et", "id"));
        et_code = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_phone_code_et", "id"));
        bt_get_code = (CountDownTimerButton) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_get_code_btn", "id"));
        bt_get_code.setOnClickListener(this);
        // Must run after et_phone is found, since it writes into that field.
        setPhoneText();

        bt_login = (Button) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_confirm", "id"));
        bt_login.setOnClickListener(this);

        mLoginByAccount = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_account", "id"));
        mLoginByAccount.setOnClickListener(this);

        mRegistAccount = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_regist", "id"));
        mRegistAccount.setOnClickListener(this);

        mVisitorLogin = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_visitor", "id"));
        mVisitorLogin.setOnClickListener(this);


        userAgreet = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_tv", "id"));
        if (userAgreet != null)
            userAgreet.setOnClickListener(this);

        userPrivacy = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_privacy_tv", "id"));
        if (userPrivacy != null)
            userPrivacy.setOnClickListener(this);

        checkBox = (CheckBox) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_cb", "id"));
        // Unticked each time a panel is built, and the host builds a new panel on every switch, so
        // the user ticks again after moving between pages.
        if (checkBox != null)
            checkBox.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view identity. The host receives type 1 for the agreement text and 2 for
        // the privacy text.
        if (v == userAgreet) {
            mIClickCallback.onClickAgreement(1);
        } else if (v == userPrivacy) {
            mIClickCallback.onClickAgreement(2);
        } else if (bt_get_code == v) {
            // When the layout has no checkbox, this gate is skipped and the request goes ahead.
            if (checkBox != null && !checkBox.isChecked()) {
                Toast.makeText(mActivity, "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            String phoneNum = et_phone.getText().toString().trim();
            // Only the trimmed length is checked, and trim removes only outer spaces: "138 0000
            // 0000" has 13 characters and is rejected.
            if (phoneNum.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }
            LoadingDialog.showDialogForLoading(mActivity, "请求中...");
            // The countdown starts only in success, so after a failed request the button can be
            // pressed again at once. Both outcomes show the server's text as a toast.
            LoginControl.getInstance().getPhoneCode(phoneNum, "", Constants.CODE_TYPE.LOGIN_PHONE_CODE, new HttpCallBack<String>() {
                @Override
                public void success(String result) {
                    bt_get_code.startTimer();
                    showToast(result);
                }

                @Override
                public void fail(String error) {
                    showToast(error);
                }
            });
        } else if (bt_login == v) {
            if (checkBox != null && !checkBox.isChecked()) {
                Toast.makeText(mActivity, "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            // loginByPhone checks the phone length itself again and also requires a code.
            loginByPhone();
        } else if (mLoginByAccount == v) {
            mIClickCallback.onClickAcountLogin();
        } else if (mRegistAccount == v) {
            mIClickCallback.onClickRegister();
        } else if (mVisitorLogin == v) {
            if (checkBox != null && !checkBox.isChecked()) {
                Toast.makeText(mActivity, "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            mIClickCallback.onTravleAccountLogin();
        }
    }

    private void loginByPhone() {
        String phoneNum = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (phoneNum.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入手机验证码");
            return;
        }
        // The loading dialog is shown before the request, and neither callback below closes it.
        LoadingDialog.showDialogForLoading(mActivity, "正在登陆...", false);
        LoginControl.getInstance().loginByPhone(phoneNum, code, new HttpCallBack<LoginInfo>() {
            @Override
            public void success(final LoginInfo result) {
                Logs.i("login dialog --->uname:" + result.getUname());
                // All success handling depends on a registered listener. Without one, nothing is
                // reported, the account is not saved and the panel stays open.
                if (SdkCenter.getInstance().getListener() != null) {
                    SdkCenter.getInstance().getListener().login(ControlListener.SUCCESS_CODE, result);
                    Logs.i("login by phone uname:" + result.getUname());
                    //联运广告sdk注册上报手机号登录
                    if (result.isNewRegist()) {
                        //是新注册账号则调用注册上报
                        AdSDK.getInstance().registReport("phone", result.getUname());
                    }
                    // Sent on every successful phone login, after the register report that new
                    // accounts get.
                    AdSDK.getInstance().loginReport("loginbyphone");
                    // Keeps the returned name and password so the account can be offered again
                    // later.
                    LoginControl.getInstance().addNewAccount(mActivity, result.getUname(), result.getPwd());
                    mIClickCallback.dismiss();
                }
            }

            @Override
            public void fail(String error) {
                showToast(error);
                // Failure is passed on as FAIL_CODE with a null LoginInfo, after the error toast.
                if (SdkCenter.getInstance().getListener() != null) {
                    SdkCenter.getInstance().getListener().login(ControlListener.FAIL_CODE, null);
                }
            }
        });
    }

    /**
     * Pre-fills only when device parameters exist and hold a non-empty number. Otherwise the field
     * keeps the layout's text.
     */
    private void setPhoneText() {
        DeviceParameter deviceInfo = SdkCenter.getInstance().getmDeviceParam();
        if (deviceInfo != null) {
            String phone = deviceInfo.getPhonenum();
            if (!TextUtils.isEmpty(phone)) {
                et_phone.setText(phone);
            }
        }
    }

    /**
     * Skips the toast when no activity is held.
     */
    public void showToast(String contnet) {
        if (mActivity != null) {
            Toast.makeText(mActivity, contnet, Toast.LENGTH_SHORT).show();
        }
    }
}
