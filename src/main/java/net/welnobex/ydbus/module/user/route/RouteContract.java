/*
 * Pairs the route screen view with its presenter: the presenter runs one load call and answers
 * with either the combined item list through onLoadDataSuccess or a message through showError. The
 * presenter is built from a lifecycle provider and a paused handler, both passed up to the base
 * presenter.
 */
package net.welnobex.ydbus.module.user.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface RouteContract {
    interface IRouteView extends AppBaseView<IRoutePresenter> {

        void onLoadDataSuccess(List<MultipleEntity> list);

        void showError(String message);
    }

    abstract class IRoutePresenter extends AppBaseActivityPresenter<IRouteView> {

        public IRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * 加载行程和建议行程数据
         */
        public abstract void startLoadRidingRouteAndSuggestRoute();
    }
}
