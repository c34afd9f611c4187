/*
 * Defines the station-choice screen contract. The view receives either a station list or an error
 * message. The presenter builds on the activity presenter base with a lifecycle provider and a
 * paused handler, and must implement getStationList to load the stations.
 */
package net.welnobex.ydbus.module.airport.station;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.airport.Station;

public interface StationChooseContract {

    interface IStationChooseView extends AppBaseView<IStationChoosePresenter> {

        /**
         * Called with the server msg or an exception message when loading fails.
         */
        void showError(String msg);

        void showStationListSuccess(List<Station.StationItem> stationList);
    }

    abstract class IStationChoosePresenter extends AppBaseActivityPresenter<IStationChooseView> {

        public IStationChoosePresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        /**
         * Results come back through the view's showStationListSuccess or showError.
         */
        public abstract void getStationList();
    }

}
