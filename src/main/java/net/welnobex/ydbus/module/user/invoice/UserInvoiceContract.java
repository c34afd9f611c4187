/*
 * Pairs the invoice view, whose only added method is an error callback, with an abstract presenter
 * base that passes the lifecycle provider and paused handler up to AppBaseActivityPresenter, typed
 * to IUserInvoiceView.
 */
package net.welnobex.ydbus.module.user.invoice;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface UserInvoiceContract {
    interface IUserInvoiceView extends AppBaseView<IUserInvoicePresenter> {

        void showError(String errorMsg);

    }

    abstract class IUserInvoicePresenter extends AppBaseActivityPresenter<IUserInvoiceView> {

        public IUserInvoicePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

    }
}
