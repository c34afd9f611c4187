/*
 * Declares the view and presenter roles for a screen that loads a city's service areas and the
 * stations near a coordinate. The presenter is built from a lifecycle provider and a paused
 * handler and reports each result through the matching IView callback, with a separate failure
 * callback for the nearby station search.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;

public interface SelectBookingAddressMapContract {

    interface IView extends AppBaseView<SelectBookingAddressMapContract.IPresenter> {

        void showQueryServiceAreaSuccess(List<ServiceArea> areas);
        void onSearchNearbyStationSuccess(List<Station> addresses);
        void onSearchNearbyStationFail();
    }

    abstract class IPresenter extends AppBaseActivityPresenter<SelectBookingAddressMapContract.IView> {
        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
        public abstract void queryServiceArea(MatchCondition condition);

        public abstract void searchNearbyStation(double lat, double lng,String type,String supportAppointment);

    }
}
