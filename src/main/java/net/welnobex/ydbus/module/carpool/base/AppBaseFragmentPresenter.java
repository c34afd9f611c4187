package net.welnobex.ydbus.module.carpool.base;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * The carpool screens' name for net.welnobex.ydbus.base.AppBaseFragmentPresenter.
 */
public abstract class AppBaseFragmentPresenter<V extends AppBaseView> extends net.welnobex.ydbus.base.AppBaseFragmentPresenter<V> {

    public AppBaseFragmentPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }
}
