/*
 * Shows either the user agreement or the privacy terms full screen. The int extra "type" picks
 * which: 1, the default, means the agreement, and any other value means privacy. Both texts are
 * cached in the static AGREEMENT and PRIVACY fields, so one server fetch fills both and later
 * openings of either kind show text at once. When the cached text for the chosen kind is empty,
 * getContentFormServer shows a loading dialog and asks SystemService for it. On success it stores
 * both texts and shows the chosen one; on failure it hides the text view and shows an offline
 * image instead.
 */
package com.ht.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.AgreeMentContent;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.view.LoadingDialog;

/**
 * 软件使用者协议
 *
 */
public class AgreementActivity extends Activity {
	/**
	 * Process-wide cache of the agreement text; while it is empty, onCreate fetches from the
	 * server instead of showing it.
	 */
	public static String AGREEMENT = "";
	public static String PRIVACY = "";

	private ImageView imgClose;
	private TextView tvContent, tvTitle;
	private ProgressBar mProgressbar;
	private ImageView mTipsImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(RUtil.getRInfo(AgreementActivity.this,
				"ht_agreement_layout", "layout"));

		imgClose = (ImageView) findViewById(RUtil.getRInfo(
				AgreementActivity.this, "ht_close_img", "id"));
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvContent = (TextView) findViewById(RUtil.getRInfo(
				AgreementActivity.this, "ht_agreement_content", "id"));
		tvTitle = (TextView) findViewById(RUtil.getRInfo(AgreementActivity.this, "ht_agreement_title", "id"));
		mProgressbar = (ProgressBar) findViewById(RUtil.getRInfo(AgreementActivity.this, "ht_agreement_pro", "id"));
		mTipsImg = (ImageView) findViewById(RUtil.getRInfo(AgreementActivity.this, "ht_agreement_unconnect", "id"));

		int type = getIntent().getIntExtra("type",1);

		if(type == 1){
			tvTitle.setText("用户协议");
			if(!TextUtils.isEmpty(AGREEMENT)) {
				tvContent.setText(""+AGREEMENT);
			}else{
				getContentFormServer();
			}
		}else{
			tvTitle.setText("隐私条款");
			if(!TextUtils.isEmpty(PRIVACY)) {
				tvContent.setText(""+PRIVACY);
			}else{
				getContentFormServer();
			}
		}

	}

	private void getContentFormServer() {
		SystemService service = new SystemService();
		LoadingDialog.showDialogForLoading(AgreementActivity.this);

		service.getAgreementFormServer(new HttpCallBack<AgreeMentContent>() {
			@Override
			public void fail(String msg) {
				tvContent.setVisibility(View.GONE);
				mTipsImg.setVisibility(View.VISIBLE);
			}

			@Override
			public void success(AgreeMentContent result) {
				AGREEMENT = result.getContent();
				PRIVACY = result.getPrivacy();
				mTipsImg.setVisibility(View.GONE);
				tvContent.setVisibility(View.VISIBLE);
				// The type is read again from the intent, so the callback shows the same kind of
				// text that onCreate chose, although both texts were just cached.
				tvContent.setText(""+(getIntent().getIntExtra("type",1) == 1 ? result.getContent() : result.getPrivacy()));

			}

		});
	}
}
