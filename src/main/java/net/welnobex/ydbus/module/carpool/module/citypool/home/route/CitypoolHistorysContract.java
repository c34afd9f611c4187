/*
 * Defines the contract between the trip-list screen and its presenter. The presenter fetches a
 * page with list, and the view receives the result through showRouteSuccess or an error through
 * the base view.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolHistorys;

/**
 * 拼车
 * 行程列表合约
 */
public interface CitypoolHistorysContract {
    interface ICitypoolHistorysView extends AppBaseView<ICitypoolHistorysPresenter> {
        /**
         * Receives both the ongoing and the completed ticket lists for one page request.
         */
        void showRouteSuccess(CitypoolHistorys historys);
    }

    abstract class ICitypoolHistorysPresenter extends AppBaseFragmentPresenter<ICitypoolHistorysView> {

        public ICitypoolHistorysPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Requests the page named by condition.pageNo with condition.size entries. The result
         * arrives asynchronously through the view.
         */
        public abstract void list(CitypoolHistorysCondition condition);
    }
}
