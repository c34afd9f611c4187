/*
 * Declares the view and presenter pair for a map screen where the user picks a station. Each
 * presenter method takes a MapSelectCondition and starts a request. The presenter reports the
 * result back only through the view's show* callbacks. The presenter base class receives a
 * lifecycle provider and a paused handler, and subclasses must pass both to it through the
 * constructor.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search.map;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public interface MapSelectStationContract {

    interface IMapSelectStationView extends AppBaseView<IMapSelectStationPresenter> {

        /**
         * One nearest-address search fills two callbacks: this one gets the address list, and
         * showSearchStationSuccess gets the merged station list.
         */
        void showSearchLocationSuccess(List<Address> addressList);

        void showSearchLocationFailed(String message);

        void showSearchStationSuccess(List<Station> stationList);

        void showCheckOperationSuccess(CheckOperation checkOperation);

        void showEndStationSuccess();

        void showEndStationFailed(String message);

        void showCurrentCitySuccess(OperationCity operationCity);

        /**
         * Reached when a nearest-address search returns result code 10009 instead of success.
         */
        void showNotInOperation();

        void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas);
    }


    /**
     * An abstract class rather than an interface, so implementations inherit the base presenter's
     * lifecycle and view plumbing.
     */
    abstract class IMapSelectStationPresenter extends AppBaseActivityPresenter<IMapSelectStationView> {

        public IMapSelectStationPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void searchNearestAddress(MapSelectCondition condition);

        public abstract void checkOperation(MapSelectCondition condition);

        public abstract void insertAddress(MapSelectCondition condition);

        public abstract void judgeEndStation(MapSelectCondition condition);

        public abstract void queryCurrentCity(MapSelectCondition condition);

        public abstract void queryServiceArea(MapSelectCondition condition);
    }
}
