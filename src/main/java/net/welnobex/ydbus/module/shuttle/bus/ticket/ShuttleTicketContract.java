/*
 * Defines the view and presenter pair for the shuttle ticket screen. The presenter is built with a
 * lifecycle provider and a PausedHandler, runs ticket queries, checks and a countdown, and reports
 * back through the view callbacks: ticket lists, check results, failures, errors and countdown
 * ticks.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.shuttle.bus.main.group.GroupRouteCondition;

public interface ShuttleTicketContract {
    interface IShuttleTicketView extends AppBaseView<IShuttleTicketPresenter> {
        void showError(String message);

        /**
         * In ShuttleTicketPresenter, successTickets holds today's, future and finished tickets in
         * that order, and finishTicket repeats the finished ones.
         */
        void showTicketSuccess(List<ShuttleTicket> successTickets, List<ShuttleTicket> finishTicket);

        void showActionFailed(String message);

        void showCheckSuccess(int status, ShuttleTicket ticket);

        void showCountDown(Long second);

        void showRunningTicket(List<ShuttleTicket> tickets);
    }

    abstract class IShuttleTicketPresenter extends AppBaseActivityPresenter<IShuttleTicketView> {
        public IShuttleTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryTickets(ShuttleTicketCondition condition);

        public abstract void check(ShuttleTicketCondition condition);

        public abstract void countDown(GroupRouteCondition condition);
    }

}
