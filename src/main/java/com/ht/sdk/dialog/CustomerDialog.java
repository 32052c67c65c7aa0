/*
 * Shows contact rows of up to three types fetched from the server, and turns a tap on a row into a
 * dial, clipboard or view action. initView looks up each row by resource name, hides them all and
 * then starts the request. The success callback shows a row for each matching entry and stores its
 * value in tel, qq or qqgroup, and the click handler later reads those fields. A failed request or
 * an empty entry list shows only the empty-state layout.
 */
package com.ht.sdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;

/**
 * @ClassName: CustomerDialog
 */
public class CustomerDialog extends BaseDialogFragment implements View.OnClickListener{

	/**
	 * These fields are set only by the request callback. Each stays null until an entry of its
	 * type arrives, and a later entry of the same type overwrites an earlier one.
	 */
	private String tel;//电话
	private String qq;
	private String qqgroup;

	private LinearLayout qq_ll;
	private LinearLayout hotline_ll;
	private LinearLayout qqgroup_ll;

	private LinearLayout ht_customer_no_ly;
	private LinearLayout ht_customer_ly;

	@Override
	public void initView(View view) {

		// Rows start hidden, so only types present in the server reply become visible and
		// tappable.
		qq_ll = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_add_qq", "id"));
		qq_ll.setVisibility(View.GONE);
		qq_ll.setOnClickListener(this);

		hotline_ll = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_call_phone", "id"));
		hotline_ll.setVisibility(View.GONE);
		hotline_ll.setOnClickListener(this);

		qqgroup_ll = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_tv_add_qq_group", "id"));
		qqgroup_ll.setVisibility(View.GONE);
		qqgroup_ll.setOnClickListener(this);

		ht_customer_no_ly = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_customer_no_ly", "id"));
		ht_customer_ly = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_customer_ly", "id"));
		// Both the contact layout and the empty-state layout stay hidden until the request
		// answers, so neither shows while loading.
		ht_customer_ly.setVisibility(View.GONE);
		ht_customer_no_ly.setVisibility(View.GONE);

		initCustomerData();
	}

	private void initCustomerData(){
		new SystemService().getCustomerFormServer(new HttpCallBack<CustomerInfo>() {
			@Override
			public void success(CustomerInfo customerInfo) {
				// A reply with at least one entry shows the contact layout. A null reply or an
				// empty list takes the else branch, the same result as fail.
				if(customerInfo !=null && customerInfo.getData().size()>0){
					ht_customer_ly.setVisibility(View.VISIBLE);
					ht_customer_no_ly.setVisibility(View.GONE);
					for (Customer customer:customerInfo.getData()){
						// Types must match exactly, including case. Entries of any other type are
						// skipped and show no row.
						if(customer.getType().equals("qq")){
							qq_ll.setVisibility(View.VISIBLE);
							qq=customer.getValue();
						}else if(customer.getType().equals("tel")){
							hotline_ll.setVisibility(View.VISIBLE);
							tel=customer.getValue();
						}else if(customer.getType().equals("qqgroup")){
							qqgroup_ll.setVisibility(View.VISIBLE);
							qqgroup=customer.getValue();
						}
					}
				}else{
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

	@Override
	public String getLayoutId() {
		return "ht_dialog_customer";
	}

	@Override
	public void onClick(View v) {
		// Rows are compared by reference, which works because initView registered this dialog as
		// the listener of exactly these three views.
		if (v == qq_ll) {
			customForQQ();
		} else if (v == hotline_ll) {
			hotline();
		} else if (v == qqgroup_ll){
			initQqGroup();
		}
	}

	// 拨打客服电话
	private void hotline() {
		try {
			// ACTION_DIAL only opens a dialer with the number filled in. It does not place the
			// call itself.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + tel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			// If starting the dialer fails, for example because no app handles ACTION_DIAL, the
			// error is logged and a toast is shown instead.
			e.printStackTrace();
			Logs.e("Intent.ACTION_DIAL:  " + e.getMessage().toString());
			Toast.makeText(mContext, "该设备暂不支持电话功能",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 跳转QQ
	 */
	private void customForQQ() {
		String url = qq;
		// A value that StringUtil.isInteger accepts is copied to the clipboard with a toast. Any
		// other value is parsed as a URI and opened with ACTION_VIEW.
		if (StringUtil.isInteger(url)) {// 复制到粘贴板QQ号;
			SystemUtil.copyText(getActivity(), "" + qq);
			Toast.makeText(getActivity(), "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
		} else {
			// startActivity throws when no installed app handles the URI, and the catch turns that
			// into a toast.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				// 未安装手Q或安装的版本不支持
				Toast.makeText(mContext, "未安装手Q或安装的版本不支持",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initQqGroup(){
		Intent intent = new Intent();
		String url = qqgroup;
		// A value accepted by StringUtil.isInteger becomes the uin parameter of a fixed deep-link
		// URI. Any other value is used as the URI unchanged.
		url = (StringUtil.isInteger(url)) ? "mqqapi://card/show_pslcard?src_type=internal&version=1&uin="
				+ qqgroup
				+ "&key=1&card_type=group&source=external"
				: qqgroup;
		intent.setData(Uri.parse(url));
		// If no activity resolves the URI, startActivity throws and the user sees a toast instead.
		try {
			startActivity(intent);
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			Toast.makeText(mContext, "未安装手Q或安装的版本不支持",
					Toast.LENGTH_SHORT).show();
		}
	}
}
