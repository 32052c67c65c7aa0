/*
 * Demo host screen that drives the HtSdk singleton from buttons: login, pay, role report, logout,
 * user info lookup and real-name check. SDK init runs only after the permission listener reports a
 * pass, and the HtSdkCallBack given to init receives the init, login, logout and pay results.
 * Every lifecycle and result callback is forwarded to HtSdk after the framework's own handling.
 * Back asks the SDK to confirm exit, and a confirmed exit ends the whole process.
 */
package com.ht.mobile.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.mobile.sdk.test.TestDialog;
import com.ht.sdk.HtSdk;
import com.ht.sdk.entity.HtCode;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;
import com.ht.sdk.entity.HtUser;
import com.ht.sdk.entity.HtUserInfo;
import com.ht.sdk.interfaces.ExitListener;
import com.ht.sdk.interfaces.FcmListener;
import com.ht.sdk.interfaces.HtSdkCallBack;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.Screenshot;
import com.xxzxy.gb.R;

public class MainActivity extends Activity {

    private Button mBtnLogin;
    private Button mBtnPay;
    private TextView mTvUserName;
    private Button mBtnCreateRole;
    private Button mBtnLogout;
    private Button mBtnUserInfo;
    private Button mBtnFcm;

    /**
     * Static, so every instance shares one list; PermissonsActivity keeps its own copy of the same
     * two entries, and a change here does not reach it.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Listener handed to PermissionsUtil in onCreate; it is the only path from this screen to
     * init().
     */
    PermissionsUtil.IPermissionsResult permissionsResult = new PermissionsUtil.IPermissionsResult() {
        @Override
        public void passPermissons() {

            Logs.e("------ 权限通过 ------");
            // SDK init is tied to the permission pass, so init never runs on this screen while the
            // permissions are refused.
            init();
        }

        @Override
        public void forbitPermissons() {
            Logs.e("------ 用户拒绝权限  ------");
            // A refusal closes this screen instead of running without SDK init.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_mobile_home);
        // Called right after the layout is set and before the views are looked up and the
        // permission check starts, so the SDK sees this activity's creation first.
        HtSdk.getInstance().onCreate(this);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnPay = (Button) findViewById(R.id.tv_pay);
        mTvUserName = (TextView) findViewById(R.id.tv_username);

        mBtnCreateRole = (Button) findViewById(R.id.btn_createRole);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
        mBtnFcm = (Button) findViewById(R.id.btn_fcm);


        mBtnUserInfo = (Button) findViewById(R.id.btn_userinfo);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtSdk.getInstance().login(MainActivity.this);
            }
        });

        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        mBtnCreateRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExtendData();
            }
        });

        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtSdk.getInstance().logout(MainActivity.this);
            }
        });

        mBtnUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUserInfo can return null; in that case the name view keeps its current text.
                HtUserInfo userInfo = HtSdk.getInstance().getUserInfo(MainActivity.this);
                if (userInfo != null) mTvUserName.setText(userInfo.toString());
            }
        });


        mBtnFcm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three codes tested below show a toast; any other code from the
                // real-name check produces no feedback.
                HtSdk.getInstance().realNameAuthentication(MainActivity.this, new FcmListener() {
                    @Override
                    public void authentication(int code, String reslut_msg) {
                        if (code == HtCode.FCM_NO_CODE) {
                            showToast("未实名认证");
                        } else if (code == HtCode.FCM_SUCCESS_JUVENILES_CODE) {
                            showToast("你好，未成年人");
                        } else if (code == HtCode.FCM_SUCCESS_ADULT_CODE) {
                            showToast("你好，成年人");
                        }
                    }
                });
            }
        });

        // Started last, after every button listener is attached.
        PermissionsUtil.getInstance().chekPermissions(this, permissions, permissionsResult);
    }

    /**
     * Registers the one HtSdkCallBack through which the SDK reports init, logout, login and pay
     * outcomes for this screen.
     */
    private void init() {
        HtSdk.getInstance().init(this, new HtSdkCallBack() {
            @Override
            public void onInitResult(int resultCode) {
                // Only INIT_SUCCESS_CODE gives feedback; any other init code is silent.
                if (resultCode == HtCode.INIT_SUCCESS_CODE) {
                    showToast("初始化成功");
                }
            }

            @Override
            public void onLogoutResult(int resultCode) {
                // Three-way split: success, not logged in, and every other code falls into the
                // generic failure toast.
                if (resultCode == HtCode.LOGOUT_SUCCESS_CODE) {
                    showToast("注销成功");
                }else if(resultCode==HtCode.LOGOUT_FAIL_UNLOGIN_CODE){
                    showToast("用户未登陆");
                }else {
                    showToast("注销失败");
                }
            }

            @Override
            public void onLoginResult(int resultCode, HtUser authResult) {

                // authResult is read only on LOGIN_SUCCESS_CODE. Other codes leave the name view unchanged.
                if (resultCode == HtCode.LOGIN_SUCCESS_CODE) {
                    mTvUserName.setText(authResult.toString());
                } else {
                    showToast("登录失败");
                }

            }

            @Override
            public void onPayResult(int resultCode, String orderid) {
                // Two failure codes get their own message (not logged in, order creation failed);
                // all remaining non-success codes share the last one.
                if (resultCode == HtCode.PAY_SUCCESS_CODE) {
                    showToast("支付成功");
                } else if (resultCode == HtCode.PAY_FAIL_UN_LOGIN_CODE) {
                    showToast("支付失败，用户未登录");
                } else if (resultCode == HtCode.PAY_FAIL_GET_ORDER_CODE) {
                    showToast("下单失败");
                } else {
                    showToast("支付失败");
                }
            }
        });
    }


    /**
     * Short toast using this activity as context; shared by the SDK and real-name callbacks.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key reaches the SDK; other keys fall straight through to the return below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HtSdk.getInstance().exit(this, new ExitListener() {
                @Override
                public void onSuccess() {
                    finish();
                    // finish alone would leave the process alive; System.exit(0) ends it right
                    // after the activity is finished.
                    System.exit(0);
                }

                // Left empty, so cancelling the exit prompt keeps this screen open as it was.
                @Override
                public void onCancel() {

                }
            });
        }
        // Returns false for every key, Back included, so the event is never reported as consumed
        // here.
        return false;
    }

    /**
     * Builds a fixed test order; only ext changes per call, set to the current time in
     * milliseconds as text, so two clicks carry different ext values.
     */
    private void pay() {
        HtPayInfo info = new HtPayInfo();
        info.setExt("" + System.currentTimeMillis());
        info.setMoney(10);
        info.setProductId("1");
        info.setProductName("100元宝");
        info.setRoleId("123456");
        info.setRoleLevel(1);
        info.setRoleName("测试角色名");
        info.setServerId("1");
        info.setServerName("测试");
        HtSdk.getInstance().pay(this, info);
    }

    /**
     * Fills a fixed test role report with report type 1 and sends it to the SDK.
     */
    private void submitExtendData() {

        HtRoleInfo info = new HtRoleInfo();
        info.setAdId("10011");
        info.setUserId("10011");
        info.setReportType(1);
        info.setServerID("1");
        info.setServerName("服务器名称");
        info.setRoleName("角色名名称");
        info.setRoleLevel(1);
        info.setRoleID("123456789");
        info.setTotalCurrency("0");
        // Creation time is in whole seconds: 5000 ms divided by 1000 gives 5, and concatenating ""
        // turns it into the string "5".
        info.setRoleCreateTime(System.currentTimeMillis() / 1000 + "");


        HtSdk.getInstance().submitRoleInfo(this, info);

    }


    /**
     * Each lifecycle override from here on calls super first and then the matching HtSdk method
     * with this activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HtSdk.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HtSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HtSdk.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HtSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HtSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HtSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HtSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and intent are passed through unchanged.
        HtSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's reply to PermissionsUtil, which then calls passPermissons or
        // forbitPermissons, and to the SDK, which answers its own request.
        PermissionsUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // PermissionsUtil handles the reply before the SDK sees the same arguments.
        HtSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
