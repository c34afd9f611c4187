/*
 * Defines the coupon screen's view–presenter pair. The presenter fetches coupon lists and runs a
 * ticking timer. The view receives the results, each tick and error messages.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface CouponContract {
    interface ICouponView extends AppBaseView<ICouponPresenter> {
        /**
         * Valid coupons come first and invalid ones second, the reverse of the order in which the
         * presenter reads them from the response map.
         */
        void showCouponSuccess(List<ShuttleCoupon> validCoupons, List<ShuttleCoupon> inValidCoupons);
        void showCountDown(Long aLong);
        @Override
        void showError(String message);
    }
    /**
     * An abstract class rather than an interface, so that it can inherit the base presenter's
     * lifecycle provider and paused handler through the constructor.
     */
    abstract class ICouponPresenter extends AppBaseActivityPresenter<ICouponView> {
        public abstract void listUserCoupons(int cityId);
        public abstract void citylistUsableCoupons(CouponCondition condition);
        public abstract void listUsableCoupons(CouponCondition condition);
        public abstract void countDown();

        public ICouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
    }
}
