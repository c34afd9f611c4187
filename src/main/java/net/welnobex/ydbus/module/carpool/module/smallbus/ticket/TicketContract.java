/*
 * Declares a view/presenter pair for a ticket screen. Every presenter operation except
 * disposableCheckBusHasDelay takes a TicketCondition. The view side receives a Ticket, Bus data,
 * plain success signals, or a failure message. The presenter base is abstract and extends
 * AppBaseActivityPresenter bound to ITicketView, so an implementation supplies every operation and
 * is built with a lifecycle provider and paused handler.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;

public interface TicketContract {
    interface ITicketView extends AppBaseView<ITicketPresenter> {
        void showTicketSuccess(Ticket ticket);

        void showBusLocation(Bus bus);

        void showOpenTicketFailure(String msg);

        void showBusArriveTime(Bus bus);

        void showEndSuccess();

        void showBusDelay();

        void showRefundSuccess();
    }

    abstract class ITicketPresenter extends AppBaseActivityPresenter<ITicketView> {
        /**
         * Subclasses must pass the lifecycle provider and paused handler up to the base presenter,
         * as TicketNewPresenter does for its own contract.
         */
        public ITicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryTicket(TicketCondition ticketCondition);

        public abstract void queryBusLocation(TicketCondition ticketCondition);

        public abstract void openTicket(TicketCondition ticketCondition);

        public abstract void queryBusArriveTime(TicketCondition ticketCondition);

        public abstract void reMatching(TicketCondition ticketCondition);

        public abstract void end(TicketCondition ticketCondition);

        public abstract void checkBusHasDelay(TicketCondition ticketCondition);

        public abstract void refund(TicketCondition ticketCondition);

        /**
         * Takes no condition, unlike every other operation here.
         */
        public abstract void disposableCheckBusHasDelay();
    }
}
