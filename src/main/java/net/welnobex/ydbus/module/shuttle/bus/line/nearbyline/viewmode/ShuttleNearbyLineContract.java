/*
 * Defines the view and presenter pair for nearby shuttle lines. The presenter takes a
 * ShuttleNearbyLineCondition, and the view receives either the ShuttleNearbyLine result through
 * showLineSuccess or a message through showError. Concrete presenters are built with a lifecycle
 * provider and a paused handler, which they pass to the base presenter.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.viewmode;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearbyLine;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ShuttleNearbyLineCondition;

public interface ShuttleNearbyLineContract {

    interface IShuttleNearbyLineView extends AppBaseView<IShuttleNearbyLinePresenter>{
        void showLineSuccess(ShuttleNearbyLine shuttleNearbyLine);
        void showError(String errorMsg);
    }

    abstract class IShuttleNearbyLinePresenter extends AppBaseActivityPresenter<IShuttleNearbyLineView>{

        public IShuttleNearbyLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void queryLinesByStopId(ShuttleNearbyLineCondition nearbyLineCondition);
    }
}
