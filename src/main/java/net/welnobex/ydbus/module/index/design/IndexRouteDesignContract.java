/*
 * Declares the two sides of the route design screen: a view interface of success and error
 * callbacks, and an abstract presenter of query methods. The presenter's constructor hands its
 * lifecycle provider and PausedHandler straight to AppBaseActivityPresenter. Five of the queries
 * take a MatchCondition, while queryTripPlanDetail takes an IndexRouteDesignCondition.
 */
package net.welnobex.ydbus.module.index.design;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanDetailRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;

public interface IndexRouteDesignContract {

    /**
     * The generic parameter ties this view to the presenter type declared below.
     */
    interface IIndexRouteDesignView extends AppBaseView<IIndexRouteDesignPresenter> {
        void showCurrentCitySuccess(OperationCity currentCity);
        void showCheckOperationSuccess(CheckOperation res);
        void showCheckJudgeEndStationSuccess();
        void showQueryServiceAreaSuccess(List<ServiceArea> list);
        void showSearchStationSuccess(List<Station> list);
        /**
         * Check failures and general errors arrive through separate callbacks, each with a message
         * string.
         */
        void showCheckError(String msg);
        void showTripPlanDetailSuccess(TripPlanDetailRes data);
        void showError(String error);
    }

    abstract class IIndexRouteDesignPresenter extends AppBaseActivityPresenter<IIndexRouteDesignView> {

        public IIndexRouteDesignPresenter(LifecycleProvider<Lifecycle.Event> lifecycleSubject, PausedHandler handler) {
            super(lifecycleSubject, handler);
        }
        public abstract void queryCurrentCity(MatchCondition condition);
        public abstract void checkOperation(MatchCondition condition);
        public abstract void judgeEndStation(MatchCondition condition);
        public abstract void queryServiceArea(MatchCondition condition);
        public abstract void searchNearestOnStation(MatchCondition condition);
        public abstract void queryTripPlanDetail(IndexRouteDesignCondition condition);
    }
}
