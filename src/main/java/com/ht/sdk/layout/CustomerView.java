/*
 * Shows a contact panel whose entries come from the server. initView finds three contact rows and
 * two container layouts, hides them all, then requests the contact list; the response callback
 * reveals each row whose type arrives and stores its value in the matching field. Clicks on a row
 * go through onClick to one action that dials the tel value, copies or opens the qq value, or
 * opens the qqgroup value. The three value fields stay null until a response sets them, and a row
 * only becomes clickable-visible once its value is stored.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;

public class CustomerView extends BaseView {

	private LinearLayout qq_ll;
	private LinearLayout hotline_ll;
	private LinearLayout qqgroup_ll;

	private LinearLayout ht_customer_no_ly;

	private LinearLayout ht_customer_ly;

	private String qq;

	private String tel;

	private String qqgroup;

	public CustomerView(Activity activity, IClickCenterBack iClickCenterBack) {
		super(activity, iClickCenterBack);
	}

	@Override
	protected void initView() {
		// Ids are resolved by name through RUtil, so the layout named by getLayout must contain
		// each of them; every row starts hidden and only initCustomerData can reveal it.
		qq_ll = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_tv_add_qq", "id"));
		qq_ll.setVisibility(View.GONE);
		qq_ll.setOnClickListener(this);
		hotline_ll = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_tv_call_phone", "id"));
		hotline_ll.setVisibility(View.GONE);
		hotline_ll.setOnClickListener(this);
		qqgroup_ll = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_tv_add_qq_group", "id"));
		qqgroup_ll.setVisibility(View.GONE);
		qqgroup_ll.setOnClickListener(this);
		
		ht_customer_no_ly = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_customer_no_ly", "id"));
		ht_customer_ly = (LinearLayout) mView.findViewById(RUtil.getRInfo(mActivity, "ht_customer_ly", "id"));
		// Both containers stay hidden while the request is pending, so neither the list nor the
		// empty message shows before an answer.
		ht_customer_ly.setVisibility(View.GONE);
		ht_customer_no_ly.setVisibility(View.GONE);
		// Called last so that every view field is assigned before the callback can touch it.
		initCustomerData();
	}

	@Override
	public void onClick(View view) {
		if (view == qq_ll) {
			customForQQ();
		} else if (view == hotline_ll) {
			hotline();
		} else if (view == qqgroup_ll) {
			initQqGroup();
		}
	}


	private void initCustomerData() {
		SystemService systemService = new SystemService();
		systemService.getCustomerFormServer(new HttpCallBack<CustomerInfo>() {
			@Override
			public void success(CustomerInfo result) {
				// A non-null result with at least one entry shows the list; a null or empty result
				// shows the empty container instead. getData() is dereferenced, so it must be
				// non-null whenever result is.
				if (result != null && result.getData().size() > 0) {
					ht_customer_ly.setVisibility(View.VISIBLE);
					ht_customer_no_ly.setVisibility(View.GONE);
					// Types are matched exactly and case-sensitively; unknown types are skipped,
					// and if two entries share a type the later value replaces the earlier one.
					for (Customer customer : result.getData()) {
						if (customer.getType().equals("qq")) {
							qq_ll.setVisibility(View.VISIBLE);
							qq = customer.getValue();
						} else if (customer.getType().equals("tel")) {
							hotline_ll.setVisibility(View.VISIBLE);
							tel = customer.getValue();
						} else if (customer.getType().equals("qqgroup")) {
							qqgroup_ll.setVisibility(View.VISIBLE);
							qqgroup = customer.getValue();
						}
					}
				} else {
					ht_customer_ly.setVisibility(View.GONE);
					ht_customer_no_ly.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void fail(String msg) {
				ht_customer_ly.setVisibility(View.GONE);
				ht_customer_no_ly.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hotline() {
		try {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("Intent.ACTION_DIAL:  " + e.getMessage().toString());
			Toast.makeText(mActivity, "该设备暂不支持电话功能", Toast.LENGTH_SHORT).show();
		}
	}

	private void customForQQ() {
		// A value that StringUtil.isInteger accepts is treated as an account number and copied to
		// the clipboard; any other value is parsed as a URI and opened with ACTION_VIEW, so
		// "12345" is copied while a link is opened.
		if (StringUtil.isInteger(qq)) {
			SystemUtil.copyText(mActivity, qq);
			Toast.makeText(mActivity, "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qq));
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mActivity,
						"未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initQqGroup() {
		Intent intent = new Intent();
		// A plain group number is opened as a group card, anything else as a link
		if (StringUtil.isInteger(qqgroup)) {
			intent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqgroup
					+ "&key=1&card_type=group&source=external"));
		} else {
			intent.setData(Uri.parse(qqgroup));
		}
		// The intent carries only data and no action; if nothing can handle it the exception is
		// caught and a toast is shown.
		try {
			mActivity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mActivity,
					"未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected String getLayout() {
		return "ht_center_customer_view";
	}
}
