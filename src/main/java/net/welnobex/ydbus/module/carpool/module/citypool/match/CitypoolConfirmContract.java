/*
 * Pairs the confirm screen's view with its presenter. The presenter runs matching, price query,
 * confirmation and operation-time lookups for a MatchCondition, and reports each outcome through
 * the matching show callbacks on the view. The presenter base takes a lifecycle provider and a
 * PausedHandler, which implementations use to tie requests to the screen's lifecycle and to choose
 * where results are delivered.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;

public interface CitypoolConfirmContract{

    interface ICitypoolConfirmView extends AppBaseView<ICitypoolConfirmViewPresenter> {

        void showMatchCarSuccess(CallBusRes callBusRes);

        void showMatchCarFailed(String tip);

        void showQueryCarPoolSuccess(ConfirmBusPriceBean bean);

        void showQueryCarPoolFailed(String tip);

        void showConfirmSuccess(CitypoolTicket citypoolOrder);

        void showConfirmFailure(String tip);

        void showSearchLocationSuccess(SmallBusStationBean smallBusStationBean);

        void showSearchLocationFailed(String tip);

        /**
         * There is no failure counterpart. The presenter passes null here when the lookup fails,
         * so implementations must accept null.
         */
        void showOperationTimeSuccess(OperationTime operationTimes);
    }
    abstract class ICitypoolConfirmViewPresenter extends AppBaseActivityPresenter<ICitypoolConfirmView> {

        public ICitypoolConfirmViewPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Expects condition.requestId to be set, because that is the value the presenter sends to
         * confirm.
         */
        public abstract void confirm(MatchCondition condition);

        public abstract void matchCar(MatchCondition condition);

        public abstract void queryCarPool(MatchCondition condition);
        public abstract void queryOperationTime(MatchCondition condition);

    }
}
