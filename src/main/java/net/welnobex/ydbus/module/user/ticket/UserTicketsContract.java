/*
 * Defines the view and presenter pair for the ticket list screen. The presenter base takes a
 * lifecycle provider and a paused handler and exposes ticket operations, each reading its inputs
 * from a TicketCondition. The view interface declares the callbacks for loaded tickets, alteration
 * dates, load errors and the result of an operation.
 */
package net.welnobex.ydbus.module.user.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface UserTicketsContract {

    interface IUserTicketsView extends AppBaseView<IUserTicketsPresenter> {

        void showTicketsSuccess(List<DayRouteTicketInfo> tickets);

        void showAlterTicketsSuccess(List<AlterTicketInfo> alterTicketInfos);

        void showError(String error);

        void showOperationSuccess(String msg);

        void showOperationError(String msg);
    }

    /**
     * Concrete presenters are built with the activity's lifecycle provider and handler, which are
     * passed straight to the base presenter.
     */
    abstract class IUserTicketsPresenter extends AppBaseActivityPresenter<IUserTicketsView> {

        public IUserTicketsPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * The activity passes the same condition object to this and to every operation below.
         */
        public abstract void getTickets(TicketCondition condition);

        public abstract void loadAlterTicketData(TicketCondition condition);

        /**
         * 退票
         */
        public abstract void refundTicket(TicketCondition condition);

        /**
         * 改签
         */
        public abstract void alterTicket(TicketCondition condition);

        /**
         * 取消预订
         */
        public abstract void cancelPreordain(TicketCondition condition);

    }
}
