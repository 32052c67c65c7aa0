/*
 * Account-and-password login screen. The constructor inflates the layout, initView wires each
 * control to this listener, and initData prefills the last used account. onClick sends navigation
 * clicks to IClickCallback and lets login and visitor login through only when the agreement
 * checkbox is ticked. loginByAccount sends the credentials through LoginControl and reports the
 * result to SdkCenter's listener. clickLoginMore builds a dropdown PopupWindow of historyAccounts
 * on first use. Its adapter fills the fields when a row is tapped, or removes an entry from
 * storage and from the list. clickLoginMore, closePopWindow and the adapter share the pop and
 * isShow fields to track whether the dropdown is showing.
 */
package com.ht.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.interfaces.ControlListener;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.ToastUtils;
import com.ht.sdk.view.LoadingDialog;

import java.util.List;

/**
 * 账号密码登录
 */
public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "LoginByAccountView";
    private View mView;
    private Activity mActivity;

    private Button bt_login;
    /**
     * Anchor for the history dropdown; its width also sets the popup width.
     */
    private LinearLayout mLayout;
    private EditText et_account;
    private EditText et_pwd;
    private ImageView img_more_account;
    private ImageView img_del_account;

    private TextView mForgetTv;
    private View mLoginToPhone;
    private View mRegistAccount;
    private View mVisitorLogin;
    private TextView userAgreet;
    private TextView userPrivacy;
    private CheckBox checkBox;
    private CheckBox seePwd;

    /**
     * Created on the first dropdown open and reused, together with mListView, by every later
     * popup.
     */
    private LoginHistoryAdapter mAdapter;

    /**
     * Null until the dropdown is first opened, and null again after closePopWindow. The adapter
     * dismisses it without clearing it, so clickLoginMore can reshow the same window.
     */
    private PopupWindow pop;
    private ListView mListView;

    /**
     * Loaded once in initData; the adapter removes entries from this same list when an account is
     * deleted.
     */
    private List<HistoryAccount> historyAccounts;
    private IClickCallback mIClickCallback;

    /**
     * True while the dropdown counts as visible; closePopWindow acts only when it is set.
     */
    private boolean isShow = false;

    public LoginByAccountView(Activity context, IClickCallback callback) {
        super(context);
        mActivity = context;
        mView = inflate(context, RUtil.getRInfo(context, "ht_login_by_account", "layout"), this);
        mIClickCallback = callback;
        initView();
    }

    private void initView() {
        bt_login = (Button) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_confirm", "id"));
        bt_login.setOnClickListener(this);

        mLayout = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_layout", "id"));
        userAgreet = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_tv", "id"));
        // The agreement text, privacy text and checkbox are null-checked. When the checkbox is
        // absent, login and visitor login are not gated.
        if (userAgreet != null) {
            userAgreet.setOnClickListener(this);
        }

        userPrivacy = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_privacy_tv", "id"));
        if (userPrivacy != null) {
            userPrivacy.setOnClickListener(this);
        }

        checkBox = (CheckBox) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_agreement_cb", "id"));
        if (checkBox != null) {
            // Starts unchecked, so the user must tick it before login or visitor login goes
            // through.
            checkBox.setChecked(false);
        }

        et_account = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_login_account", "id"));
        et_account.setOnFocusChangeListener(new OnFocusChangeListener() {   //账号输入框焦点改变监听

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change on the account field closes an open dropdown.
                closePopWindow();
                // The clear icon shows only when the field gains focus with text in it. Focusing
                // an empty field, or leaving a filled one, hides it.
                if (hasFocus && !TextUtils.isEmpty(et_account.getText().toString())) {
                    img_del_account.setVisibility(VISIBLE);
                } else {
                    img_del_account.setVisibility(GONE);
                }
            }
        });

        et_pwd = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_login_password", "id"));
        seePwd = (CheckBox) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_see_password", "id"));
        seePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between visible and masked password input; both keep the text class and
                // change only the variation.
                if (isChecked) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        img_more_account = (ImageView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_account_login_more", "id"));
        img_more_account.setOnClickListener(this);

        img_del_account = (ImageView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_del_account", "id"));
        img_del_account.setOnClickListener(this);

        mLoginToPhone = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_phone", "id"));
        mLoginToPhone.setOnClickListener(this);

        mRegistAccount = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_regist", "id"));
        mRegistAccount.setOnClickListener(this);

        mVisitorLogin = mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_to_visitor", "id"));
        mVisitorLogin.setOnClickListener(this);

        mForgetTv = (TextView) mView.findViewById(RUtil.getRInfo(mActivity, "ht_login_forget", "id"));
        mForgetTv.setOnClickListener(this);

        // initData runs last because it writes into et_account and et_pwd, which must already be
        // bound.
        initData();
    }

    @Override
    public void onClick(View view) {
        if (view == userAgreet) {
            // The host receives 1 for the agreement text and 2 for the privacy text.
            mIClickCallback.onClickAgreement(1);
        } else if (view == userPrivacy) {
            mIClickCallback.onClickAgreement(2);
        } else if (view == mVisitorLogin) {
            if (checkBox != null && !checkBox.isChecked()) {
                Toast.makeText(mActivity, "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            mIClickCallback.onTravleAccountLogin();
        } else if (view == img_more_account) {//更多历史登陆账号列表
            clickLoginMore();
        } else if (view == img_del_account) {//删除当前输入的账号密码
            // Both fields are cleared, so the password field never keeps a value for the cleared
            // account.
            et_account.setText("");
            et_pwd.setText("");
            img_del_account.setVisibility(GONE);
        } else if (bt_login == view) {//点击登陆按钮
            if (checkBox != null && !checkBox.isChecked()) {
                Toast.makeText(mActivity, "请勾选用户隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            loginByAccount();
        } else if (mLoginToPhone == view) {//点击手机号登录
            mIClickCallback.onClickPhoneLogin();
        } else if (mRegistAccount == view) { //点击账号注册
            mIClickCallback.onClickRegister();
        } else if (mForgetTv == view) { //点击忘记密码
            mIClickCallback.onForgetPassword();
        }
    }

    /**
     * Dismisses and drops the popup, so the next clickLoginMore builds a new PopupWindow around
     * the existing ListView.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * 账号密码登录
     */
    private void loginByAccount() {
        final String account = et_account.getText().toString().trim();
        final String pwd = et_pwd.getText().toString().trim();
        // An empty account is reported before an empty password; a request is sent only when both
        // are present.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShow(mActivity, "请输入用户账号");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.toastShow(mActivity, "请输入用户密码");
        } else {
            LoadingDialog.showDialogForLoading(mActivity, "正在登陆...", false);
            LoginControl.getInstance().loginByAccount(account, pwd, new HttpCallBack<LoginInfo>() {
                @Override
                public void success(final LoginInfo result) {
                    Logs.i("login dialog --->result:" + result.toString());
                    // The success steps run only when SdkCenter has a listener: the login UI is
                    // closed, the listener gets SUCCESS_CODE with the LoginInfo, the login is
                    // reported, and the typed account and password are added to history. With no
                    // listener, none of this happens.
                    if (SdkCenter.getInstance().getListener() != null) {
                        mIClickCallback.dismiss();
                        SdkCenter.getInstance().getListener().login(ControlListener.SUCCESS_CODE, result);
                        AdSDK.getInstance().loginReport("loginbyaccount");
                        LoginControl.getInstance().addNewAccount(mActivity, account, pwd);
                    }
                }

                @Override
                public void fail(final String msg) {
                    ToastUtils.toastShow(mActivity, "" + msg);
                    if (SdkCenter.getInstance().getListener() != null) {
                        // After the server message is shown, the failure is forwarded with
                        // FAIL_CODE and a null result.
                        SdkCenter.getInstance().getListener().login(ControlListener.FAIL_CODE, null);
                    }
                }
            });
        }
    }

    /**
     * 默认显示上次登录的账号
     */
    private void initData() {
        // historyAccounts is kept even when no prefill happens, because the dropdown reads it
        // later.
        historyAccounts = LoginControl.getInstance().getAllHistoryAccount(mActivity);
        HistoryAccount lastAccount = LoginControl.getInstance().getLastLoginAccount(mActivity);
        Logs.i(TAG, "initData: " + lastAccount);
        // Prefill happens only when the last account has a name but no stored password. Its
        // password is then taken from the first history entry with the same name; if none matches,
        // both fields stay empty.
        if (lastAccount != null && lastAccount.getUname() != null && !TextUtils.isEmpty(lastAccount.getUname()) && TextUtils.isEmpty(lastAccount.getPwd())) {
            for (HistoryAccount account : historyAccounts) {
                if (account.getUname().equals(lastAccount.getUname())) {
                    lastAccount.setPwd(account.getPwd());
                    et_account.setText(lastAccount.getUname());
                    et_pwd.setText(lastAccount.getPwd());
                    break;
                }
            }
        }
    }

    /**
     * 显示或隐藏历史登录账号列表
     */
    private void clickLoginMore() {
        // With no history, the arrow click does nothing.
        if (historyAccounts != null && historyAccounts.size() >= 1) {
            if (pop == null) {
                // The ListView and adapter are created together once and reused by every later
                // popup.
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                    mListView = new ListView(mActivity);
                    mListView.setAdapter(mAdapter);
                }
                pop = new PopupWindow(mListView, mLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                pop.setOutsideTouchable(true);
                pop.showAsDropDown(mLayout);
                isShow = true;
            } else {
                // When a popup already exists, the arrow toggles it and keeps isShow in step.
                if (pop.isShowing()) {
                    pop.dismiss();
                    isShow = false;
                } else {
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }
    }

    /**
     * Adapter over historyAccounts for the dropdown. Tapping a row's name selects that account;
     * tapping its icon deletes it.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public LoginHistoryAdapter() {
        }

        @Override
        public int getCount() {
            int count = historyAccounts.size();
            // Shows at most Constants.HISTORY_ACCOUNT_NUM rows, even when more accounts are
            // stored.
            return count > Constants.HISTORY_ACCOUNT_NUM ? Constants.HISTORY_ACCOUNT_NUM : count;
        }

        @Override
        public Object getItem(int position) {
            return historyAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View converView, ViewGroup viewGroup) {
            // Name and password are captured as finals for this row's listener, so a tap fills in
            // the values present when the row was bound.
            final String name = historyAccounts.get(position).getUname();
            final String password = historyAccounts.get(position).getPwd();
            Holder holder;
            // Rows are inflated once and then recycled through the Holder stored in the view tag.
            if (converView == null) {
                converView = mInflater.inflate(RUtil.getRInfo(mActivity, "ht_login_history_item", "layout"), null);
                holder = new Holder();
                holder.view = (TextView) converView.findViewById(RUtil.getRInfo(mActivity, "ht_history_account", "id"));
                holder.image = (ImageView) converView.findViewById(RUtil.getRInfo(mActivity, "ht_account_is_select", "id"));
                converView.setTag(holder);
            } else {
                holder = (Holder) converView.getTag();
            }
            if (holder != null) {
                // The row, text and icon view ids are all set to the row position.
                converView.setId(position);
                holder.setId(position);
                holder.view.setText(name);

                holder.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a row closes the dropdown without clearing pop, so the next
                        // arrow click reshows the same window.
                        pop.dismiss();
                        et_account.setText(name);
                        et_pwd.setText(password);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The account is looked up by position when tapped. The fields and the
                        // local list change only if LoginControl reports that the stored entry was
                        // removed.
                        HistoryAccount account = (HistoryAccount) getItem(position);
                        if (LoginControl.getInstance().removeHistoryAccount(mActivity, account.getUname())) {
                            // If the deleted account is the one typed in, both fields and the
                            // clear icon are reset.
                            if (account.getUname().equals(et_account.getText().toString().trim())) { //如果是当前输入框的用户信息，那么也清空
                                et_account.setText("");
                                et_pwd.setText("");
                                img_del_account.setVisibility(GONE);
                            }
                            historyAccounts.remove(account);
                            mAdapter.notifyDataSetChanged();
                            // Removing the last entry closes the dropdown; with historyAccounts
                            // now empty, clickLoginMore will not reopen it.
                            if (historyAccounts.size() <= 0) {
                                pop.dismiss();
                            }
                        }
                    }
                });
            }
            return converView;
        }

        /**
         * Holds the row's text view and delete icon so recycled rows skip findViewById.
         */
        class Holder {
            TextView view;
            ImageView image;

            void setId(int pos) {
                view.setId(pos);
                image.setId(pos);
            }
        }

    }

}
