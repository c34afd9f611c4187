/*
 * Pairs the city carpool home view with its presenter. The view drives the presenter by passing a
 * CitypoolCondition, and the presenter answers by calling the matching show method on its view
 * once a request returns. Each presenter method is a single request, so callers choose when and in
 * what order to query. The only ordering kept inside the presenter is that a newer service-area
 * query cancels an older one.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CitypoolInitBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;

public interface CitypoolContract {
    interface ICitypoolView extends AppBaseView<ICitypoolPresenter> {
        void showCheckOperationSuccess(CheckOperation checkOperation);

        void showNotInOperation();

        void showInit(CitypoolInitBean citypoolInitBean);

        void showSearchLocationFailed(String text);

        void showSearchLocationSuccess(List<Address> data);

        void showCurrentCitySuccess(OperationCity operationCity);

        void showSearchStationSuccess(List<Station> data);

        void showBusList(List<Bus> data);

        /**
         * Ticket detail is the one request with a failure path: it ends in either
         * showTicketSuccess or showTicketFailure, carrying the server message or a message taken
         * from the thrown error.
         */
        void showTicketSuccess(CitypoolTicket ticket);

        void showTicketFailure(String msg);

        void showEventSuccess(List<HomeEvent> data);

        void showOperationTimeSuccess(OperationTime operationTime);

        /**
         * Fed from the area list of the init response, not from a separate endpoint.
         */
        void showQueryServiceAreaSuccess(List<ServiceArea> areaList);

        void showRunningOrders(List<Map<String, String>> list);
    }

    abstract class ICitypoolPresenter extends AppBaseFragmentPresenter<ICitypoolView> {

        public ICitypoolPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * Fills the screen through showInit, using cityId, lat and lng from the condition.
         */
        public abstract void init(CitypoolCondition condition);

        public abstract void queryLocation(CitypoolCondition condition);//poi搜索地址

        public abstract void queryCurrentCity(CitypoolCondition condition);

        public abstract void checkOperation(CitypoolCondition condition);

        public abstract void queryTicket(CitypoolCondition condition);

        public abstract void queryServiceArea(CitypoolCondition condition);

        public abstract void queryOperationTime(CitypoolCondition condition);

        public abstract void queryRunningOrders();
    }
}
