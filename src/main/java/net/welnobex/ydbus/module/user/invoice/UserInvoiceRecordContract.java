/*
 * Pairs the invoice record view, whose only added method is an error callback, with an abstract
 * presenter that passes the lifecycle provider and paused handler to AppBaseActivityPresenter and
 * fixes its view type to IUserInvoiceRecordView.
 */
package net.welnobex.ydbus.module.user.invoice;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface UserInvoiceRecordContract {
    interface IUserInvoiceRecordView extends AppBaseView<IUserInvoiceRecordPresenter> {

        void showError(String errorMsg);

    }

    abstract class IUserInvoiceRecordPresenter extends AppBaseActivityPresenter<IUserInvoiceRecordView> {

        public IUserInvoiceRecordPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

    }
}
