/*
 * Pairs the coupon screen's view callbacks with an abstract presenter, so screen and presenter
 * talk only through these methods. The presenter starts a coupon query, a redeem-code exchange or
 * a per-second countdown, and answers through the view methods.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;

public interface ShuttleCouponContract {
    /**
     * view层
     */
    interface IShuttleCouponView extends AppBaseView<IShuttleCouponPresenter> {
        /*查询优惠券*/
        void showCouponSuccess(List<ShuttleCoupon> data, List<ShuttleCoupon> reservedCoupons);

        /*兑换成功*/
        void onCouponExchangeSuccess();

        void showError(String message);

        /**
         * Receives each countdown tick count from the presenter.
         */
        void showCountDown(Long aLong);
    }

    abstract class IShuttleCouponPresenter extends AppBaseActivityPresenter<IShuttleCouponView> {

        public IShuttleCouponPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryCoupons(ShuttleCouponCondition condition);

        public abstract void couponsExchange(String code);

        //优惠券倒计时
        public abstract void countDown();

    }
}
