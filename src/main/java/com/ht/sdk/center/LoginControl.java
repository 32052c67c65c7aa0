/*
 * Wraps the account endpoints. Each request method packs its arguments into a fresh map and posts
 * it through BaseService to BaseService.URL plus a /member path, with the heartbeat going to
 * BaseService.HEARD_URL instead. It passes either the class the reply is parsed into, or null
 * where only a message is expected. Local state lives in the preferences file htsdk.xml under
 * three keys: a Gson JSON list of history accounts, a JSON last-login account and an auto-login
 * boolean. The singleton also remembers the last login dialog it created so that clearAllDialog
 * can close it.
 */
package com.ht.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ht.sdk.dialog.UserAccountDialog;
import com.ht.sdk.entity.HistoryAccount;
import com.ht.sdk.login.LoginNewDialog;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.model.RandomAccountInfo;
import com.ht.sdk.net.model.RegisterInfo;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.util.Constants;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.common.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号相关：登录、注册、验证码、密码、实名等接口，以及本地保存的历史账号、上次登录账号和自动登录标记。
 * 所有 HttpCallBack 都在主线程回调，回调前加载框已关闭。
 */
public class LoginControl {
    private static final String TAG = "LoginControl";
    private static final String SP_FILE = "htsdk.xml";
    private static final String KEY_HISTORY = "historyAccount";
    private static final String KEY_LAST = "lastLoginAccount";
    private static final String KEY_AUTO_LOGIN = "isAutoLogin";

    /**
     * Created on the first getInstance call and reused from then on, so the remembered dialog is
     * shared by every caller.
     */
    private static LoginControl instance;
    private LoginNewDialog mLoginDialog;
    private final Gson gson = new Gson();

    public static LoginControl getInstance() {
        if (instance == null) {
            instance = new LoginControl();
        }
        return instance;
    }

    /**
     * 登录弹窗（账号、手机、注册、忘记密码页面的宿主）
     */
    public LoginNewDialog createLoginDialog(Activity activity) {
        // Each call replaces the remembered dialog, so clearAllDialog only reaches the most
        // recently created one.
        mLoginDialog = new LoginNewDialog();
        return mLoginDialog;
    }

    /**
     * 注册成功后关闭登录弹窗
     */
    public void clearAllDialog() {
        // isAdded skips a dialog that was never shown or is already gone; dismissAllowingStateLoss
        // still works after the host has saved its state, where plain dismiss would throw.
        if (mLoginDialog != null && mLoginDialog.isAdded()) {
            mLoginDialog.dismissAllowingStateLoss();
        }
        // Cleared in every case, so a second call does nothing.
        mLoginDialog = null;
    }

    public void loginByAccount(String uname, String pwd, HttpCallBack<LoginInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", uname);
        params.put("pwd", pwd);
        BaseService.post(BaseService.URL + "/member/login", params, LoginInfo.class, callBack);
    }

    public void loginByPhone(String phone, String code, HttpCallBack<LoginInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        BaseService.post(BaseService.URL + "/member/phoneLogin", params, LoginInfo.class, callBack);
    }

    public void loginByVisitor(HttpCallBack<LoginInfo> callBack) {
        // Guest login sends no fields of its own, only an empty map.
        BaseService.post(BaseService.URL + "/member/visitor", new HashMap<String, Object>(), LoginInfo.class, callBack);
    }

    public void checkTokenFromServer(String uid, String token, HttpCallBack<LoginInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        BaseService.post(BaseService.URL + "/member/checkToken", params, LoginInfo.class, callBack);
    }

    /**
     * 心跳，失败表示账号已失效
     */
    public void checkHeartBeat(String uid, String token, HttpCallBack<LoginInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        // This is the only call that goes to HEARD_URL, so the heartbeat host can differ from the
        // main API host.
        BaseService.post(BaseService.HEARD_URL + "/member/heartbeat", params, LoginInfo.class, callBack);
    }

    public void logout(String uname, String uid, final UserAccountDialog.LogoutCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", uname);
        params.put("uid", uid);
        // Null as the reply class means the raw success text is handed on; both outcomes are
        // forwarded unchanged to the LogoutCallback.
        BaseService.post(BaseService.URL + "/member/logout", params, null, new HttpCallBack<String>() {
            @Override
            public void success(String result) {
                callback.success(result);
            }

            @Override
            public void fail(String message) {
                callback.fail(message);
            }
        });
    }

    public void quickRegist(String uname, String pwd, HttpCallBack<RegisterInfo> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", uname);
        params.put("pwd", pwd);
        BaseService.post(BaseService.URL + "/member/register", params, RegisterInfo.class, callBack);
    }

    /**
     * 服务器生成的随机账号密码
     */
    public void refreshAccount(HttpCallBack<RandomAccountInfo> callBack) {
        // Sends an empty map, and the generated name and password come back parsed as
        // RandomAccountInfo.
        BaseService.post(BaseService.URL + "/member/randomAccount", new HashMap<String, Object>(), RandomAccountInfo.class, callBack);
    }

    /**
     * 发送短信验证码，type 见 Constants.CODE_TYPE
     */
    public void getPhoneCode(String phone, String uname, String type, HttpCallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("uname", uname);
        params.put("type", type);
        // Null reply class: the callback gets the server's message text rather than a parsed
        // object; the same holds for bindingPhone, changePwd and resetPwd.
        BaseService.post(BaseService.URL + "/member/sendCode", params, null, callBack);
    }

