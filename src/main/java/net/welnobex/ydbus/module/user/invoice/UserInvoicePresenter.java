/*
 * Concrete invoice presenter: the constructor forwards both arguments to the contract base, and
 * destroy has an empty body, so nothing is released on teardown.
 */
package net.welnobex.ydbus.module.user.invoice;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class UserInvoicePresenter extends UserInvoiceContract.IUserInvoicePresenter {
    public UserInvoicePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }
}
