/*
 * Declares how the route search screen and its presenter talk to each other. The view receives
 * search results with a total count, failures, and the outcomes of collect, uncollect and
 * custom-line operations. The presenter is built from a lifecycle provider and a paused handler.
 * It takes a RouteSearchCondition for searches and collects, or a route id and operate string for
 * custom lines.
 */
package net.welnobex.ydbus.module.commute.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface RouteSearchContract
{
    interface IRouteSearchView extends AppBaseView<IRouteSearchPresenter>
    {
        void showError(String msg);
        void onRouteSearchSuccess(List<Route> lines, int total);
        void onRouteSearchFail(String msg);
        void showCollectSuccess(String lineId);
        void showCollectFailed(String err);
        void showUnCollectSuccess(String lineId);
        void showCustomLineOperateSuccess(String lineId,String operate);
    }

    abstract class IRouteSearchPresenter extends AppBaseActivityPresenter<IRouteSearchView>
    {
        public IRouteSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler)
        {
            super(lifecycleProvider, handler);
        }

        public abstract void searchRidingRoute(RouteSearchCondition condition);
        public abstract void collect(RouteSearchCondition condition);
        public abstract void unCollect(RouteSearchCondition condition);
        /**
         * RouteSearchActivity passes operate as the string join or quit.
         */
        public abstract void doCustomLineOperate(String route, String operate);
    }
}
