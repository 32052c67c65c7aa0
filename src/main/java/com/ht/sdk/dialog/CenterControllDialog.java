/*
 * Shows a user-center dialog that swaps one page view at a time into a single container (the
 * center menu, change password, bind phone, real-name check or coupons) and gives each page the
 * same navigation callback, so a page can ask to move to another page or back. Every switch clears
 * the container and then calls a show method, which sets the header (back button, title, logo,
 * user row) and adds the new page. A back tap always returns to the center menu. Customer service
 * first asks the server for a web page and falls back to a QQ contact, which is fetched in the
 * background when the dialog opens. Logout goes through LoginControl and reports to the SDK
 * listener.
 */
package com.ht.sdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.activity.CommonActivity;
import com.ht.sdk.center.LoginControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BindPhoneView;
import com.ht.sdk.layout.CenterView;
import com.ht.sdk.layout.ChangePasswordView;
import com.ht.sdk.layout.CouponsView;
import com.ht.sdk.layout.CustomerView;
import com.ht.sdk.layout.FcmView;
import com.ht.sdk.interfaces.ControlListener;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Customer;
import com.ht.sdk.net.model.CustomerInfo;
import com.ht.sdk.net.model.LoginInfo;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.HtUtil;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.util.common.SystemUtil;
import com.ht.sdk.view.LoadingDialog;

public class CenterControllDialog extends BaseDialogFragment {
	/**
	 * Holds exactly one page at a time; every switch empties it with removeAllViews before a show
	 * method adds the next page, and the show methods themselves only add.
	 */
	private LinearLayout mBaseChildView;//LinearLayout
	private IClickCenterBack mIClickCallback;
	private View backTv;//返回
	private View logoImg;
	private TextView titleTv;//tittle
	private LinearLayout userly;//用户信息布局
	private TextView userAccountTv;//用户账号
	private LoginInfo mLoginInfo;
	/**
	 * Customer-service contact. It may be a plain number or a link, and showQQ handles the two
	 * cases differently.
	 */
	private String qq;
	
