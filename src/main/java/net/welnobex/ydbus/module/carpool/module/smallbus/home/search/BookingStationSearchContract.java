/*
 * Declares the contract between the station search screen and its presenter. The view receives
 * results or failures for history, nearby, recommended and POI address searches. The presenter
 * exposes the matching search calls plus saveAddressToDB and delectAddressToDB.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public interface BookingStationSearchContract {
    interface ISearchView extends AppBaseView<IPresenter> {

        void onSearchHistoryAddressSuccess(List<Address> addresses);

        void onSearchNearbyStationSuccess(List<Station> stations);

        void onSearchNearbyStationFail();

        void onSearchRecommendAddressSuccess(List<Address> addresses, String keyword);

        void onSearchRecommendAddressFail(String errorCode, String errorMsg);

        void onSearchPoiAddressSuccess(List<Address> addresses);

    }

    /**
     * An abstract class rather than an interface, so it can extend AppBaseActivityPresenter.
     * Subclasses must pass a lifecycle provider and a paused handler through to that base
     * constructor.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<ISearchView> {

        public IPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler pausedHandler) {
            super(provider, pausedHandler);
        }

        public abstract void searchHistoryAddress(boolean hasNearby);

        public abstract void searchNearbyStation(double lat, double lng, String currentCity, String currentDistrict);

        public abstract void searchRecommendAddress(String keyWord, String currentCity,
                                                    String desCity, String desDistrict, int type, String shift);

        public abstract void searchPoiAddress(String keyWord, String currentCity,
                                              double lat, double lng);

        public abstract void saveAddressToDB(Address address);

        public abstract void delectAddressToDB();
    }

}
