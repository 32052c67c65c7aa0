/*
 * Quick registration page. When built, it fetches a server-generated account and password into the
 * fields, and the user can refresh them (rate-limited), show or hide the password, or submit.
 * Submission goes through LoginControl.quickRegist. On success, the credentials and whether the
 * generated account was kept go to SdkCenter.registSuccess, then all dialogs are cleared and the
 * host is asked to close. The visitor entry appears only when an earlier login account exists.
 * Both submit and visitor entry require the agreement checkbox, and isReging blocks a second
 * submit while a request is pending.
 */
package com.ht.sdk.login;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.RandomAccountInfo;
import com.ht.sdk.net.model.RegisterInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.CustomEditText;
import com.ht.sdk.view.LoadingDialog;

public class RegisterQuickView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private View mVisitorLogin;
    private CustomEditText account_et;
    private EditText pwd_et;
    private ImageView refreshAccount;
    private Button confirmBtn;
    private CheckBox seePwd, checkBox;
    private TextView userAgreet, userPrivacy;
    private IClickCallback mIClickCallback;
    /**
     * The most recently generated account name, compared with the submitted name to set isRandom.
     */
    private String mRandomAccount;
    private String mRandomPassword;
    private boolean isRandom = false;
    /**
     * Minimum gap, in milliseconds, between two accepted requests for a random account.
     */
    private static final int MIN_TIME = 2000;
    /**
     * Time of the last accepted request. Because it starts at 0, the first request always passes.
     */
    private long time = 0;
    /**
     * Set true while a registration request is in flight and reset in both callbacks.
     */
    private boolean isReging = false;


    public RegisterQuickView(Activity activity, IClickCallback listener) {
        super(activity);
        mActivity = activity;
        // Attached to this panel, so mView is the panel itself.
        mView = inflate(activity, RUtil.getRInfo(activity, "ht_login_reigst_view", "layout"), this);
        mIClickCallback = listener;
        initView();
    }

    private void initView() {
        confirmBtn = (Button) mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_confirm_btn", "id"));
        confirmBtn.setOnClickListener(this);

        pwd_et = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_pwd_et", "id"));
        account_et = (CustomEditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_account_et", "id"));
        // These views are used without null checks, so the layout must contain all of them.
        userAgreet = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_register_agreement_tv", "id"));
        userAgreet.setOnClickListener(this);

        userPrivacy = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_register_privacy_tv", "id"));
        userPrivacy.setOnClickListener(this);

        refreshAccount = (ImageView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_reflsh_account", "id"));
        refreshAccount.setOnClickListener(this);
        seePwd = (CheckBox) mView.findViewById(RUtil.getRInfo(mActivity, "ht_regist_see_password", "id"));
        checkBox = (CheckBox) mView.findViewById(RUtil.getRInfo(mActivity, "ht_register_agreement_cb", "id"));
        // Unticked on each build, so the agreement must be ticked again whenever the page is
        // shown.
        checkBox.setChecked(false);
        // This first fetch always passes the rate limit because time is still 0.
        getRandomAccount();

        //获取上次登录的账号
        HistoryAccount lastAccount = LoginControl.getInstance().getLastLoginAccount(mActivity);

        //有上次登录的账号时显示游客登陆入口,否则隐藏
        mVisitorLogin = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_visitor", "id"));
        mVisitorLogin.setOnClickListener(this);
        // Shown only for a stored account with a non-empty name. New users see no visitor entry on
        // this page.
        if (lastAccount != null && lastAccount.getUname() != null && !TextUtils.isEmpty(lastAccount.getUname())) {
            mVisitorLogin.setVisibility(View.VISIBLE);
        } else {
            mVisitorLogin.setVisibility(View.GONE);
        }
        /*
         * 设置密码可见与否
         */
        seePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setInputType replaces the whole type, so both branches include TYPE_CLASS_TEXT
                // along with the visible or hidden password variation.
                if (isChecked) {
                    // 设置密码可见
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 设置密码不可见
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read on every click. These trimmed values are what the callback later passes to
        // registSuccess, even if the fields change in the meantime.
        String account = account_et.getText().toString().trim();
        String pwd = pwd_et.getText().toString().trim();
        if (v == userAgreet) {
            mIClickCallback.onClickAgreement(1);
        } else if (v == userPrivacy) {
            mIClickCallback.onClickAgreement(2);
        } else if (v == refreshAccount) {
            getRandomAccount();
        } else if (v == confirmBtn) {
            if (!checkBox.isChecked()) {
                Toast.makeText(mActivity, "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(mActivity, "账号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(mActivity, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The bounds are inclusive: a length equal to the minimum or the maximum is accepted.
            if (account.length() > Constants.ACCOUNT_MAX_LENGTH || account.length() < Constants.ACCOUNT_MIN_LENGTH) {
                Toast.makeText(mActivity, Constants.ACCOUNT_ERROR_MSG, Toast.LENGTH_SHORT).show();
                return;
            }
            if (pwd.length() > Constants.PWD_MAX_LENGTH || pwd.length() < Constants.PWD_MIN_LENGTH) {
                Toast.makeText(mActivity, Constants.PWD_ERROR_MSG, Toast.LENGTH_SHORT).show();
                return;
            }

            // Rejects further presses until the pending request answers.
            if (isReging) {
                showToast("正在注册中，请勿重复点击");
                return;
            }

            // Tells registSuccess whether the generated account was kept in this submission.
            isRandom = account.equals(mRandomAccount);
            // Cleared in both success and fail, so a failed attempt can be retried.
            isReging = true;
            LoadingDialog.showDialogForLoading(mActivity, "正在注册...");
            LoginControl.getInstance().quickRegist(account, pwd, new HttpCallBack<RegisterInfo>() {
                @Override
                public void success(RegisterInfo result) {
                    isReging = false;
                    showToast("注册成功");
                    SdkCenter.getInstance().registSuccess(account, pwd, isRandom);
                    // All dialogs are cleared before the host is asked to close this page's
                    // dialog.
                    LoginControl.getInstance().clearAllDialog();
                    mIClickCallback.dismiss();
                }

                @Override
                public void fail(final String error) {
                    RegisterQuickView.this.showToast(error);
                    isReging = false;
                }
            });
        } else if (mVisitorLogin == v) {
            // The visitor entry needs the same agreement tick as submit, then hands over to the
            // host's visitor login.
            if (!checkBox.isChecked()) {
                Toast.makeText(mActivity, "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            mIClickCallback.onTravleAccountLogin();
        }
    }

    /**
     * Rate-limits refreshes. With time = 10000, a call at 11500 differs by 1500 < 2000 and is
     * rejected without moving time. A call at 12100 is accepted and sets time to 12100.
     */
    private void getRandomAccount() {
        long cur = System.currentTimeMillis();
        if (cur - time < MIN_TIME) {
            Logs.i("随机账号注册请求过于频繁");
            ToastUtils.toastShow(mActivity, "请求过于频繁，1秒后重试");
            return;
        } else {
            time = cur;
        }
        // The loading dialog is shown before the request, and neither callback below closes it.
        LoadingDialog.showDialogForLoading(mActivity);
        LoginControl.getInstance().refreshAccount(new HttpCallBack<RandomAccountInfo>() {
            @Override
            public void success(RandomAccountInfo info) {
                // Fills both fields and remembers the pair. If the user later edits the name,
                // isRandom comes out false on submit.
                account_et.setText(info.getUname());
                pwd_et.setText(info.getPwd());
                mRandomAccount = info.getUname();
                mRandomPassword = info.getPwd();
            }

            @Override
            public void fail(final String error) {
                // On failure the fields and the stored pair keep their previous values.
                RegisterQuickView.this.showToast(error);
            }
        });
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
