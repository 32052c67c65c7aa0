/*
 * Login dialog fragment that holds a single container in which the login pages are swapped. The
 * pages are phone login, account login, quick registration and forgotten password, and each is
 * built with one shared IClickCallback. The navigation callbacks remove every child before adding
 * the next page, and they set the title, the back arrow and the bottom logo to match. The first
 * page is chosen from GameConfig.firstPage and from whether an earlier login account is stored.
 * Visitor login runs here: it logs in on the server, saves the credentials, shows the
 * quick-register page and reports success once that page closes. The dialog can't be cancelled;
 * the back key starts the SDK exit flow instead.
 */
package com.ht.sdk.login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.HtSdk;
import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.dialog.BaseDialogFragment;
import com.ht.sdk.dialog.UserAgreementDialog;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.interfaces.ControlListener;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.OnPageDismissListener;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.report.AdSDK;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

public class LoginNewDialog extends BaseDialogFragment {
    private TextView titleTv;
    private View backTv;
    private View logoView;//地下的logo视图
    private LinearLayout mBaseChildView;
    private IClickCallback mIClickCallback;

    @Override
    public void onStart() {
        // Runs after super.onStart so the dialog exists. A null dialog would throw here, and the
        // exception is caught and printed.
        super.onStart();
        try {
            getDialog().setCanceledOnTouchOutside(false);
            // With the dialog not cancelable, the back key doesn't close it. The key listener set
            // in initView handles back instead.
            getDialog().setCancelable(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "ht_login_child";
    }

    @Override
    public void initView(View view) {
        titleTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_login_child_title", "id"));

        //返回图片
        backTv = view.findViewById(RUtil.getRInfo(getActivity(), "ht_login_child_back", "id"));
        logoView = view.findViewById(RUtil.getRInfo(getActivity(), "login_child_logo", "id"));//底部logo
        // The back arrow always returns to account login. The container is cleared first because
        // each page is added to the LinearLayout, so pages would otherwise stack.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBaseChildView.removeAllViews();
                showAccountLoginView();
            }
        });

        mBaseChildView = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_login_child_ll", "id"));
        // Shared by every page. The page-switching methods clear the container before adding a
        // page, while visitor login and agreement leave the current page in place.
        mIClickCallback = new IClickCallback() {
            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                showPhoneLoginView();
            }

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                showAccountLoginView();
            }

            @Override
            public void onTravleAccountLogin() {
                visitorLogin();
            }

            @Override
            public void onForgetPassword() {
                mBaseChildView.removeAllViews();
                showForgetPwdView();
            }

            @Override
            public void onClickAgreement(int typeId) {
                // Shown as a separate dialog over this one. typeId is the 1 or 2 that the pages
                // pass for agreement or privacy.
                UserAgreementDialog userAgreementDialog = new UserAgreementDialog();
                userAgreementDialog.setType(typeId);
                userAgreementDialog.show(getFragmentManager(), "useragreementdialog");
            }

            @Override
            public void dismiss() {
                LoginNewDialog.this.dismiss();
            }

        };
        // Set on the dialog once its view is initialised. It is the only reaction to the back key,
        // since the dialog is not cancelable.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听到back键的按下，根据具体的产品定义执行逻辑
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acting only on key release starts the exit flow once per press instead of on
                    // both down and up. Only onSuccess finishes the activity and ends the process;
                    // onCancel leaves the dialog open.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        HtSdk.getInstance().exit(getActivity(), new ExitListener() {
                            @Override
                            public void onSuccess() {
                                getActivity().finish();
                                System.exit(0);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
                // 返回 false 表示不消费按键事件
                return false;
            }
        });
        //根据服务器端返回 firstPage 选择首页
        GameConfig config = SdkCenter.getInstance().getGameConfig();
        //判断用户是否第一次登陆
        HistoryAccount last = LoginControl.getInstance().getLastLoginAccount(getActivity());
        // A returning user gets phone login when firstPage is 1 and account login for any other
        // value, including 0. A new user gets registration for 0, phone login for 1, and account
        // login for another value such as 2.
        if (last != null && last.getUname() != null && !TextUtils.isEmpty(last.getUname())) {   //有上次登录的账号
            if (config.getFirstPage() == 1) {
                showPhoneLoginView();
            } else {
                showAccountLoginView();
            }
        } else {
            if (config.getFirstPage() == 0) {//0为账号注册 1为手机登录 其他为账号登录
                showRegisterQuickView();
            } else if (config.getFirstPage() == 1) {
                showPhoneLoginView();
            } else {
                showAccountLoginView();
            }
        }
    }

    /**
     * 显示忘记密码页面
     */
    private void showForgetPwdView() {
        // The logo is hidden on every page except phone login.
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        backTv.setVisibility(View.VISIBLE);
        titleTv.setText("忘记密码");
        ForgetPwdView view = new ForgetPwdView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    /**
     * 显示账号登陆页面
     */
    private void showAccountLoginView() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the arrow's space but hides it on the two login pages. Register and
        // forgotten password show it, and it leads back to account login.
        backTv.setVisibility(View.INVISIBLE);
        titleTv.setText("账号登陆");
        LoginByAccountView view = new LoginByAccountView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showPhoneLoginView() {
        backTv.setVisibility(View.INVISIBLE);
        // The title shows only when the layout has no logo view. Otherwise the title is emptied
        // and the logo is shown in its place.
        if (logoView == null) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText("手机登陆");
        } else {//清空titleTv 显示底部logo
            titleTv.setText("");
            logoView.setVisibility(View.VISIBLE);
        }
        LoginByPhoneNunView view = new LoginByPhoneNunView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    /**
     * 显示快速注册页面
     */
    private void showRegisterQuickView() {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        backTv.setVisibility(View.VISIBLE);
        titleTv.setText("账号注册");
        RegisterQuickView view = new RegisterQuickView(mContext, mIClickCallback);
        mBaseChildView.addView(view, getChildViewParams());
    }

    @Override
    protected LinearLayout.LayoutParams getChildViewParams() {
        // Every page is added full width and as tall as its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private void visitorLogin() {
        // The loading dialog is shown before the request, and neither callback below closes it.
        LoadingDialog.showDialogForLoading(getActivity());
        LoginControl.getInstance().loginByVisitor(new HttpCallBack<LoginInfo>() {
            @Override
            public void success(final LoginInfo result) {
                // Every successful visitor login is reported as a registration before anything
                // else.
                AdSDK.getInstance().registReport("visitor", result.getUname());
                final String uname = result.getUname();
                String pwd = result.getPwd();
                Logs.i("login by visitor uname:" + uname);
                // The credentials are saved only when both name and password are non-empty.
                if (uname != null && pwd != null && !TextUtils.isEmpty(uname) && !TextUtils.isEmpty(pwd)) {
                    LoginControl.getInstance().addNewAccount(mContext, result.getUname(), result.getPwd());
                }
                // The login result is held until the quick-register page closes. Only then, and
                // only with a listener registered, is success reported and this dialog closed.
                SdkCenter.getInstance().showQuickRegist(uname, pwd, new OnPageDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (SdkCenter.getInstance().getListener() != null) {
                            SdkCenter.getInstance().getListener().login(ControlListener.SUCCESS_CODE, result);
                            AdSDK.getInstance().loginReport("loginbyvisitor");
                            LoginNewDialog.this.dismiss();
                        }
                    }
                });
            }

            @Override
            public void fail(String error) {
                // A failure shows a toast only and sends nothing to the SDK listener.
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
