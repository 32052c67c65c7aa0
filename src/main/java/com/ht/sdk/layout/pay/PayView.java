/*
 * Shows a payment screen for one purchase and drives it from method choice to a web pay page.
 * initView fills the price, product name, coupon row and hotline from the HtPayInfo, the chosen
 * Coupon and the game config. onClick keeps the selected method as whichever check image is
 * visible. On confirm, the matching client app must be installed; then requestPayOrderInfo asks
 * PayControl for an order, writes its id and ext onto payInfo, and startToPay fetches a pay URL
 * and opens WebPayActivity. Either request failing shows a toast, reports GET_ORDER_FAIL_CODE to
 * the SDK listener and dismisses the view.
 */
package com.ht.sdk.layout.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.sdk.activity.WebPayActivity;
import com.ht.sdk.center.PayControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.interfaces.ControlListener;
import com.ht.sdk.layout.BaseView;
import com.ht.sdk.layout.callback.IClickPayBack;
import com.ht.sdk.net.callback.HttpCallBack;
import com.ht.sdk.net.model.Coupon;
import com.ht.sdk.net.model.FinalPayInfo;
import com.ht.sdk.net.model.GameConfig;
import com.ht.sdk.net.model.OrderInfo;
import com.ht.sdk.util.CommonUtil;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.StringUtil;
import com.ht.sdk.view.LoadingDialog;

public class PayView extends BaseView {

	private TextView tv_pay_money,tv_pay_desc,tvPhone,wx_pay_tips,zfb_pay_tips,
	            	tv_pay_old_money;
	private ImageView wxPayImg,zfbPayImg;
	/**
	 * Type codes sent to requestPayUrlFormServer; startToPay compares only against PAY_ZFB, so any
	 * other value is launched as WeChat.
	 */
	private String PAY_ZFB ="ALIPAY-APP",PAY_WX = "WXPAY-APP";
	private LinearLayout layout_wx,layout_zfb,ht_pay_hotline_layout,mCouponLy;
	private Button confirmBtn;
	private HtPayInfo payInfo;
	private TextView tv_coupon_num,tv_coupon_pricy;
	
