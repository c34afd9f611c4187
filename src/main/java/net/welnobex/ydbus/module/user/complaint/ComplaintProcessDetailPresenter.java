/*
 * Concrete presenter for the complaint detail screen that only forwards its constructor arguments
 * to the contract's base presenter.
 */
package net.welnobex.ydbus.module.user.complaint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class ComplaintProcessDetailPresenter extends ComplaintProcessDetailContract.IComplaintProcessDetailPresenter {

    public ComplaintProcessDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler loadingHandler) {
        super(provider, loadingHandler);
    }

    /**
     * Has no resources to release, so the body is empty.
     */
    @Override
    protected void destroy() {

    }
}
