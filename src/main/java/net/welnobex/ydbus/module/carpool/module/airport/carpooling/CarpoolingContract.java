/*
 * Pairs the carpooling screen's view callbacks with the operations its presenter must offer. The
 * view starts work by calling presenter methods with a CarpoolingCondition, and results come back
 * through the show methods, with success and failure split into separate calls. Three presenter
 * operations repeat until they are stopped, and each has its own stop method, so a caller that
 * starts a poll or a countdown must also end it.
 */
package net.welnobex.ydbus.module.carpool.module.airport.carpooling;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrderStatus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.UserCoupon;

public interface CarpoolingContract {
    interface ICarpoolingView extends AppBaseView<ICarpoolingPresenter> {
        /**
         * Gets a readable message either from a non-success response or from a stream error, and
         * is reached from several different requests.
         */
        void showCarpoolingFailed(String message);

        void showCarpoolingSuccess(CarpoolOrder carpoolOrder);

        void showCouponSuccess(List<UserCoupon> validList);

        void showPaySuccess(Payment payment);

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String message);

        /**
         * Receives the seconds left out of 60, already floored at zero.
         */
        void showCancelCountDown(int maxWaitCancelTime);

        /**
         * The first argument counts the seconds waited so far and the second counts the seconds
         * left.
         */
        void showWaitingCountDown(int currentSecond, long second);

        /**
         * Receives the seconds left, already floored at zero.
         */
        void showPayCountDown(int remainingSecond);

        void showCancelSuccess(CarpoolOrder carpoolOrder);

        void showCarpoolDemand(CarpoolOrderStatus status);

        void showKeepOnSuccess(CarpoolOrder carpoolOrder);

        void showGiveUpSuccess();

        void showApplyCouponSuccess(ApplyCoupon applyCoupon);

        void showApplyCouponFailed(String message);

        void showCancelFailed(String message);

        void showCarpoolProcessingOrder(CarpoolOrder carpoolOrder);
    }

    abstract class ICarpoolingPresenter extends AppBaseActivityPresenter<ICarpoolingView> {

        /**
         * The provider ends each request at ON_DESTROY, and the handler carries most results back
         * to the view.
         */
        public ICarpoolingPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void carpooling(CarpoolingCondition condition);

        public abstract void listUsableCoupons(CarpoolingCondition condition);

        public abstract void pay(CarpoolingCondition condition);

        public abstract void confirmPay(CarpoolingCondition condition);

        /**
         * Ticks every second until disposable() is called or the screen is destroyed.
         */
        public abstract void countDown(CarpoolingCondition condition);

        public abstract void disposable();

        public abstract void disposableConfirm();

        /**
         * Polls every 3 seconds until carpoolDisposable() is called or the screen is destroyed.
         */
        public abstract void queryCarpoolDemand(CarpoolingCondition condition);

        public abstract void cancel(CarpoolingCondition condition);

        public abstract void keepOn(CarpoolingCondition condition);

        public abstract void giveUp(CarpoolingCondition condition);

        public abstract void applyCoupon(CarpoolingCondition condition);

        public abstract void queryLineDetail(CarpoolingCondition condition);

        public abstract void carpoolDisposable();

        public abstract void queryProcessingOrUnpaid(CarpoolingCondition condition);
    }
}
