/*
 * Callbacks through which payment views report back, such as a chosen coupon and the loaded coupon
 * count.
 */
package com.ht.sdk.layout.callback;

import com.ht.sdk.net.model.Coupon;

public interface IClickPayBack {

    void toShowCouponView(int amount);


    void closePay();

    void toGoBack();
    
    void useCoupon(Coupon coupon);

    
    void returnTotalNum(int totalNum);
    
}
