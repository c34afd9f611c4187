/*
 * Pairs the airport line screen's view interface with its abstract presenter. Each presenter
 * method takes the same AirportLineCondition and covers one step: line detail, usable coupons,
 * order creation, payment, countdown, coupon application, pay confirmation and cancelling an
 * order. Results go back through the matching show callbacks on the view, with separate failure
 * callbacks for querying, confirming, applying a coupon and cancelling.
 */
package net.welnobex.ydbus.module.carpool.module.airport.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLine;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLineOrder;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.UserCoupon;

public interface AirportLineContract {

    interface IAirportLineView extends AppBaseView<IAirportLinePresenter> {
        void showLineDetailSuccess(AirportLine data);

        void showQueryFailed(String message);

        void showCouponSuccess(List<UserCoupon> data);

        void showAirportOrderSuccess(AirportLineOrder data);

        void showPaySuccess(Payment payment);

        /**
         * Receives a remaining time in seconds, as produced by the presenter's countdown.
         */
        void showCountDown(int seconds);

        void showApplyCouponSuccess(ApplyCoupon data);

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String message);

        void showApplyCouponFailed(String message);

        void showCancelOrderSuccess();

        void showCancelOrderFailed(String errorMsg);
    }

    /**
     * Lifecycle provider and PausedHandler are handed to the base presenter unchanged; concrete
     * presenters implement every abstract step below.
     */
    abstract class IAirportLinePresenter extends AppBaseActivityPresenter<IAirportLineView> {
        public IAirportLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler pausedHandler) {
            super(lifecycle, pausedHandler);
        }

        abstract public void queryLineDetail(AirportLineCondition condition);

        abstract public void listUsableCoupons(AirportLineCondition condition);

        abstract public void createOrder(AirportLineCondition condition);

        abstract public void pay(AirportLineCondition condition);

        abstract public void countDown(AirportLineCondition condition);

        abstract public void applyCoupon(AirportLineCondition condition);

        abstract public void confirmPay(AirportLineCondition condition);

        abstract public void disposable();

        abstract public void cancelStaticOrder(AirportLineCondition condition);
    }
}
