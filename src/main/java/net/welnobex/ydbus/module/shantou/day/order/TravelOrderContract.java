/*
 * Declares both sides of the trip-list screen. The view receives either a ready list of orders or
 * an error message. The presenter takes a lifecycle provider and a paused handler, passes them to
 * its base class, and exposes one query that takes a TravelOrderCondition.
 */
package net.welnobex.ydbus.module.shantou.day.order;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderEntity;

public interface TravelOrderContract {

    interface ITravelOrderView extends AppBaseView<ITravelOrderPresenter> {

        void showError(String message);

        void showRentOrderSuccess(List<RentOrderEntity> e);

    }



    abstract class ITravelOrderPresenter extends AppBaseActivityPresenter<ITravelOrderView> {

        public ITravelOrderPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void QueryTravelOrderList(TravelOrderCondition condition);
    }
}
