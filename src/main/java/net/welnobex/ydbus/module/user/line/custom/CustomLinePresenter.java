/*
 * Concrete presenter for the custom-lines screen that adds no requests and only passes its
 * lifecycle provider and paused handler to ICouponPresenter.
 */
package net.welnobex.ydbus.module.user.line.custom;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class CustomLinePresenter extends CustomLineContract.ICouponPresenter {
    @Override
    protected void destroy() {

    }

    public CustomLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }
}
