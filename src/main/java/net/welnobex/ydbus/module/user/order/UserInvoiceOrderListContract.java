/*
 * Pairs the view and presenter types for the invoice order list screen. The view reports back
 * either a list of MultipleEntity rows or an error string. The presenter is built on
 * AppBaseActivityPresenter with a lifecycle provider and a PausedHandler, and adds one request
 * that takes an OrderCondition.
 */
package net.welnobex.ydbus.module.user.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.user.order.category.OrderCondition;

public interface UserInvoiceOrderListContract {

    interface IUserInvoiceOrderListView extends AppBaseView<IUserInvoiceOrderListPresenter>{
        void showUserInvoiceOrderListSuccess(List<MultipleEntity> mList);

        void showError(String error);
    }

    /**
     * The activity depends only on this abstract type, and UserInvoiceOrderListPresenter supplies
     * the implementation.
     */
    abstract class IUserInvoiceOrderListPresenter extends AppBaseActivityPresenter<IUserInvoiceOrderListView>{

        public IUserInvoiceOrderListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void gerUserInvoiceOrderList(OrderCondition orderCondition);
    }
}
