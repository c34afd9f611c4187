/*
 * Declares the contract between a route-sponsoring screen and its lifecycle-bound presenter. The
 * view reports errors either as a string resource id or as plain text, and it is told when a new
 * route was applied. The presenter takes a start stop, an end stop and an order time, and it can
 * save changes to the user's info.
 */
package net.welnobex.ydbus.module.user.line.fresh;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface SponsorRouterContract {
    interface ISponsorRouterView extends AppBaseView<ISponsorRouterPresenter> {
        void showError(int stringID);

        void showError(String msg);

        void onApplyNewRouteSuccess();
    }

    /**
     * Subclasses get the lifecycle provider and paused handler through this constructor and
     * implement both abstract operations.
     */
    abstract class ISponsorRouterPresenter extends AppBaseActivityPresenter<ISponsorRouterView> {

        public ISponsorRouterPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * @param start_stop 开始站点
         * @param end_stop   到达站点
         */
        public abstract void applyNewRoute(LocationInfo start_stop, LocationInfo end_stop, long orderTime);

        /**
         * 修改用户信息
         */
        public abstract void saveUserInfoChange(UserInfo.User user);
    }
}
