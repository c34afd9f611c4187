/*
 * Pairs the station search screen with its presenter. The presenter takes a query string and a
 * latitude/longitude and reports back through the view. It passes either a list of addresses or an
 * error message.
 */
package net.welnobex.ydbus.module.shantou.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface StationSearchContract {

    interface IStationSearchView extends AppBaseView<IStationSearchPresenter> {

        void onSearchSuccess(List<Address> data);

        void showError(String message);
    }

    abstract class IStationSearchPresenter extends AppBaseActivityPresenter<IStationSearchView> {

        public IStationSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Both search methods take the same inputs and end in onSearchSuccess or showError. They
         * differ only in how the implementation fetches results.
         */
        public abstract void doSearchSuccess(String text, double latitude, double longitude);

        public abstract void doSearchSuccessV2(String text, double latitude, double longitude);
    }
}
