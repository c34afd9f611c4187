/*
 * Pairs the station search screen's callbacks with its abstract presenter: the view receives
 * either an address list or an error text, and the presenter starts a search from a word and a
 * latitude/longitude pair. The activity passes its typed text as the first argument, named city
 * here.
 */
package net.welnobex.ydbus.module.taxi.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.taxi.bean.Address;

public interface StationSearchContract {
    interface IStationSearchView extends AppBaseView<StationSearchContract.IStationSearchPresenter> {
        void onSearchSuccess(List<Address> addresses);
        void showError(String error);
    }
    abstract class IStationSearchPresenter extends AppBaseActivityPresenter<StationSearchContract.IStationSearchView> {
        public IStationSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
        public abstract void doSearchSuccess(String city, double latitude, double lontitude);
    }
}
