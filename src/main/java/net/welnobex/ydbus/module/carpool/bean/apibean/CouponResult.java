/*
 * Splits a user's coupons into two lists of UserCoupon, one of valid and one of invalid coupons.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * @describe 优惠券列表
 */
public class CouponResult extends BaseBean {
    public List<UserCoupon> invalid; //已失效
    public List<UserCoupon> valid; //未使用
}
