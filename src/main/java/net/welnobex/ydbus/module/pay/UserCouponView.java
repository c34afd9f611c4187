package net.welnobex.ydbus.module.pay;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Coupons the user can apply to an order.
 */
public interface UserCouponView extends BaseView {
    void updateCoupons(List<UserCoupon> coupons);
}
