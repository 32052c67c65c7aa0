/*
 * Collects a real name and an id number and submits them for real-name verification of the
 * logged-in user. onClick checks both fields, shows a loading dialog and calls
 * LoginControl.userFcm with the current login's uname and uid. On success it marks the shared
 * LoginInfo as verified and stores the returned age; both outcomes return to the previous view
 * through goback.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

public class FcmView extends BaseView {
	private EditText realNameEt;
	private EditText idEt;
	private Button confirmBtn;

	public FcmView(Activity activity, IClickCenterBack iClickCenterBack) {
		super(activity, iClickCenterBack);
	}

	@Override
	protected void initView() {
		realNameEt = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_et_fcm_name", "id"));
		idEt = (EditText) mView.findViewById(RUtil.getRInfo(mActivity, "ht_et_fcm_number", "id"));
		confirmBtn = (Button) mView.findViewById(RUtil.getRInfo(mActivity, "ht_fcm_confirm", "id"));
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmBtn) {
			// The login info must be non-null, since its uname and uid are read when the request
			// is sent.
			LoginInfo info = SdkCenter.getInstance().getLoginInfo();
			String realName = realNameEt.getText().toString().trim();
			String fcmID = idEt.getText().toString().trim();
			// Trimming means whitespace-only input counts as empty, so it is rejected before any
			// dialog or request.
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(fcmID)) {
				Toast.makeText(mActivity, "姓名或身份证id不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			LoadingDialog.showDialogForLoading(mActivity);
			LoginControl.getInstance().userFcm(info.getUname(), info.getUid(), realName, fcmID, new HttpCallBack<Integer>() {
				@Override
				public void success(final Integer result) {
					Log.i("lxq", "result:" + result);
					Toast.makeText(mActivity, "实名认证成功", Toast.LENGTH_SHORT).show();
					// Updates the shared login info so later readers of SdkCenter see fcm "1"; a
					// null result leaves the stored age unchanged.
					SdkCenter.getInstance().getLoginInfo().setFcm("1");
					if (result != null) {
						SdkCenter.getInstance().getLoginInfo().setAge(result);
					}
					goback();
				}

				@Override
				public void fail(final String msg) {
					Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
					// A failure shows the server's message and still leaves the view, so retrying
					// means opening it again.
					goback();
				}

			});
		}
	}

	@Override
	protected String getLayout() {
		return "ht_center_fcm_view";
	}
}
