/*
 * Defines the view and presenter pair for the airport confirm screen. Each of the three presenter
 * requests takes the shared CarpoolConfirmCondition, and the view has one result callback named
 * after each request. Errors go through showError, which the activity implements from the base
 * view.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarDescribe;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolInfo;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public interface CarpoolConfirmContract {
    interface ICarpoolConfirmView extends AppBaseView<ICarpoolConfirmPresenter> {

        void showOffAreas(List<ServiceArea> data);

        void showCarDescribeSuccess(CarDescribe data);

        /**
         * The activity accepts a null station (no station at that point) and a null info, and
         * handles each case separately.
         */
        void showAddress(Station station,CarpoolInfo info);
    }

    abstract class ICarpoolConfirmPresenter extends AppBaseActivityPresenter<ICarpoolConfirmView> {
        /**
         * The activity passes its own lifecycle provider and handler here.
         */
        public ICarpoolConfirmPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider,handler);
        }

        public abstract void getOffAreas(CarpoolConfirmCondition condition);

        public abstract void getCarDescribe(CarpoolConfirmCondition condition);

        /**
         * The activity calls this at each camera stop, on a mode change, on a passenger count
         * change after a first result, and on return from request 1000.
         */
        public abstract void searchLocation(CarpoolConfirmCondition condition);
    }
}
