/*
 * Defines the contract between the rental trip screen and its presenter. Each presenter operation
 * takes the shared RentRouteCondition, and results reach the view through its show methods. The
 * presenter is started by the activity and stopped through disposableRentTripDetail when the
 * activity is destroyed.
 */
package net.welnobex.ydbus.module.shantou.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;

public interface RentRouteContract {
    interface IRentRouteView extends AppBaseView<IRentRoutePresenter> {

        void showError(String msg);

        void showRentTripStartSuccess(Object data);

        void showRentTripEndCheckSuccess(RentTripDetail rentTripDetail);

        void showRentTripEndSuccess(RentTripDetail data);

        void showRentEndOperateSuccess(Object data);

        /**
         * RentRouteActivity answers this by querying the trip detail again instead of showing msg.
         */
        void showRentTripError(String msg);

        void showRentTripDetailSuccess(RentTripDetail item);

        void showCancelOrderSuccess(RentOrderDetail item);

        void showRefundOrderSuccess(RentOrderDetail item);
    }

    /**
     * An abstract class rather than an interface, so that every presenter passes the lifecycle
     * provider and paused handler to the base presenter constructor.
     */
    abstract class IRentRoutePresenter extends AppBaseActivityPresenter<IRentRouteView> {
        public IRentRoutePresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        public abstract void rentTripStart(RentRouteCondition mCondition);

        public abstract void rentTripEndCheck(RentRouteCondition mCondition);

        public abstract void rentTripEnd(RentRouteCondition mCondition);

        public abstract void rentEndOperate(RentRouteCondition mCondition);

        public abstract void queryRentTripDetail(RentRouteCondition mCondition);

        /**
         * Called from RentRouteActivity.onDestroy before the map view is destroyed.
         */
        public abstract void disposableRentTripDetail();

        public abstract void cancelOrder(RentRouteCondition mCondition);

        public abstract void refundOrder(RentRouteCondition mCondition);
    }
}
