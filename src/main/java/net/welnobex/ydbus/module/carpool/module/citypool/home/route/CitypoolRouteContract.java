/*
 * Defines the route screen's view/presenter pair. Every presenter action except
 * clearBusTipsDisposable, disposableQueryTicketByIdPoll and disposableCountDown takes a
 * CitypoolRouteCondition. Outcomes return to the view through callbacks, mostly as success and
 * failure or error pairs such as showTicketSuccess and showTicketFailure. The three methods named
 * above take no argument. The presenter is abstract, and its constructor hands the lifecycle
 * provider and PausedHandler to AppBaseActivityPresenter.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolBus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolCancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallbusRouteBean;

public interface CitypoolRouteContract {

    /**
     * The view interface is typed on the presenter, through AppBaseView, so each side references
     * the other's type.
     */
    interface ICitypoolRouteView extends AppBaseView<ICitypoolRoutePresenter> {
        void showTicketSuccess(CitypoolTicket ticket);

        void showTicketFailure(String msg);

        void showTicketError(String msg);

        /**
         * Route info arrives as SmallbusRouteBean, whose station entry type is the one
         * CitypoolRouteAdapter binds.
         */
        void queryBusRouteInfoSuccess(SmallbusRouteBean routeBean);

        void queryBusRouteInfoError(String msg);

        void showShareSuccess(ShareEvent shareEvent);

        void showRefundSuccess(String msg);

        void showBusLocation(CitypoolBus bus);

        void showBusLocationFailure(String msg);

        void showEndSuccess();

        void showFailed();

        void showOpenTicketSuccess(CitypoolTicket ticket);

        void showOpenTicketFailure(String msg);

        void showOrders(List<CityCarpoolOrder> orders);

        void showQueryServiceAreaSuccess(List<ServiceArea> area);

        void showCancelQuerySuccess(CitypoolCancelDetail cancelDetail);

        void showCancelQueryError(String error);

        /**
         * Receives a boxed Long from the countdown.
         */
        void showCountDown(Long aLong);
    }

    abstract class ICitypoolRoutePresenter extends AppBaseActivityPresenter<ICitypoolRouteView> {

        /**
         * Both arguments go straight to the base presenter. This class adds no state of its own.
         */
        public ICitypoolRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void clearBusTipsDisposable();

        public abstract void queryTicket(CitypoolRouteCondition condition);

        public abstract void queryTicketByIdPoll(CitypoolRouteCondition condition);

        public abstract void disposableQueryTicketByIdPoll();

        public abstract void queryBusRouteInfo(CitypoolRouteCondition condition);

        public abstract void disposableCountDown();

        public abstract void doShare(CitypoolRouteCondition condition);

        public abstract void refund(CitypoolRouteCondition condition);

        public abstract void queryBusLocation(CitypoolRouteCondition condition);

        public abstract void end(CitypoolRouteCondition condition);

        public abstract void openTicket(CitypoolRouteCondition condition);

        public abstract void queryServiceArea(CitypoolRouteCondition condition);

        /**
         * querCancelDetail and cancelDetailQuery are separate abstract methods; subclasses must
         * implement both.
         */
        public abstract void querCancelDetail(CitypoolRouteCondition condition);

        public abstract void cancelDetailQuery(CitypoolRouteCondition condition);

        /**
         * Its results reach the view through showCountDown.
         */
        public abstract void countDown(CitypoolRouteCondition condition);
    }
}
