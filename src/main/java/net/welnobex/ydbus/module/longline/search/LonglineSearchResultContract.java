/*
 * Defines both sides of the search screen. The view gets either a route list or an error message,
 * and the presenter offers one search call taking the shared condition object. The presenter base
 * takes a lifecycle provider and a paused handler, which the implementation uses to deliver
 * results.
 */
package net.welnobex.ydbus.module.longline.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LonglineSearchResultContract {

    interface IRouteSearchView extends AppBaseView<IRouteSearchPresenter>{

        void onRouteSearchSuccess(List<Route> routes);
        void showError(String message);

    }


    abstract class IRouteSearchPresenter extends AppBaseActivityPresenter<IRouteSearchView> {
        public IRouteSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void searchRidingRoute(LonglineSearchResultCondition condition);



    }

}