    public void bindingPhone(String uname, String uid, String phone, String code, HttpCallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", uname);
        params.put("uid", uid);
        params.put("phone", phone);
        params.put("code", code);
        BaseService.post(BaseService.URL + "/member/bindPhone", params, null, callBack);
    }

    public void changePwd(String uname, String oldPwd, String newPwd, HttpCallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", uname);
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        BaseService.post(BaseService.URL + "/member/changePwd", params, null, callBack);
    }

    public void resetPwd(String uname, String phone, String newPwd, String code, HttpCallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", uname);
        params.put("phone", phone);
        params.put("newPwd", newPwd);
        params.put("code", code);
        BaseService.post(BaseService.URL + "/member/resetPwd", params, null, callBack);
    }

    /**
     * 实名认证，成功返回年龄
     */
    public void userFcm(String uname, String uid, String realName, String idCardNo, HttpCallBack<Integer> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uname", uname);
        params.put("uid", uid);
        params.put("realName", realName);
        // The ID card number goes out under the key idNo, and the reply is parsed as an Integer.
        params.put("idNo", idCardNo);
        BaseService.post(BaseService.URL + "/member/realName", params, Integer.class, callBack);
    }

    public void setAutoLogin(Context context, boolean autoLogin) {
        // isAutoLogin reads this back with false as the default, so it reports false until this
        // has been called once.
        SPUtils.put(context, SP_FILE, KEY_AUTO_LOGIN, autoLogin);
    }

    public boolean isAutoLogin(Context context) {
        // The cast unboxes the Object returned by SPUtils.get into a primitive boolean.
        return (boolean) SPUtils.get(context, SP_FILE, KEY_AUTO_LOGIN, false);
    }

    /**
     * 保存上次登录的账号。密码只存在历史账号里（账号登录页按账号从历史里取密码），这里存空。
     */
    public void setLastLoginAccount(Context context, String uname, String pwd, String uid, String token) {
        HistoryAccount account = new HistoryAccount();
        account.setUname(uname);
        account.setPwd("");
        account.setUid(uid);
        account.setToken(token);
        // Overwrites the earlier value, so only one last account is ever kept.
        SPUtils.put(context, SP_FILE, KEY_LAST, gson.toJson(account));
    }

    /**
     * 上次登录的账号，没有时返回空账号（不为 null）
     */
    public HistoryAccount getLastLoginAccount(Context context) {
        String json = (String) SPUtils.get(context, SP_FILE, KEY_LAST, "");
        // An empty stored string skips parsing. Gson also returns null for a stored JSON null, and
        // both cases fall back to a blank account on the next line.
        HistoryAccount account = TextUtils.isEmpty(json) ? null : gson.fromJson(json, HistoryAccount.class);
        return account == null ? new HistoryAccount() : account;
    }

    /**
     * 新增或更新历史账号（放到最前面），最多保存 Constants.HISTORY_ACCOUNT_NUM 个。
     * 密码为空时保留原来保存的密码。
     */
    public void addNewAccount(Context context, String uname, String pwd) {
        // A null or empty name is ignored, so this method never adds a nameless entry.
        if (TextUtils.isEmpty(uname)) {
            return;
        }
        List<HistoryAccount> accounts = getAllHistoryAccount(context);
        HistoryAccount account = new HistoryAccount();
        account.setUname(uname);
        account.setPwd(pwd);
        // Example: with [a, b, c] stored, addNewAccount(b, "") copies b's saved password, drops
        // the old b to leave [a, c], and the insert below makes it [b, a, c].
        for (HistoryAccount old : accounts) {
            if (uname.equals(old.getUname())) {
                if (TextUtils.isEmpty(pwd)) {
                    account.setPwd(old.getPwd());
                }
                // Removing inside the for-each is only sound because the loop breaks right away;
                // continuing to iterate would throw ConcurrentModificationException.
                accounts.remove(old);
                break;
            }
        }
        accounts.add(0, account);
        // Trims from the tail, so once the new entry is placed first, the entries furthest back
        // beyond the limit are the ones dropped.
        while (accounts.size() > Constants.HISTORY_ACCOUNT_NUM) {
            accounts.remove(accounts.size() - 1);
        }
        saveHistory(context, accounts);
        Logs.i(TAG, "addNewAccount:" + uname);
    }

    /**
     * 所有历史账号（可修改的列表，不为 null）
     */
    public List<HistoryAccount> getAllHistoryAccount(Context context) {
        String json = (String) SPUtils.get(context, SP_FILE, KEY_HISTORY, "");
        // TypeToken of ArrayList makes Gson build an ArrayList, so callers get a list that
        // supports add and remove, which addNewAccount and removeHistoryAccount rely on.
        List<HistoryAccount> accounts = TextUtils.isEmpty(json) ? null
                : gson.<List<HistoryAccount>>fromJson(json, new TypeToken<ArrayList<HistoryAccount>>() {
        }.getType());
        return accounts == null ? new ArrayList<HistoryAccount>() : accounts;
    }

    public boolean removeHistoryAccount(Context context, String uname) {
        List<HistoryAccount> accounts = getAllHistoryAccount(context);
        for (HistoryAccount account : accounts) {
            // Matches by name only. The first match is removed and the list saved, returning true;
            // a name that is not present leaves storage untouched and returns false.
            if (account.getUname().equals(uname)) {
                accounts.remove(account);
                saveHistory(context, accounts);
                return true;
            }
        }
        return false;
    }

    private void saveHistory(Context context, List<HistoryAccount> accounts) {
        // Rewrites the whole list as one JSON string, replacing the previous value under the
        // history key.
        SPUtils.put(context, SP_FILE, KEY_HISTORY, gson.toJson(accounts));
    }
}
