/*
 * Query condition for coupon lookups, adding nothing to its base class.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleCouponCondition extends BaseCondition {
    public ShuttleCouponCondition() {
    }
}
