/*
 * Pairs the airport route screen's callbacks with the operations its presenter must offer. The
 * view asks the presenter for work, passing an AirportRouteCondition. The presenter answers
 * through the show methods: one success or failure callback per request, or a repeated callback
 * for a poll.
 */
package net.welnobex.ydbus.module.carpool.module.airport.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;

public interface AirportRouteContract {
    interface IAirportRouteView extends AppBaseView<IAirportRoutePresenter> {
        void showQueryServiceAreaSuccess(List<ServiceArea> list);

        void showFailed();

        void showTicketSuccess(Ticket result);

        void showTicketFailure(String message);

        void showEndSuccess();

        void showOpenTicketSuccess(Ticket result);

        void showOpenTicketFailure(String message);

        void showBusArriveTime(Bus result);

        void showBusLocation(Bus result);

        void showShareSuccess(ShareEvent result);

        void showRefundSuccess(String message);
    }

    /**
     * The lifecycle provider and paused handler go to the base presenter, which supports
     * lifecycle-bound subscriptions and result delivery.
     */
    abstract class IAirportRoutePresenter extends AppBaseActivityPresenter<IAirportRouteView> {
        public IAirportRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void openTicket(AirportRouteCondition condition);

        public abstract void queryTicketById(AirportRouteCondition condition);

        public abstract void refund(AirportRouteCondition condition);

        /**
         * Stops the polling that queryBusLocation starts and leaves the ticket poll running.
         */
        public abstract void disposableQueryBusLocation();

        /**
         * Starts a repeating request, so calling it again replaces the earlier poll rather than
         * adding a second one.
         */
        public abstract void queryBusLocation(AirportRouteCondition condition);

        public abstract void end(AirportRouteCondition condition);

        public abstract void doShare(AirportRouteCondition condition);

    }
}
