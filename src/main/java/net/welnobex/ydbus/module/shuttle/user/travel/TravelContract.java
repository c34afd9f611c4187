/*
 * Defines the contract between the trip screen and its presenter. The view methods are the
 * callbacks TravelActivity handles: list results, ticket results, ticket failure and general
 * errors. Each presenter query takes a TravelCondition. The presenter constructor passes the
 * lifecycle provider and paused handler on to the base presenter.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;

public interface TravelContract {
    interface ITravelView extends AppBaseView<ITravelPresenter> {
        void showTicketFailed(String errMsg);

        void showTicketSuccess(Ticket ticket);

        void showTravelSuccess(List<ShuttleTravel> data);

        void showHistoryTravelSuccess(List<ShuttleTravel> data);

        void showError(String errMsg);

    }

    abstract class ITravelPresenter extends AppBaseActivityPresenter<ITravelView> {
        public ITravelPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * Takes its paging and trip-type filter from the condition's pageNo, pageSize, isEnd and
         * tripType fields.
         */
        public abstract void QueryTravelList(TravelCondition condition);

        public abstract void QueryHistoryTravelList(TravelCondition condition);

        public abstract void queryTicket(TravelCondition condition);

    }
}
