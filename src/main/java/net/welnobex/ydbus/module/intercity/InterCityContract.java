/*
 * Pairs the intercity list view with its fragment presenter. The presenter declares two search
 * entry points, and both are left to concrete presenters. The view can take a route list through
 * onInterCitySearched or a message through showError.
 */
package net.welnobex.ydbus.module.intercity;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface InterCityContract {

    interface IInterCityView extends AppBaseView<IInterCityPresenter> {

        void onInterCitySearched(List<Route> routes);

        void showError(String error);
    }

    abstract class IInterCityPresenter extends AppBaseFragmentPresenter<IInterCityView> {

        public IInterCityPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler mHandler) {
            super(lifecycle, mHandler);
        }

        public abstract void searchLineByCity();

        public abstract void searchLineByCityLogin();
    }
}
