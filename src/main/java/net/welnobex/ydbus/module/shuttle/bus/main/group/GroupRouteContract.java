/*
 * Pairs the activity's callbacks with the presenter calls that lead to them. queryLines answers
 * with showLineSuccess or showLineFailed. countDown drives showCountDown ticks. share answers with
 * showShareSuccess or showError. The presenter passes its lifecycle provider and PausedHandler to
 * the base presenter.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.group;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;

public interface GroupRouteContract {

    interface IGroupRouteView extends AppBaseView<IGroupRoutePresenter> {
        void showError(String msg);

        void showLineFailed(String msg);

        void showLineSuccess(List<ShuttleSearchLine> lines);

        /**
         * This runs on each countdown tick; the activity ignores the value and takes one from
         * every line's remainTime.
         */
        void showCountDown(Long aLong);

        void showShareSuccess(ShuttleShare shuttleShare);
    }


    public abstract class IGroupRoutePresenter extends AppBaseActivityPresenter<IGroupRouteView> {
        public IGroupRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler rxHandler) {
            super(lifecycleProvider, rxHandler);
        }

        /**
         * The activity calls this after each successful line query, using the shared condition.
         */
        public abstract void countDown(GroupRouteCondition condition);

        public abstract void share(ShuttleShareCondition shareCondition);

        public abstract void disposableCountDown();

        public abstract void queryLines(GroupRouteCondition condition);
    }
}
