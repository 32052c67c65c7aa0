/*
 * Lists the coupons the server allows for a given payment amount and hands a chosen one back to
 * the payment flow. initView looks up the views, applies the coupon tip text from the game config,
 * wires a popup to the tips icon, starts the coupon request and attaches a CouponAdapter. The
 * success callback appends to mDatas, reports the count through IClickPayBack.returnTotalNum and
 * refreshes the adapter; pressing a row's use button passes that row's Coupon to useCoupon. mDatas
 * is the one list shared by the callback and the adapter.
 */
package com.ht.sdk.layout.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsView extends BaseView {

	private ListView mListView;
	private CouponAdapter mAdapter;
	/**
	 * Created with the view so the adapter and the success callback share one list; the callback
	 * only appends to it.
	 */
	private List<Coupon> mDatas = new ArrayList<Coupon>();
	private ProgressBar mProgressbar;
	private SystemService mSystemService;
	private TextView mTipsTv;

	/**
	 * Payment amount passed unchanged to the coupon query.
	 */
	private int money;
	private ImageView mNothingImg;
	
	private View ht_coupon_tips;
	
	/**
	 * money is assigned before initBasePayView, so it is already set if that call leads to
	 * initView.
	 */
	public MyCouponsView(Activity activity, int money, IClickPayBack iClickPayBack) {
		super(activity);

		this.money = money;
		
		initBasePayView(activity, iClickPayBack);
	}

	private void showCouponTipsPoupWindow(View view) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View tipsView = inflater.inflate(RUtil.getLayout(mActivity, "ht_coupon_tips_layout"),null,false);
		// Width is 200 dp converted to pixels, height wraps its content, and the last argument
		// makes the popup focusable.
		PopupWindow popupWindow = new PopupWindow(tipsView, DisplayUtil.dip2px(mActivity, 200), ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// A transparent background drawable is set because, on older Android versions, a popup
		// without one does not close when touched outside.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setTouchable(true);
		// Offsets are raw pixels, not dp: 30 to the right of and 150 above the anchor's lower-left
		// corner.
		popupWindow.showAsDropDown(view, 30, -150);
	}

	@Override
	protected void initView() {
		mSystemService=new SystemService();
		
		mListView = (ListView) mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_lv"));
		mProgressbar = (ProgressBar)mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_pro"));
		mNothingImg=(ImageView)mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_nothing"));
		mTipsTv=(TextView)mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_tips"));
		
		GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
		if(gameConfig != null) {
			String couponTips = gameConfig.getCouponTips();
			// The tip replaces the layout's default text only when the config exists and the tip
			// is non-empty; otherwise the default stays.
			if (couponTips != null && !TextUtils.isEmpty(couponTips)) {
				mTipsTv.setText(couponTips + "");
			}
		}
		
		ht_coupon_tips = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_tips"));
		
		// The tips icon may be absent from the layout, so the popup is wired only when it is
		// found.
		if (ht_coupon_tips != null) {
			ht_coupon_tips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCouponTipsPoupWindow(ht_coupon_tips);
				}
			});
		}
		
		Logs.i("获取代金券金额："+money);
		mSystemService.getCanUseToPayCouponFormServer(money, new HttpCallBack<List<Coupon>>() {
			
			@Override
			public void success(List<Coupon> result) {
				// Results are appended, so the count reported next is the total now held in
				// mDatas.
				mDatas.addAll(result);
				
				mIClickPayBack.returnTotalNum(mDatas.size());
				//更新UI
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				// The empty image is attached only after loading ends, so it does not appear
				// alongside the progress bar.
				mListView.setEmptyView(mNothingImg);
			}
			
			@Override
			public void fail(String msg) {
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				mListView.setEmptyView(mNothingImg);
			}
		});
		
		mAdapter=new CouponAdapter();
		
		mListView.setAdapter(mAdapter);
		
		
	}

	@Override
	protected String getLayout() {
		return "ht_center_coupon_view";
	}
	
	@Override
	public void onClick(View v) {
	}
	
	class CouponAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public CouponAdapter() {
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mDatas == null)
				mDatas = new ArrayList<Coupon>();
		}
		
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not follow a coupon if the list order
			// changes.
			return position;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Coupon coupon;
			Holder holder;
			// Rows are recycled: a new row is inflated and its child views cached in a Holder tag,
			// and a reused row reads that tag instead of searching again.
			if (convertView == null) {
				convertView = mInflater.inflate(
						RUtil.getLayout(mActivity, "ht_item_my_coupon"), null);
				holder = new Holder();
				holder.couponName = (TextView) convertView
						.findViewById(RUtil.ID(mActivity, "ht_item_coupon_name"));
				holder.useBtn = (Button) convertView
						.findViewById(RUtil.ID(mActivity, "ht_item_coupon_use"));
				holder.couponCondition = (TextView) convertView
						.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_condition", "id"));
				holder.couponType = (TextView)convertView
						.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_type", "id"));
				holder.couponValidity = (TextView)convertView
						.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_validity", "id"));
				holder.couponGameLimit = (TextView)convertView
						.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_limits", "id"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			coupon = mDatas.get(position);
			Logs.i("选择的优惠券："+coupon);
			
			// The coupon value is shown as returned, after a currency sign.
			holder.couponName.setText("￥ "+coupon.getCouponValue());
			holder.couponCondition.setText(""+coupon.getCondition());

			// The listener is reattached on every bind so a recycled row reports the coupon now at
			// its position, captured in the final local coupon.
			holder.useBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIClickPayBack.useCoupon(coupon);
				}
			});
			
			// Type 0 gets the spend-threshold label, type 1 the discount label, and every other
			// value the no-threshold label.
			if (coupon.getCouponType() == 0) {
				holder.couponType.setText("满减优惠");
			} else if (coupon.getCouponType() == 1) {
				holder.couponType.setText("折扣优惠");
			} else {
				holder.couponType.setText("无门槛优惠");
			}
			
			holder.couponValidity.setText(""+coupon.getValidityDate());
			holder.couponGameLimit.setText("使用范围："+coupon.getUseValue());
			
			
			return convertView;
		}
		
		
		class Holder {
			TextView couponName;
			Button useBtn;
			TextView couponCondition;
			TextView couponType;
			TextView couponGameLimit;
			TextView couponValidity;
		}
	}
}
