/*
 * Shows a list of coupons that can be used for the current payment. On creation it sets an
 * optional tip from the game config, asks the server for coupons valid for the payment amount, and
 * binds the result through an adapter that reads the dialog's shared mDatas list. The spinner
 * hides and the empty-state image is attached only once the request ends, whether it succeeds or
 * fails. Pressing a coupon's use button closes the dialog.
 */
package com.ht.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends BaseDialogFragment implements View.OnClickListener {
	private ListView mListView;
	private ProgressBar mProgressbar;
	private ImageView mNothingImg;
	private SystemService mSystemService;
	/**
	 * Shared with the adapter, which reads this list directly, so adding to it and calling
	 * notifyDataSetChanged is how the list refreshes.
	 */
	private List<Coupon> mDatas = new ArrayList<>();
	private CouponAdapter mAdapter;
	private TextView mTipsTv;

	@Override
	public void initView(View view) {
		mSystemService = new SystemService();
		mListView = (ListView) view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_lv"));
		mProgressbar = (ProgressBar) view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_pro"));
		mNothingImg = (ImageView) view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_nothing"));
		mTipsTv = (TextView) view.findViewById(RUtil.ID(getActivity(), "ht_coupon_center_tips"));
		GameConfig config = SdkCenter.getInstance().getGameConfig();
		if (config != null) {
			// The tip replaces the layout's default text only when the config exists and its tip
			// is non-empty.
			if (config.getCouponTips() != null && !TextUtils.isEmpty(config.getCouponTips())) {
				mTipsTv.setText(config.getCouponTips());
			}
		}

		// The query amount comes from the current order. With no order, 10 is sent instead, so an
		// order of 30 queries with 30, and no order queries with 10.
		int money = 0;
		HtPayInfo orderInfo = SdkCenter.getInstance().getCurrentPayInfo();
		if (orderInfo != null) {
			money = orderInfo.getMoney();
		} else {
			money = 10;
		}
		mSystemService.getCanUseToPayCouponFormServer(money, new HttpCallBack<List<Coupon>>() {

			@Override
			public void success(List<Coupon> result) {
				// Appends rather than replaces, so the list shows exactly what this one request
				// returned.
				mDatas.addAll(result);
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				// The empty view is attached only after loading, so the "nothing" image cannot
				// show while the spinner is still visible.
				mListView.setEmptyView(mNothingImg);
			}

			@Override
			public void fail(String errorinfo) {
				// On failure the list stays empty, so after the empty view is attached the
				// "nothing" image is shown.
				mAdapter.notifyDataSetChanged();
				mProgressbar.setVisibility(View.GONE);
				mListView.setEmptyView(mNothingImg);
			}
		});
		mAdapter = new CouponAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	public String getLayoutId() {
		return "ht_dialog_coupon";
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Lists mDatas in order. The item id is just the position, and each row shows the coupon's
	 * name, condition, type, validity and scope.
	 */
	class CouponAdapter extends BaseAdapter {
		private LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public CouponAdapter() {
			// Guarantees a non-null list before getCount runs.
			if (mDatas == null) {
				mDatas = new ArrayList<>();
			}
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			// Standard view-holder reuse: a new row inflates the layout and caches its child views
			// in the tag, and a recycled row reads them back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(RUtil.getLayout(getActivity(), "ht_item_my_coupon"), null);
				mHolder = new Holder();
				mHolder.couponName = (TextView) convertView.findViewById(RUtil.ID(getActivity(), "ht_item_coupon_name"));
				mHolder.usebtn = (Button) convertView.findViewById(RUtil.ID(getActivity(), "ht_item_coupon_use"));
				mHolder.couponCondition = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_condition", "id"));
				mHolder.couponType = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_type", "id"));
				mHolder.couponValidity = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_validity", "id"));
				mHolder.couponGameLimit = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "ht_item_coupon_limits", "id"));
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			Coupon mCoupon = mDatas.get(position);
			// The "" + form turns a null name into the text "null" instead of throwing.
			mHolder.couponName.setText("" + mCoupon.getCouponName());
		    mHolder.couponCondition.setText(""+mCoupon.getCondition());
		    // Type codes: 0 means a spend-threshold discount, 1 a percentage discount, and any
		    // other value is shown as no-threshold.
		    if (mCoupon.getCouponType()==0) {
		    	mHolder.couponType.setText("满减优惠");
			}else if (mCoupon.getCouponType()==1) {
				mHolder.couponType.setText("折扣优惠");
			}else {
				mHolder.couponType.setText("无门槛优惠");
			}
		    mHolder.couponValidity.setText(""+mCoupon.getValidityDate());
		    mHolder.couponGameLimit.setText("使用范围："+mCoupon.getUseValue());
		    // The listener is set again on every bind because rows are recycled; pressing the
		    // button only closes the dialog.
		    mHolder.usebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views so they are looked up once per inflated row, not on every
		 * bind.
		 */
		class Holder {
			TextView couponName;
			TextView couponCondition;//使用条件
			Button usebtn;
			TextView couponType;//优惠类型
			TextView couponValidity;//有效期
			TextView couponGameLimit;//适用游戏
		}

	}
}
