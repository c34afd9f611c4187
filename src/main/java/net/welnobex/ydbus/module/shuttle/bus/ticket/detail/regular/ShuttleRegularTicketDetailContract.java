/*
 * Pairs a view and a presenter for the regular ticket detail screen. The presenter runs three
 * requests, each taking a ShuttleRegularTicketDetailCondition, and reports back through the view.
 * Detail results go to showTicketSuccess or showTicketFailed. Check results go to
 * showCheckSuccess, showCheckTicketFailed or showError. Month results go to onTicketSuccesstMonth.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;

public interface ShuttleRegularTicketDetailContract {
    interface IShuttleRegularTicketDetailView extends AppBaseView<IShuttleRegularTicketDetailPresenter> {
        void showError(String errorMsg);

        void showTicketSuccess(PeriodTicket ticket);

        void showTicketFailed(String errorMsg);

        void showCheckSuccess(ShuttleTicket result);

        void showCheckTicketFailed(String errorMsg);

        void onTicketSuccesstMonth(PeriodTicket data);
    }

    /**
     * Its constructor passes the lifecycle provider and the paused handler up to
     * AppBaseActivityPresenter.
     */
    abstract class IShuttleRegularTicketDetailPresenter extends AppBaseActivityPresenter<IShuttleRegularTicketDetailView> {
        public IShuttleRegularTicketDetailPresenter(LifecycleProvider lifecycle, PausedHandler pausedHandler) {
            super(lifecycle, pausedHandler);
        }

        public abstract void queryTicketDetail(ShuttleRegularTicketDetailCondition condition);

        public abstract void check(ShuttleRegularTicketDetailCondition condition);

        public abstract void queryTicketMonth(ShuttleRegularTicketDetailCondition condition);
    }
}
