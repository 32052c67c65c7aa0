/*
 * Registration dialog that fills in a server-supplied random account when it opens and submits the
 * form through LoginControl.quickRegist. initView binds the views and requests the first random
 * account at once, and the refresh icon requests another. Those requests are throttled by the
 * timestamp kept in time. The confirm path checks the agreement box, empty fields and the length
 * bounds from Constants, in that order. isReging then allows one request at a time. On success,
 * SdkCenter is told whether the submitted name is the last random one, every login dialog is
 * cleared, and this one is dismissed.
 */
package com.ht.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.RandomAccountInfo;
import com.ht.sdk.net.model.RegisterInfo;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.CustomEditText;
import com.ht.sdk.view.LoadingDialog;

/**
 * 注册界面
 */
public class RegistDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView refreshAccount;
    private Button confirmBtn;
    private CustomEditText pwd_et;
    private CustomEditText account_et;
    // 用户协议（同意等）
    private CheckBox checkBox;
    // 用户协议（查看）
    private TextView userAgreet;
    // 用户协议（隐私政策）
    private TextView userPrivacy;
    /**
     * Recomputed just before each register request; true only when the submitted name equals the
     * last random name, even if the password was edited.
     */
    private boolean isRandom = false;
    /**
     * Name from the latest successful refreshAccount call; it stays null until then, so equals
     * returns false and isRandom is false.
     */
    private String mRandomAccount;
    private String mRandomPassword;
    /**
     * Time in ms of the last random-account request that was actually sent; starting at 0 lets the
     * first request through.
     */
    private long time = 0;
    private static final int MIN_TIME = 2000;
    /**
     * True from sending a register request until either callback runs; used to reject repeated
     * taps during the network call.
     */
    private boolean isReging = false;

    @Override
    public String getLayoutId() {
        return "ht_dialog_regist";
    }

    @Override
    public void initView(View view) {
        // Every view is found through the id that RUtil.getRInfo returns for a resource name and
        // the type "id".
        confirmBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_confirm_btn", "id"));
        confirmBtn.setOnClickListener(this);
        pwd_et = (CustomEditText) view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_pwd_et", "id"));
        account_et = (CustomEditText) view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_account_et", "id"));
        userAgreet = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_register_agreement_tv", "id"));
        userAgreet.setOnClickListener(this);
        userPrivacy = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_register_privacy_tv", "id"));
        userPrivacy.setOnClickListener(this);
        refreshAccount = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_regist_reflsh_account", "id"));
        refreshAccount.setOnClickListener(this);
        checkBox = view.findViewById(RUtil.getRInfo(getActivity(), "ht_register_agreement_cb", "id"));
        // Runs during view setup, so the fields are prefilled as soon as the dialog opens; time is
        // still 0 here, so the throttle passes.
        getRandomAccount();
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, including clicks that only open the agreement pages.
        String account = account_et.getText().toString().trim();//用户名
        String pwd = pwd_et.getText().toString().trim();//密码

        if (v == userAgreet) {
            UserAgreementDialog userAgreementDialog = new UserAgreementDialog();
            // Type 1 opens the agreement text and type 2 the privacy text; both dialogs share the
            // same fragment tag.
            userAgreementDialog.setType(1);
            userAgreementDialog.show(getActivity().getFragmentManager(), "useragreementdialog");
        } else if (v == userPrivacy) {
            UserAgreementDialog privacyDialog = new UserAgreementDialog();
            privacyDialog.setType(2);
            privacyDialog.show(getActivity().getFragmentManager(), "useragreementdialog");
        } else if (v == refreshAccount) {
            getRandomAccount();
        } else if (v == confirmBtn) {
            // The agreement check comes first, so an unchecked box is reported even when both
            // fields are empty.
            if (!checkBox.isChecked()) {
                Toast.makeText(getActivity(), "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(getActivity(), "账号不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (account.length() > Constants.ACCOUNT_MAX_LENGTH || account.length() < Constants.ACCOUNT_MIN_LENGTH) {
                Toast.makeText(getActivity(), Constants.ACCOUNT_ERROR_MSG, Toast.LENGTH_SHORT).show();
            } else if (pwd.length() > Constants.PWD_MAX_LENGTH || pwd.length() < Constants.PWD_MIN_LENGTH) {
                Toast.makeText(getActivity(), Constants.PWD_ERROR_MSG, Toast.LENGTH_SHORT).show();
            } else {

                // The duplicate guard sits after validation, so invalid input still shows its own
                // message while a request is pending.
                if (isReging) {
                    showToast("正在注册中，请勿重复点击");
                    return;
                }
                // Example: if refresh returned "ab123", submitting "ab123" gives true; editing it
                // to "ab1234" gives false.
                isRandom = account.equals(mRandomAccount);

                // Set before the request is made, so a second tap during the call hits the guard
                // above.
                isReging = true;
                LoadingDialog.showDialogForLoading(getActivity(), "正在注册...");
                LoginControl.getInstance().quickRegist(account, pwd, new HttpCallBack<RegisterInfo>() {
                    @Override
                    public void success(final RegisterInfo result) {
                        //根据注册结果，返回相应信息
                        isReging = false;
                        showToast("注册成功");
                        //注册成功
                        SdkCenter.getInstance().registSuccess(account, pwd, isRandom);
                        //注册成功后清除所有dialog页面
                        LoginControl.getInstance().clearAllDialog();
                        // Dismissed only after clearAllDialog, so the user is not left on any
                        // earlier login page.
                        dismiss();
                    }

                    @Override
                    public void fail(final String msg) {
                        //注册失败
                        showToast(msg);
                        // Reset on failure so the user can correct the input and submit again.
                        isReging = false;
                    }
                });

            }
        }
    }

    /**
     * 获取随机账号
     */
    private void getRandomAccount() {
        //获取账号限定时间设置
        long curTime = System.currentTimeMillis();
        // Example: with the last request at 10000 ms, a tap at 11500 gives 1500 < 2000 and is
        // rejected. A tap at 12000 passes.
        if ((curTime - time) < MIN_TIME) {
            Logs.i("随机账号注册请求过于频繁");
            ToastUtils.toastShow(getActivity(), "请求过于频繁，1秒后重试");
            return;
        }
        // Updated only when a request is sent, so rejected taps do not extend the waiting window.
        time = curTime;
        LoadingDialog.showDialogForLoading(getActivity());
        // On success both fields are overwritten, replacing anything the user typed, and the
        // stored name is updated for the isRandom check.
        LoginControl.getInstance().refreshAccount(new HttpCallBack<RandomAccountInfo>() {
            @Override
            public void success(final RandomAccountInfo result) {
                //根据返回结果，返回相应信息
                account_et.setText(result.getUname());
                pwd_et.setText(result.getPwd());
                mRandomAccount = result.getUname();
                mRandomPassword = result.getPwd();
            }

            @Override
            public void fail(final String msg) {
                //刷新失败
                showToast(msg);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        // Callbacks can arrive after the dialog is detached, when getActivity returns null; the
        // toast is then skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
