/*
 * Concrete presenter created in UserInvoiceOrderListActivity.initPresenter, passing the lifecycle
 * provider and handler on to the contract's base presenter.
 */
package net.welnobex.ydbus.module.user.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.user.order.category.OrderCondition;

public class UserInvoiceOrderListPresenter extends UserInvoiceOrderListContract.IUserInvoiceOrderListPresenter{
    public UserInvoiceOrderListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void gerUserInvoiceOrderList(OrderCondition orderCondition) {
    }

    /**
     * destroy is the base presenter's teardown hook, and this class holds no fields of its own to
     * release.
     */
    @Override
    protected void destroy() {

    }
}
