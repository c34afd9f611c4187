/*
 * Ties the refund-list screen to its presenter. The presenter loads refund records and cancels a
 * refund, each from an opaque request body, and reports back through the view's list,
 * action-success, action-failure and error callbacks.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.RefundBean;

public interface RefundContract {
    abstract class IRefundPresenter extends AppBaseActivityPresenter<IOrderView> {

        public IRefundPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void queryRefundList(Object obj);

        public abstract void cancelRefund(Object obj);
    }

    interface IOrderView extends AppBaseView<IRefundPresenter> {
        void showRefundListSuccess(List<RefundBean> data);

        void showActionSuccess(String msg);

        void showActionFailed(String msg);

        void showError(String msg);
    }
}
