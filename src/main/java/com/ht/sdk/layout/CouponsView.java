/*
 * Coupon list page: it shows a loading bar while SystemService fetches the usable coupons, then
 * fills a ListView through the inner CouponAdapter. The fetch callback and the adapter both work
 * on mDatas: success appends the server result and refreshes the list. Success and failure both
 * hide the progress bar and set the empty image as the list's empty view. A tips anchor opens a
 * popup, and the tips text comes from the game config when it has one.
 */
package com.ht.sdk.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.layout.callback.IClickCenterBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.service.SystemService;
import com.ht.sdk.util.DisplayUtil;
import com.ht.sdk.util.RUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponsView extends BaseView {

    private SystemService mSystemService;
    private ListView mListView;
    /**
     * This initializer runs only after BaseView's constructor has returned, so it replaces the
     * list made in the adapter constructor.
     */
    private List<Coupon> mDatas = new ArrayList<Coupon>();
    private ProgressBar mProgressbar;
    private ImageView mNothingImg;
    private CouponAdapter mAdapter;
    private TextView mTipsTv;
    private View ht_coupon_tips;

    public CouponsView(Activity activity, IClickCenterBack clickCallback) {
        super(activity, clickCallback);
    }

    @Override
    protected String getLayout() {
        return "ht_center_coupon_view";
    }

    @Override
    protected void initView() {
        mSystemService = new SystemService();
        mListView = (ListView) mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_lv"));
        mProgressbar = (ProgressBar) mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_pro"));
        mNothingImg = (ImageView) mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_nothing"));
        mTipsTv = (TextView) mView.findViewById(RUtil.ID(mActivity, "ht_coupon_center_tips"));
        // Treated as optional: the click listener is attached only if the layout contains this
        // view.
        ht_coupon_tips = mView.findViewById(RUtil.ID(mActivity, "ht_coupon_tips"));
        if (ht_coupon_tips != null) {
            ht_coupon_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCouponTipsPoupWindow(ht_coupon_tips);
                }
            });
        }
        GameConfig gameConfig  = SdkCenter.getInstance().getGameConfig();
        // The tips text is replaced only by a non-empty config value; otherwise the layout's own
        // text stays.
        if(gameConfig != null&&gameConfig.getCouponTips() != null&&!TextUtils.isEmpty(gameConfig.getCouponTips())){
            mTipsTv.setText(gameConfig.getCouponTips());
        }
        mSystemService.getCanUseCouponListFormServer(new HttpCallBack<List<Coupon>>() {
            @Override
            public void fail(String msg) {
                // On failure no items are added, and setting the empty view makes the ListView
                // show mNothingImg instead of rows.
                mAdapter.notifyDataSetChanged();
                mProgressbar.setVisibility(View.GONE);
                mListView.setEmptyView(mNothingImg);
            }

            @Override
            public void success(List<Coupon> result) {
                // Appends rather than replaces, so any items already in mDatas stay ahead of the
                // new ones.
                mDatas.addAll(result);
                mAdapter.notifyDataSetChanged();
                mProgressbar.setVisibility(View.GONE);
                mListView.setEmptyView(mNothingImg);
            }
        });
        // The adapter reads the mDatas field on each call, so it picks up both the replacement
        // list and any appended items.
        mAdapter = new CouponAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void showCouponTipsPoupWindow(View v){
        View view = LayoutInflater.from(mActivity).inflate(RUtil.getLayout(mActivity,"ht_coupon_tips_layout"),null,false);
        // Width is 200 dp converted to pixels, and the last argument makes the popup focusable.
        PopupWindow mPoupWindow = new PopupWindow(view, DisplayUtil.dip2px(mActivity,200.0F), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPoupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPoupWindow.setTouchable(true);
        // Offsets are in pixels: 25 to the right of and 150 up from the anchor's bottom-left
        // corner.
        mPoupWindow.showAsDropDown(v,25,-150);
    }

    /**
     * Left empty: the only click handled on this page is the tips anchor's own listener.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Adapter over the outer mDatas. Each row keeps a Holder as its view tag, so recycled rows
     * skip the id lookups.
     */
    class CouponAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public CouponAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // initView runs during the BaseView constructor, before CouponsView's field
            // initializers, so mDatas is still null here. This fallback list keeps getCount
            // working until the initializer replaces it.
            if (mDatas == null) {
                mDatas = new ArrayList<Coupon>();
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(RUtil.getLayout(mActivity, "ht_item_center_coupon"), null);
                holder = new Holder();
                holder.couponName = (TextView) convertView.findViewById(RUtil.ID(mActivity, "ht_item_coupon_name"));
                holder.couponCondition = (TextView) convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_condition", "id"));
                holder.couponType = (TextView) convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_type", "id"));
                holder.couponValidity = (TextView) convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_validity", "id"));
                holder.couponGameLimit = (TextView) convertView.findViewById(RUtil.getRInfo(mActivity, "ht_item_coupon_limits", "id"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Coupon coupon = mDatas.get(position);
            // For example, a coupon value of 10 shows as "￥ 10". Condition and validity are shown
            // by string concatenation, so a null value prints as "null".
            holder.couponName.setText("￥ " + coupon.getCouponValue());
            holder.couponCondition.setText("" + coupon.getCondition());
            // Type 0 is full-reduction and 1 is discount; any other value, such as 2 or -1, falls
            // through to no-threshold.
            if (coupon.getCouponType() == 0) {
                holder.couponType.setText("满减优惠");
            } else if (coupon.getCouponType() == 1) {
                holder.couponType.setText("折扣优惠");
            } else {
                holder.couponType.setText("无门槛优惠");
            }
            holder.couponValidity.setText("" + coupon.getValidityDate());
            holder.couponGameLimit.setText("使用范围：" + coupon.getUseValue());
            return convertView;
        }

        class Holder {
            TextView couponName;
            TextView couponCondition;
            TextView couponType;
            TextView couponValidity;
            TextView couponGameLimit;
        }
    }
}
