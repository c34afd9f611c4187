/*
 * Pairs the coupon picker view with its presenter. The view has callbacks for a coupon list split
 * into available and unavailable parts, for errors, and for countdown ticks. The abstract
 * presenter, built from a lifecycle provider and a paused handler, declares three list requests
 * and a countdown start.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;

public interface SelectCouponContract {

    interface ISelectCouponView extends AppBaseView<ISelectCouponPresenter> {
        void onUserCouponsGotError(String error);
        void onUserCouponsGotSuccess(List<ShuttleCoupon> availableList,List<ShuttleCoupon> inavailableList);
        void showCountDown(Long t);
    }

    abstract class ISelectCouponPresenter extends AppBaseActivityPresenter<ISelectCouponView> {
        public ISelectCouponPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler pausedHandler) {
            super(provider, pausedHandler);
        }

        /**
         * The activity's loadData calls exactly one of these three list requests, chosen by its
         * entry type. It calls countDown only after a non-empty result.
         */
        public abstract void listCanUseCoupon(SelectCouponCondition c);
        public abstract void queryRentCouponList(SelectCouponCondition c);
        public abstract void liteAppCouponList(String lineId);
        public abstract void countDown();
    }
}
