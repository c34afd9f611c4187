/*
 * Declares the view and presenter pair for the ticket list. The view receives either a page of
 * tickets or an error message. The presenter fetches one page at a time, given a page size and a
 * page number. The presenter's constructor passes the lifecycle provider and the handler on to the
 * shared base presenter.
 */
package net.welnobex.ydbus.module.airport.ticketlist;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;

/**
 * 我的行程contract类
 */

public interface UserTicketsContract {
    interface IUserTicketsView extends AppBaseView<IUserTicketsPresenter>{

        void showError(String error);

        void showTicketListSuccess(List<TicketBody> ticketList);
    }

    abstract class IUserTicketsPresenter extends AppBaseActivityPresenter<IUserTicketsView>{
        public IUserTicketsPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * The page number is one-based, as the activity counts it. The result comes back later
         * through the view's showTicketListSuccess or showError, not as a return value.
         */
        public abstract void getTicketList(int requestDataNum,int mPageIndex);
    }
}
