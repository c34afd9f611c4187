/*
 * Concrete payment presenter with no requests of its own; it passes its constructor arguments to
 * its base and has nothing to release on destroy.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class PayPresenter extends PayContract.IPayPresenter {

    public PayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }
}