	@Override
	public void initView(View view) {
		// A snapshot taken when the dialog is built; if no one is logged in, the account label
		// reads "not logged in" instead.
		mLoginInfo=SdkCenter.getInstance().getLoginInfo();
		userAccountTv= (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_useraccount_tv", "id"));
		if (mLoginInfo!=null) {
			userAccountTv.setText(mLoginInfo.getUname());
		}else {
			userAccountTv.setText("用户未登录");
		}
		
		userly = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_user", "id"));
		logoImg = view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_logo", "id"));
		mBaseChildView = (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_ll", "id"));
		backTv =  view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_back", "id"));
		backTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the current page first; showCenterView only adds, so without this the
				// menu would stack under the old page.
				mBaseChildView.removeAllViews();
				showCenterView();
			}
		});
		titleTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "ht_center_title_tv", "id"));
		// One callback shared by every page view. The page-switching handlers clear the container
		// before showing the next page; toLogoutView and toCustomerView leave the current page in
		// place.
		mIClickCallback = new IClickCenterBack() {
			
			@Override
			public void toChangePwdView() {
				mBaseChildView.removeAllViews();
				showChangePwdView();
			}
			
			@Override
			public void toBindPhoneView() {
				mBaseChildView.removeAllViews();
				showBindPhoneView();
			}

			
			@Override
			public void toLogoutView() {
				logout();
			}
			
			
			@Override
			public void toCustomerView() {
				showOnlineCustomer();
			}

			@Override
			public void toFcmView() {
				mBaseChildView.removeAllViews();
				showFcmView();
			}

			@Override
			public void toGoBack() {
				mBaseChildView.removeAllViews();
				showCenterView();
			}

			@Override
			public void toGoCoupon() {
				mBaseChildView.removeAllViews();
				showCouponsView();
			}
		};
		// This request is asynchronous. A "qq" entry it returns is stored in qq; until then showQQ
		// takes the one in HtUtil.getKFqq().
		initCustomerData();
		// The container starts empty here, so the first page is added without clearing.
		showCenterView();
	}
  
	/**
	 * Asks the server for a customer-service URL. A non-empty URL opens CommonActivity with it in
	 * the "ht_url" extra. An empty or null URL, or a failed request, falls back to showQQ; for
	 * example, success("") ends in showQQ.
	 */
	private void  showOnlineCustomer(){
		
		SystemService mSystemService = new SystemService();
		mSystemService.getOnlineCustomerUrl(new HttpCallBack<String>() {
			@Override
			public void fail(String msg) {
				showQQ();
			}
            @Override
            public void success(String url) {
            	if (url!=null&&!TextUtils.isEmpty(url)) {
            		Intent mIntent=new Intent(getActivity(),CommonActivity.class);
					mIntent.putExtra("ht_url", url);
					getActivity().startActivity(mIntent);
				}else {
					showQQ();
				}
            }
        });

	}
	
	private void showQQ() {
		// The HtUtil value is cached in qq, so later calls reuse it unless the server fills qq
		// first.
		if (TextUtils.isEmpty(qq)) qq=HtUtil.getKFqq();
		if (TextUtils.isEmpty(qq)) {
			Toast.makeText(getActivity(), "客服正在赶来中...", Toast.LENGTH_SHORT).show();
			return;
		}
		// A value that StringUtil.isInteger accepts, such as "12345", is copied to the clipboard.
		// Any other value is treated as a URI and opened with ACTION_VIEW, and a toast is shown if
		// no app can start it.
		if (StringUtil.isInteger(qq)) {
			SystemUtil.copyText(getActivity(), qq);
			Toast.makeText(getActivity(), "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
		}else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qq));
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		
	}
	
	/**
	 * Scans the server's contact list. For each "qq" entry it overwrites qq, so the last one wins;
	 * "tel" and "qqgroup" entries are matched but change nothing. A failed request leaves qq as it
	 * was.
	 */
	private void initCustomerData() {
		
		SystemService mSystemService = new SystemService();
		mSystemService.getCustomerFormServer(new HttpCallBack<CustomerInfo>() {
			@Override
			public void fail(String msg) {
				
			}
            @Override
            public void success(CustomerInfo result) {
            	if (result!=null&&result.getData().size()>0) {
            		for (Customer data:result.getData()) {
            			if (data.getType().equals("qq")) {
            				qq=data.getValue();
						}else if (data.getType().equals("tel")) {
						}else if (data.getType().equals("qqgroup")) {
						}
					}
				}
				
               
            }
        });
		
	}
	
	/**
	 * 绑定手机号码
	 */
	private void showBindPhoneView() {
		// Each sub-page header works the same way: the back button shows, the user row and logo
		// hide, and the title names the page. The logo view may be missing from the layout, so it
		// is null-checked.
		backTv.setVisibility(View.VISIBLE);
		userly.setVisibility(View.GONE);
		if (logoImg!=null) {
			logoImg.setVisibility(View.GONE);
		}
		titleTv.setText("绑定手机");
		BindPhoneView moudule=new BindPhoneView(mContext, mIClickCallback);
		mBaseChildView.addView(moudule,getChildViewParams());
		
	}
	
	private void showChangePwdView() {
		backTv.setVisibility(View.VISIBLE);
		userly.setVisibility(View.GONE);
		if (logoImg!=null) {
			logoImg.setVisibility(View.GONE);
		}
		
		titleTv.setText("修改密码");
		ChangePasswordView moudule=new ChangePasswordView(mContext, mIClickCallback);
		mBaseChildView.addView(moudule,getChildViewParams());
	}
	
	/**
	 * 客服中心
	 */
	private void showCustomerView() {
		backTv.setVisibility(View.VISIBLE);
		userly.setVisibility(View.GONE);
		if (logoImg!=null) {
			logoImg.setVisibility(View.GONE);
		}
		
		titleTv.setText("客服中心");
		CustomerView moudule=new CustomerView(mContext, mIClickCallback);
		mBaseChildView.addView(moudule,getChildViewParams());
	}
	/**
	 * 实名认证
	 */
	private void showFcmView() {
		backTv.setVisibility(View.VISIBLE);
		userly.setVisibility(View.GONE);
		if (logoImg!=null) {
			logoImg.setVisibility(View.GONE);
		}
		
		titleTv.setText("实名认证");
		FcmView moudule=new FcmView(mContext, mIClickCallback);
		mBaseChildView.addView(moudule,getChildViewParams());
	}
	
	/**
	 * Needs a logged-in user, because the login info is used without a null check. Success and
	 * failure are handled the same way: the listener gets logout(SUCCESS_CODE) and the dialog closes. With no
	 * listener set, the dialog stays open.
	 */
	private void logout(){
		// The loading dialog is opened here and is not closed in this method.
		LoadingDialog.showDialogForLoading(getActivity(),"正在注销...");
		LoginInfo info=SdkCenter.getInstance().getLoginInfo();
		LoginControl.getInstance().logout(info.getUname(),info.getUid(), new UserAccountDialog.LogoutCallback() {
			@Override
			public void fail(String result) {
				if (SdkCenter.getInstance().getListener()!=null) {
					SdkCenter.getInstance().getListener().logout(ControlListener.SUCCESS_CODE);
					dismiss();
				}
			}

			@Override
			public void success(String msg) {
				if (SdkCenter.getInstance().getListener()!=null) {
					SdkCenter.getInstance().getListener().logout(ControlListener.SUCCESS_CODE);
					dismiss();
				}
			}
		});
		
	}
	
	/**
	 * The reverse of a sub-page header: back is hidden, the title is blanked, and the logo and
	 * account row come back.
	 */
	private void showCenterView() {
		backTv.setVisibility(View.GONE);
		titleTv.setText("");
		if (logoImg!=null) {
			logoImg.setVisibility(View.VISIBLE);
		}
		
		userly.setVisibility(View.VISIBLE);
		CenterView moudule=new CenterView(mContext, mIClickCallback);
		mBaseChildView.addView(moudule,getChildViewParams());
	}
	
	/**
	 * 显示我的优惠券
	 */
	private void showCouponsView() {
		// Same header pattern as the other pages; only the order of the logo and user-row steps
		// differs.
		backTv.setVisibility(View.VISIBLE);
		if (logoImg!=null) {
			logoImg.setVisibility(View.GONE);
		}
		userly.setVisibility(View.GONE);
		titleTv.setText("我的优惠券列表");
		CouponsView moudule=new CouponsView(mContext, mIClickCallback);
		mBaseChildView.addView(moudule,getChildViewParams());
	}
	
	
	
	
	@Override
	public String getLayoutId() {
		// Name of the layout resource to inflate; the string must match a layout in the app's
		// resources.
		return "ht_center_dialog";
	}
	
}
