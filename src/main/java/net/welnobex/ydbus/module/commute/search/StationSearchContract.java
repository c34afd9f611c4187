/*
 * Ties the station search screen to its presenter. The presenter is built with a lifecycle
 * provider and handler and exposes one search call. The view receives either a Route list or an
 * error message.
 */
package net.welnobex.ydbus.module.commute.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface StationSearchContract {

    abstract class IStationSearchPresenter extends AppBaseActivityPresenter<IStationSearchView> {

        public IStationSearchPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * lat and lng are both 0.0 when the caller has no location.
         */
        public abstract void doSearchSuccess(String word, double lat, double lng);

    }

    interface IStationSearchView extends AppBaseView<IStationSearchPresenter> {

        void onSearchSuccess(List<Route> addresses);

        void showError(String errorMsg);
    }
}