	/**
	 * Number of usable coupons, read only for the coupon row label.
	 */
	private int totalNum;
	/**
	 * Null means no coupon is applied; the order request then sends coupon member id 0.
	 */
	private Coupon mCoupon;
	
	
	/**
	 * Fields are assigned before initBasePayView because initView reads payInfo, mCoupon and
	 * totalNum.
	 */
	public PayView(Activity activity,Coupon coupon,int currentCanUseCouponNum,HtPayInfo htPayInfo,IClickPayBack callback) {
		super(activity);
		mCoupon = coupon;
		this.payInfo = htPayInfo;
		totalNum = currentCanUseCouponNum;
		this.initBasePayView(activity, callback);
	}
	@Override
	protected void initView() {
	
		
		// May be null; each later use of gameConfig checks it, and with no config the coupon row
		// stays visible and no tips are set.
		GameConfig gameConfig = SdkCenter.getInstance().getGameConfig();
		layout_zfb = (LinearLayout)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_zfb"));
		layout_zfb.setOnClickListener(this);
	
		mCouponLy = (LinearLayout)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_coupon_ly"));
		//根据游戏配置决定是否隐藏代金券入口
		if(gameConfig!=null) {
			// Any nonzero isCoupon value hides the coupon entry; only 0 keeps it.
			if(gameConfig.getIsCoupon()!=0)
				mCouponLy.setVisibility(View.GONE);
		}
		mCouponLy.setOnClickListener(this);
		
		confirmBtn = (Button)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_confirm"));
		confirmBtn.setOnClickListener(this);
		wxPayImg = (ImageView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_wx_img"));
		zfbPayImg = (ImageView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_zfb_img"));
		layout_wx = (LinearLayout)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_wx"));
		layout_wx.setOnClickListener(this);
		ht_pay_hotline_layout = (LinearLayout)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_hotline_layout"));
		tv_pay_money = (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_price"));
		tv_pay_old_money = (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_old_price"));
		tv_pay_desc = (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_productdesc"));
		tvPhone= (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_customer_phone"));
		tv_coupon_pricy = (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_coupon_price"));
		
		// The old-price view is null-checked on every use, so a layout without it still works.
		if(tv_pay_old_money!=null) {
			tv_pay_old_money.setText("￥"+payInfo.getMoney());	
			//设置中划线
			tv_pay_old_money.setPaintFlags(tv_pay_old_money.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		tv_coupon_num = (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_pay_coupon_num"));
		
		// INVISIBLE rather than GONE keeps the hotline's space in the layout when no contact is
		// configured.
		if(gameConfig!=null&&StringUtil.isNotBlank(gameConfig.getPayContacts())) {
			ht_pay_hotline_layout.setVisibility(View.VISIBLE);
			tvPhone.setText(gameConfig.getPayContacts()+"");
		}else{
			ht_pay_hotline_layout.setVisibility(View.INVISIBLE);
		}
	
		Logs.i("payinfo:"+payInfo);
		if(payInfo==null){
			dismiss();
		}
		
		Logs.i("当前使用的优惠券："+mCoupon);
		//设置优惠后的价格
		if(mCoupon!=null){
			// Example: original price 100, coupon pay money 80, reduce money 20 shows 80 as price,
			// 20 as coupon value and the struck-through ¥100; a pay money equal to 100 hides the
			// old price. The clamp below only affects the displayed number.
			int realyMoney = mCoupon.getPayMoney();
			tv_coupon_pricy.setText(mCoupon.getReduceMoney()+"");
			
			//消费金额==原价--不显示原价
			if(mCoupon.getPayMoney()==payInfo.getMoney()){
				if(tv_pay_old_money!=null)
				tv_pay_old_money.setVisibility(View.INVISIBLE);
			}
			
			//防止金额为负数
			if(realyMoney < 0) 
				realyMoney = 0;
			
			tv_pay_money.setText(realyMoney+"");
		}else{
			tv_pay_money.setText(payInfo.getMoney()+"");
			tv_coupon_pricy.setText("0");
			if(tv_pay_old_money!=null)
			tv_pay_old_money.setVisibility(View.INVISIBLE);
		}
		

		// Zero or negative counts show the choose-coupon prompt instead of a count.
		if(totalNum<=0){
			this.tv_coupon_num.setText("点击选择代金券>");
		}else
			this.tv_coupon_num.setText(totalNum+"张可用>");
		
		if(payInfo!=null)
			tv_pay_desc.setText(payInfo.getProductName()+"");
		
		// WeChat is the default choice; the visibility of wxPayImg is the only selection state,
		// and confirm reads it.
		wxPayImg.setVisibility(View.VISIBLE);
		zfbPayImg.setVisibility(View.GONE);
		
		wx_pay_tips = (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_wx_pay_tips"));
		// The tip is shown only when the config supplies text; otherwise the view keeps its layout
		// visibility.
		if(gameConfig!=null&&StringUtil.isNotNull(gameConfig.getWxPayShow())){
			wx_pay_tips.setVisibility(View.VISIBLE);
			wx_pay_tips.setText(gameConfig.getWxPayShow()+"");
		}
		
		zfb_pay_tips = (TextView)this.mView.findViewById(RUtil.ID(mActivity, "ht_zfb_pay_tips"));
		if(gameConfig!=null&&StringUtil.isNotNull(gameConfig.getAliPayShow())){
			zfb_pay_tips.setVisibility(View.VISIBLE);
			zfb_pay_tips.setText(gameConfig.getAliPayShow()+"");
		}
			
	}

	@Override
	protected String getLayout() {
		return "ht_pay_view";
	}
	
	
	@Override
	public void onClick(View v) {
		// Selecting one method hides the other's check image, so exactly one stays visible.
		if(v==layout_wx){
			wxPayImg.setVisibility(View.VISIBLE);
			zfbPayImg.setVisibility(View.GONE);
		}else if(v==layout_zfb){
			zfbPayImg.setVisibility(View.VISIBLE);
			wxPayImg.setVisibility(View.GONE);
		}else if(v==confirmBtn){
			// Any state where the WeChat image is not visible falls through to Alipay.
			if(wxPayImg.getVisibility()==View.VISIBLE)
				payBywx();
			else
				payByzfb();
					
		}else if(v==mCouponLy){
			if(mIClickPayBack!=null) {
				// Hands over the original price, not the discounted one.
				mIClickPayBack.toShowCouponView(payInfo.getMoney());
			}
		}

	}
	/**
	 * 微信支付
	 */
	private void payBywx() {
		
		// With the client missing, a dialog is shown and no order is requested.
		if(!CommonUtil.isAppInstalled(mActivity, "com.tencent.mm")){
			showNoAppTips(1);
			return;
		}
		
		//传送过来的payinfo
		requestPayOrderInfo(PAY_WX,mCoupon!=null?mCoupon.getCouponMenberId():0,payInfo);
			
	}

	/**
	 * 支付宝支付
	 */
	private void payByzfb() {
	
		if(!CommonUtil.isAppInstalled(mActivity, "com.eg.android.AlipayGphone")){
			showNoAppTips(2);
			return;
		}
			
		requestPayOrderInfo(PAY_ZFB,mCoupon!=null?mCoupon.getCouponMenberId():0,payInfo);
		
	}
	
	
	/**
	 * 请求下单
	 */
	private void requestPayOrderInfo(final String payType,int couponMenberId,final HtPayInfo payInfo) {

		LoadingDialog.showDialogForLoading(mActivity, "正在获取订单....");
		// The coupon member id goes into the order request; the pay URL request later uses only
		// the order id.
		PayControl.getInstance().requestOrderByService(mActivity, payInfo,couponMenberId, new HttpCallBack<OrderInfo>() {

			@Override
			public void success(OrderInfo result) {
				// Mutates the same HtPayInfo object, so its order id is set before startToPay
				// reads it.
				payInfo.setOrderID(result.getOrderid());
				payInfo.setExt(result.getExt());
				Logs.i("get order end payinfo:"+payInfo);
				//执行支付
				startToPay(payType,payInfo);
			}

			@Override
			public void fail(String msg) {
				Toast.makeText(mActivity, "下单失败", Toast.LENGTH_SHORT).show();
				// On failure GET_ORDER_FAIL_CODE is reported to the SDK listener and the view closes. The pay-url
				// failure below does the same.
				SdkCenter.getInstance().getListener().pay(ControlListener.GET_ORDER_FAIL_CODE);
				dismiss();
			}
			
		});
		
	}
	private void startToPay(final String payType,HtPayInfo payInfo) {
		LoadingDialog.showDialogForLoading(mActivity, "支付中，请勿关闭页面....");
		// The order id is turned into a string by concatenation with an empty string.
		PayControl.getInstance().requestPayUrlFormServer(payType, payInfo.getOrderID()+"", new HttpCallBack<FinalPayInfo>() {

			@Override
			public void success(FinalPayInfo result) {
				Logs.i("payByzfb-->result:"+result);
		
		        // The pay type, URL and order id are sent to WebPayActivity as extras, which
		        // performs the actual payment.
		        Intent intent = new Intent(mActivity, WebPayActivity.class);
		        if(payType.equals(PAY_ZFB))
		        	 intent.putExtra(WebPayActivity.PAY_TYPE,WebPayActivity.PAY_TYPE_ALIPAY);
		        else
		        	 intent.putExtra(WebPayActivity.PAY_TYPE,WebPayActivity.PAY_TYPE_WX);
		        intent.putExtra(WebPayActivity.PAY_URL, result.getPay_url());     
		        intent.putExtra(WebPayActivity.ORDER_ID, result.getOrderid());  
		        // The coupon extra is added only when a coupon is applied, under the literal key
		        // couponMenberId.
		        if(mCoupon!=null)
		        	intent.putExtra("couponMenberId", mCoupon.getCouponMenberId());   
		        mActivity.startActivity(intent); 
		        
		        // The view is dismissed once the pay activity is launched.
		        dismiss();
			}
			@Override
			public void fail(String msg) {
				// Unlike the order failure, this shows the server message text.
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
				SdkCenter.getInstance().getListener().pay(ControlListener.GET_ORDER_FAIL_CODE);
				dismiss();
			}
			
		});
		
	}
	
	/**
	 * Type 2 selects Alipay text and link; 1 or any other value keeps the WeChat defaults.
	 */
	private void showNoAppTips(int type) {
		String tipMsg="未检测到微信客户端，请安装后重试";
		String url="https://weixin.qq.com/";
		if(type==2){
			tipMsg="未检测到支付宝客户端，请安装后重试";
			url = "https://d.alipay.com/";
		}
	
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);   
		builder.setMessage(tipMsg);   
		builder.setTitle("警告");   
		// A final copy is needed because url is reassigned and the anonymous listener can only
		// capture a final local.
		final String  finalUrl = url;
		builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {     
			@Override    
			public void onClick(DialogInterface dialog, int which) {     
				// Opens the download page with a plain VIEW intent.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(finalUrl));
				mActivity.startActivity(intent);
			}    
		});   
		
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {     
			@Override    
			public void onClick(DialogInterface dialog, int which) {     
				dialog.dismiss();
			}           
		});   
		builder.create().show();
	}

}
