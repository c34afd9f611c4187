/*
 * Pairs the appointment line result view with its presenter. The presenter searches for lines
 * between two points and passes the list or an error message to the view.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.module.commute.search.RouteSearchCondition;

public interface AppointSearchResultContract {

    interface ISearchView extends AppBaseView<ISearchPresenter> {
        /**
         * Receives the server's line list unchanged.
         */
        void onSearchSuccess(List<AppointLineBean> result);

        void showError(String msg);
    }

    abstract class ISearchPresenter extends AppBaseActivityPresenter<ISearchView> {
        public ISearchPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * Takes a RouteSearchCondition, not AppointResultCondition. Its start and end locations
         * must be set, because the presenter reads their coordinates directly.
         */
        public abstract void doSearchSuccess(RouteSearchCondition condition);

    }
}
