/*
 * Declares the view and presenter pair for the nearby-station map screen. The presenter loads
 * stations around a coordinate, or the lines through one station, and answers through the view's
 * two load callbacks or showMsg. Both load methods take the same two flags, which callers build
 * from the screen's business type.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.map;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface ElecNearMapContract {
    interface IElecNearMapView extends AppBaseView<IElecNearMapPresenter> {

        void onNearbyStationLoad(List<BusStation> nearbyStationList);

        /**
         * selectStation is handed back with its lines so the view knows which station the two
         * lists belong to.
         */
        void onPassStationLineLoad(BusStation selectStation, List<BusLineDetail> throughLineList,List<BusLineDetail> transLineList);

        void showMsg(String message);
    }

    abstract class IElecNearMapPresenter extends AppBaseActivityPresenter<IElecNearMapView> {

        public IElecNearMapPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void loadNearbyStation(double latitude, double longitude, boolean isTransLine, boolean isParkLine);

        public abstract void loadThroughStationBus(BusStation busStation, boolean isTransLine, boolean isParkLine);
    }
}
