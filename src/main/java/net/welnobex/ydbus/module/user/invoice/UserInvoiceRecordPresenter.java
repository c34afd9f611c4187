/*
 * Concrete invoice record presenter: its constructor forwards both arguments to the contract base,
 * and its destroy hook has an empty body, so nothing is released on teardown.
 */
package net.welnobex.ydbus.module.user.invoice;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

public class UserInvoiceRecordPresenter extends UserInvoiceRecordContract.IUserInvoiceRecordPresenter {
    public UserInvoiceRecordPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }
}
