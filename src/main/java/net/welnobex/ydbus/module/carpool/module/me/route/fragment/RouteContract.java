/*
 * Pairs the route list view with its presenter. The presenter's list call loads routes for a
 * RouteCondition and reports them through showRouteSuccess, or reports problems through the base
 * view's error path. The presenter hands its lifecycle provider and paused handler to its fragment
 * presenter base.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Route;

public interface RouteContract {
    public interface IRouteView extends AppBaseView<IRoutePresenter> {
        void showRouteSuccess(List<Route> list);
    }

    public static abstract class IRoutePresenter extends AppBaseFragmentPresenter<IRouteView> {
        public IRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void list(RouteCondition condition);
    }
}
