/*
 * Lets a logged-in user change their password. When the confirm button is tapped, the three fields
 * are checked in order, then LoginControl.changePwd is called with the current account name. On
 * success, the new password is saved locally through addNewAccount and the dialog closes. On
 * failure, the server message appears as a toast and the dialog stays open so the user can try
 * again.
 */
package com.ht.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 *
 * 密码修改Dialog
 */
public class ChangePwdDialog extends BaseDialogFragment implements View.OnClickListener {

	private EditText oldpwd_et, newpwd_et, newpwd_again_et; 
	private Button comfirm;

	@Override
	public void initView(View view) {
		oldpwd_et = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "ht_change_oldpwd_et", "id"));
		newpwd_et = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "ht_changepwd_newpwd_et", "id"));
		newpwd_again_et = (EditText) view.findViewById(RUtil.getRInfo(getActivity(), "ht_changepwd_again_et", "id"));
		comfirm = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "ht_changepwd_confirm", "id"));
		comfirm.setOnClickListener(this);
	}

	@Override
	public String getLayoutId() {
		return "ht_dialog_change_pwd";
	}

	@Override
	public void onClick(View v) {
		// All three fields are trimmed, so input that is only spaces counts as empty, and
		// passwords that differ only by spaces at the ends count as equal.
		final String oldpwd = oldpwd_et.getText().toString().trim();
		final String newpwd = newpwd_et.getText().toString().trim();
		final String newpwd_again = newpwd_again_et.getText().toString().trim();
		// The only view given this listener is the confirm button.
		if (v == comfirm) {
			// Checks run in a fixed order and stop at the first failure. For example, old "a", new
			// "b", again "c" passes the empty checks and stops at the mismatch toast.
			if (TextUtils.isEmpty(oldpwd)) {
				showToast("请输入旧密码");
				return;
			} else if (TextUtils.isEmpty(newpwd)) {
				showToast("请输入新密码");
				return;
			} else if (TextUtils.isEmpty(newpwd_again)) {
				showToast("请再次输入新密码");
				return;
			} else if (!newpwd.equals(newpwd_again)) {
				showToast("您输入的新密码不一致");
				return;
			} else {
				// Needs a logged-in user, because the login info is dereferenced without a null
				// check.
				final LoginInfo info=SdkCenter.getInstance().getLoginInfo();
				LoadingDialog.showDialogForLoading(getActivity());
				LoginControl.getInstance().changePwd(info.getUname(), oldpwd, newpwd, new HttpCallBack<String>() {

					@Override
					public void fail(String result) {
						Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success(String responseinfo) {
	
						Toast.makeText(getActivity(), responseinfo, Toast.LENGTH_SHORT).show();
						// Stores the account with the new password, so the locally saved
						// credentials match the server.
						LoginControl.getInstance().addNewAccount(getActivity(), info.getUname(), newpwd);//密码修改成功  保存账号信息
				        dismiss();
					}
				});
			}
		}
	}

}
