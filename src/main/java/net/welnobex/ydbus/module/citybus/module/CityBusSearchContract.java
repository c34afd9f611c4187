/*
 * Declares the contract of the city bus search screen. The view receives city areas and address
 * lists, and the presenter offers an area query by city and a keyword station search near a
 * position within a city.
 */
package net.welnobex.ydbus.module.citybus.module;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;

public interface CityBusSearchContract {

    interface ICityBusSearchView extends AppBaseView<ICityBusSearchPresenter> {
        void onQueryCityAreaSuccess(List<OperationCity> cityavailable);

        void onStationListSuccess(List<Address> list);

    }

    /**
     * Concrete presenters supply both queries and pass the lifecycle provider and handler straight
     * to the base presenter.
     */
    abstract class ICityBusSearchPresenter extends AppBaseActivityPresenter<ICityBusSearchView> {
        public ICityBusSearchPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryEndArea(int cityId);

        public abstract void queryStationByKeyword(String keyword, double lat, double lng, int cityId);
    }
}
