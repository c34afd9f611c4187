/*
 * Pairs the verification screen with its presenter. The view adds only a success callback to the
 * base view, so failures use the inherited error display. The presenter base takes a lifecycle
 * provider and handler and leaves the submission to subclasses.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.verified;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface SmallBusAuthRealNameContract {
    interface ISmallBusAuthRealNameView extends AppBaseView<ISmallBusAuthRealNamePresenter> {
        void authSuccess();
    }

    abstract class ISmallBusAuthRealNamePresenter extends AppBaseActivityPresenter<ISmallBusAuthRealNameView> {

        public ISmallBusAuthRealNamePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void authRealName(SmallBusAuthRealNameCondition condition);
    }
}
