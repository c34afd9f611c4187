/*
 * Declares the view and presenter roles for the small-bus address search screen. The presenter's
 * abstract methods cover keyword and nearby searches, Gaode POI and nearby searches, reading,
 * saving and deleting search history in a database, usual-address queries and an operation check
 * for a coordinate. The view receives each kind of result through its own callback, with
 * onSearchFail carrying an error code and message and showError a single message.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.shuttle.user.info.fragment.adress.UsualAddressCondition;

public interface SmallbusSearchContract {

    interface ISearchView extends AppBaseView<SmallbusSearchContract.IPresenter> {

        void onSearchSuccess(List<Address> addresses, String cityName);

        void onSearchHistoeySuccess(List<Address> addresses);

        void onSearchNearbyStationSuccess(List<Station> addresses);

        void onSearchNearbyStationFail();

        void onGaodePoiSearched(List<Address> addressList);

        void onGodeNearbyStationSuccess(List<Station> stations);

        void showAddressSuccess(List<ShuttleAddress> addressList);

        void onSearchFail(String errorCode, String errorInfo);

        @Override
        void showError(String errMessage);
    }

    abstract class IPresenter extends AppBaseActivityPresenter<SmallbusSearchContract.ISearchView> {
        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Takes the coordinate as strings, while the nearby and Gaode searches take doubles.
         */
        public abstract void searchAddress(String cityId, String key,String lat, String lng, int type);

        public abstract void searchNearbyAddress(double lat, double lng, String type);

        public abstract void searchHistory(boolean isStation);

        public abstract void searchGaodeAddress(String key, String city, double lat, double lng);

        public abstract void searchGaodeNearbyAddress(String key, double lat, double lng);

        public abstract void saveAddressToDB(Address address);
        public abstract void delectAddressToDB();


        public abstract void queryAddress(UsualAddressCondition condition);

        public abstract void checkOperation(double lat, double lng);
    }
}
