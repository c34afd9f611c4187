/*
 * Defines the MVP contract for the confirm flow hosted by a fragment. IConfirmView receives city,
 * service-area, nearby-station, price, ticket and match results, and IConfirmViewPresenter
 * declares the requests that produce them. Every presenter request takes a MatchCondition as its
 * only input. The presenter extends AppBaseFragmentPresenter, and the view names its presenter
 * type back through AppBaseView.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;

public interface ConfirmFragmentContract {
    interface IConfirmView extends AppBaseView<IConfirmViewPresenter> {

        void showCurrentCitySuccess(OperationCity city);

        void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas);


        /**
         * Receives the nearest-station result for a picked point; ConfirmFragmentPresenter copies
         * the request's operationEnum onto it first, so the view can tell which point it belongs
         * to.
         */
        void showSearchLocationSuccess(SmallBusStationBean station);

        void showSearchLocationFailed(String msg);

        void showCheckOperationSuccess(CheckOperation checkOperation);

        /**
         * Error path of searchNearestOnStation, used for both a server failure message and a
         * transport error.
         */
        void showCheckError(String msg);

        /**
         * Receives one merged list of stations and POI stations from searchNearestOnStation,
         * already ordered by which source has the closer first entry.
         */
        void showSearchStationSuccess(List<Station> onStationBeans);

        void showCheckJudgeEndStationSuccess();

        void showQueryCarPoolSuccess(ConfirmBusPriceBean queryBuspoolPriceRes);

        void showQueryCarPoolFailed(String msg);

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String msg);

        void showMatchCarSuccess(CallBusRes callBusRes);

        void showMatchCarFailed(String message);

        /**
         * The result can be null: ConfirmFragmentPresenter passes null when the response or its
         * data is missing, or when the request fails or times out.
         */
        void onJudgeEndStationError(ApiConfirmResult result);

        /**
         * Receives only the nearest station from a successful end-station check.
         */
        void onJudgeEndStationSuccess(Station startRecommend);
    }

    /**
     * Abstract presenter for the fragment; the constructor only forwards the lifecycle provider
     * and paused handler to AppBaseFragmentPresenter.
     */
    abstract class IConfirmViewPresenter extends AppBaseFragmentPresenter<IConfirmView> {
        public IConfirmViewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryCarPool(MatchCondition matchCondition);

        public abstract void confirm(MatchCondition matchCondition);

        public abstract void matchCar(MatchCondition matchCondition);

        public abstract void judgeEndStationV2(MatchCondition matchCondition);

        /**
         * Searches around the start or the end point, chosen by
         * MatchCondition.startOffStationOperationEnum in ConfirmFragmentPresenter.
         */
        public abstract void searchNearestOnStation(MatchCondition matchCondition);

        public abstract void checkOperation(MatchCondition matchCondition);

        /**
         * Searches around MatchCondition.station, whereas searchNearestOnStation uses the lat,
         * lng, eLat and eLng fields.
         */
        public abstract void searchNearestAddress(MatchCondition matchCondition);

        public abstract void queryServiceArea(MatchCondition matchCondition);

        public abstract void queryCurrentCity(MatchCondition matchCondition);
    }

}
