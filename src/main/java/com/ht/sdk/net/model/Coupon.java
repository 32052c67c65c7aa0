/*
 * Mutable bean describing one coupon: its identity, name, type, face value, usage condition,
 * expiry text, availability, status, owning game, and the two amounts used by threshold and
 * discount coupons. Every setter stores its argument without checking range or consistency between
 * fields, so, for example, reduceMoney may exceed payMoney. Getters return stored values directly.
 */
package com.ht.sdk.net.model;

/**
 * 礼券实体类
 *
 * Simple holder for one coupon. Unset ints read 0 and unset strings read null. All money
 * fields are plain ints, and their unit is not fixed in this class.
 */
public class Coupon {
    /**
     * 礼券编号
     */
    private int couponId;
    /**
     * 礼券名称
     */
    private String couponName;
    /**
     * 礼券id
     */
    private int couponMenberId;
    /**
     * 礼券类型
     */
    private int couponType;
    /**
     * 使用条件 无门槛为空
     */
    private String condition;
    /**
     * 礼券面额
     */
    private int couponValue;
    /**
     * 过期时间 invalid 永久
     */
    private String validityDate;
    /**
     * 1 可用  2 过期  3 不可用
     */
    private String useValue;
    /**
     * 状态
     */
    private int status;
    /**
     * 游戏id
     */
    private int gameId;
    /**
     * 满减礼券满多少减掉多少金额
     */
    private int reduceMoney;
    /**
     * 打折券满多少可使用
     */
    private int payMoney;

    /**
     * This amount and payMoney are plain ints with no unit enforced, so callers have to agree on
     * one unit, such as the smallest currency unit, for comparisons.
     */
    public int getReduceMoney() {
        return reduceMoney;
    }

    public void setReduceMoney(int reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * couponId and couponMenberId are separate int fields, and each getter returns only its own
     * field.
     */
    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    /**
     * condition is free text; this class does not parse it into an amount.
     */
    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * useValue is a String, so the states in the field note must be compared as text, for example
     * "1".equals(getUseValue()), not as numbers.
     */
    public String getUseValue() {
        return useValue;
    }

    public void setUseValue(String useValue) {
        this.useValue = useValue;
    }

    /**
     * The accessor names keep the field's spelling, couponMenberId, so any code that binds fields
     * by name has to use that exact spelling.
     */
    public int getCouponMenberId() {
        return couponMenberId;
    }

    public void setCouponMenberId(int couponMenberId) {
        this.couponMenberId = couponMenberId;
    }


    /**
     * Lists all twelve fields in declaration order, with String values quoted, so null strings
     * appear as 'null'.
     */
    @Override
    public String toString() {
        return "Coupon{" +
                "couponId=" + couponId +
                ", couponName='" + couponName + '\'' +
                ", couponMenberId=" + couponMenberId +
                ", couponType=" + couponType +
                ", condition='" + condition + '\'' +
                ", couponValue=" + couponValue +
                ", validityDate='" + validityDate + '\'' +
                ", useValue='" + useValue + '\'' +
                ", status=" + status +
                ", gameId=" + gameId +
                ", reduceMoney=" + reduceMoney +
                ", payMoney=" + payMoney +
                '}';
    }
}
