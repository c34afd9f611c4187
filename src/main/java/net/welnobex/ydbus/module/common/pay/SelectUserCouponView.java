/*
 * MVP view callbacks for loading coupons: one gets the user's coupons, the other an error message.
 */
package net.welnobex.ydbus.module.common.pay;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface SelectUserCouponView extends BaseMvpView {
    void onUserCouponsGotSuccess(List<UserCoupon> ucs);
    void onUserCouponsGotError(String message);
}
