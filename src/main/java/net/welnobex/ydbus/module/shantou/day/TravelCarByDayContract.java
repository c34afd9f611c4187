/*
 * Links the day-rental screen to its presenter. The presenter takes a query condition or an order
 * body. The view gets back either the list of rental options, an error message or a pre-order id.
 */
package net.welnobex.ydbus.module.shantou.day;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarTypeInfo;

public interface TravelCarByDayContract {

    interface ITravelCarByDayView extends AppBaseView<ITravelCarByDayPresenter> {
        void showRentCarInfo(List<RentCarTypeInfo> data);

        void showRentCarError(String msg);

        void showPreOrderId(String orderId);
    }

    abstract class ITravelCarByDayPresenter extends AppBaseActivityPresenter<ITravelCarByDayView> {

        public ITravelCarByDayPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * Receives the condition that initData builds from the intent extra.
         */
        public abstract void getRidingRouteDetailById(TravelBusCondition mCondition);


        /**
         * The body carries the car type, package, pick-up point, time and day count gathered by
         * the activity.
         */
        public abstract void preCreateOrder(CreateRentOrderBody createRentOrderBody);
    }

}
