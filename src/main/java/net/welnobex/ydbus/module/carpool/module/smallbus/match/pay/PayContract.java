/*
 * Pairs the payment view interface with the abstract payment presenter. The presenter only passes
 * the lifecycle provider and paused handler on to AppBaseActivityPresenter, and neither type adds
 * methods of its own.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface PayContract {

    interface IPayView extends AppBaseView<IPayPresenter> {

    }

    abstract class IPayPresenter extends AppBaseActivityPresenter<IPayView> {
        public IPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

    }
}
