/*
 * Declares a view and presenter pair for a ticket screen. The presenter runs two line queries that
 * take a ShuttleBuyTicketCondition and a reverse-station match that takes a Station. The view gets
 * each outcome through a matching success or failed callback, plus a general showError.
 */
package net.welnobex.ydbus.module.common.contract;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;

public interface BuyReturnTicketContract {

    interface IBuyReturnTicketView extends AppBaseView<IBuyReturnTicketPresenter> {

        void showError(String msg);

        void showLineSuccess(ShuttleLineDetail queryLineTicketInfo);

        void showLineFailed(String errorMsg);

        void matchLineSuccess(ReverseStation message);

        void matchLineFailed(String errorMsg);

    }

    /**
     * Passes the lifecycle provider and PausedHandler to AppBaseActivityPresenter, which
     * subclasses must supply when built.
     */
    abstract class IBuyReturnTicketPresenter extends AppBaseActivityPresenter<IBuyReturnTicketView> {

        protected IBuyReturnTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        /**
         * Results are expected back through showLineSuccess or showLineFailed on the view.
         */
        public abstract void queryLineTicketInfo(ShuttleBuyTicketCondition condition);

        public abstract void querySchoolLineTicketInfo(ShuttleBuyTicketCondition condition);

        public abstract void queryMatchReverseLineStation(Station station);

    }

}
