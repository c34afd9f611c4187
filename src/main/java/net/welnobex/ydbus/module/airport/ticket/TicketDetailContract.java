/*
 * Pairs the ticket screen's view callbacks with the presenter requests that produce them.
 * getTicketInfos answers with showTicketInfosSuccess or showError, doRefundAirportTicket with
 * showRefundTicketSuccess, showRefundTicketFailed or showError, and doOpenAirportTicket with
 * showOpenAirportTicketSuccess or showError. The abstract presenter passes its lifecycle provider
 * and handler straight to the shared base presenter.
 */
package net.welnobex.ydbus.module.airport.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;

public interface TicketDetailContract {

    interface ITicketDetailView extends AppBaseView<ITicketDetailPresenter> {
        void showError(String error);
        void showTicketInfosSuccess(List<TicketBody> ticketBodys);
        void showRefundTicketSuccess(TicketBody ticketBody);
        void showRefundTicketFailed(String error);
        void showOpenAirportTicketSuccess();
    }

    abstract class ITicketDetailPresenter extends AppBaseActivityPresenter<ITicketDetailView> {

        public ITicketDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void getTicketInfos(String onStation, String offStation, String ticketDate);

        public abstract void doRefundAirportTicket(String ticketPrintIds);

        public abstract void doOpenAirportTicket(String ticketPrintId);
    }
}
