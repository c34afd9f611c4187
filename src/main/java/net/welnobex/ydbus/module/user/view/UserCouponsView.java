package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.module.base.BaseView;

public interface UserCouponsView extends BaseView {
    void showCoupons(List<UserCoupon> coupons);
}
