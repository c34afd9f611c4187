/*
 * Groups a user's coupons into three lists by state: unused, used and expired.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

import net.welnobex.model.table.UserCoupon;

public class UserCouponArray extends BaseModel {
    public List<UserCoupon> unused;// 未使用的
    public List<UserCoupon> used;// 已使用的
    public List<UserCoupon> overdue;// 已过期
}
