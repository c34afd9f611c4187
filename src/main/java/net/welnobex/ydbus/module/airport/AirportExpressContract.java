/*
 * MVP contract for the airport express screen. The view asks the presenter to create a ticket
 * order, load the current ticket list or load news. The presenter reports each outcome back
 * through the matching success or failure callback on the view.
 */
package net.welnobex.ydbus.module.airport;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.airport.AirportOrder;
import net.welnobex.ydbus.bean.apibean.airport.News;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;

public interface AirportExpressContract {
    interface IAirportExpresssView extends AppBaseView<IAirportExpressPresenter> {
        void showCreatTicketOrderSuccess(AirportOrder order);
        void showCreatTicketOrderFailed(String msg);
        void showCurrectTicketListSuccess(List<TicketBody> ticketList);
        void showCurrectTicketListFailed(String msg);
        void showNewsListSuccess(List<News.NewsItem> newsList);
        /**
         * This is the general error path; news loading has no failure callback of its own.
         */
        void showError(String msg);
    }

    /**
     * The constructor only forwards the lifecycle provider and paused handler to the fragment
     * presenter base. Concrete presenters supply the three actions below.
     */
    abstract class  IAirportExpressPresenter extends AppBaseFragmentPresenter<IAirportExpresssView> {
        public IAirportExpressPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler pausedHandler) {
            super(provider, pausedHandler);
        }

        /**
         * The ticket date travels as a string and the count as an int; the view is told the result
         * through showCreatTicketOrderSuccess or showCreatTicketOrderFailed.
         */
        public abstract void creatTicketOrder(String endStation, String ticketDate, int ticketNum);
        public abstract void loadCurrectTicketList();
        public abstract void loadNewsList();
    }
}
