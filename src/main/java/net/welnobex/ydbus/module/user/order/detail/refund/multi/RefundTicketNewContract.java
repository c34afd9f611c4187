/*
 * Defines how the refund screen and its presenter work together. The view receives the loaded
 * ticket info, the price quote, the refund result and the error callbacks. The presenter loads
 * ticket info, quotes a price for a selection and submits the refund, using a lifecycle provider
 * and a PausedHandler passed on to its base class.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.module.user.order.detail.refund.RefundCondition;

public interface RefundTicketNewContract {
    /**
     * Implemented by RefundTicketNewActivity, which turns each callback into dialogs, toasts, list
     * updates or finishing the screen.
     */
    interface IRefundTicketNewView extends AppBaseView<IRefundTicketNewPresenter> {
        void onRefundTicketInfoLoaded(RefundTicket refundTicket);

        void onRefundTicketInfoFailed(String msg);

        void showError(String msg);

        void showMsg(String msg);

        void showMessageDialog(int msg, boolean shouldFinish);

        void showHaveReceiveRefundDialog();

        void refundTicketFail(String msg);

        void showRefundPrice(RefundPrice refundPrice);

        void showRefundPriceError(String errorMsg);
    }

    abstract class IRefundTicketNewPresenter extends AppBaseActivityPresenter<IRefundTicketNewView> {


        public IRefundTicketNewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Called by the activity at start, after a message dialog that does not finish the screen,
         * and from the error view's retry.
         */
        public abstract void loadRefundTicketInfo(String orderId, String ticketId);

        /**
         * Called only after the user confirms the refund dialog, with the order id and the
         * selected ticket print ids.
         */
        public abstract void doRefundTicket(RefundCondition condition);

        /**
         * Called on every selection change with a non-zero total.
         */
        public abstract void refundPrice(RefundCondition condition);
    }
}
