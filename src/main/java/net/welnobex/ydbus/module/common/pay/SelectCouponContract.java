/*
 * Defines the two sides of the coupon-selection screen: a presenter that fetches the coupons
 * usable for one order, and a view that receives either that list or an error message.
 */
package net.welnobex.ydbus.module.common.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface SelectCouponContract {

  abstract class ISelectCouponPresenter extends AppBaseActivityPresenter<ISelectCouponView>{
    public ISelectCouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
      super(lifecycleProvider, handler);
    }
    /**
     * The total price is passed as text, so the caller converts it before calling.
     */
    public abstract void listCanUseCoupon(String lineId,String orderId,String totalPrice);
  }

  interface ISelectCouponView extends AppBaseView<ISelectCouponPresenter>{
    void onUserCouponsGotSuccess(List<UserCoupon> userCoupons);
    void onUserCouponsGotError(String msg);
  }
}
