/*
 * Declares the presenter and view pair for the refund-ticket screen. The presenter issues refund,
 * query and price requests built from a RefundCondition, and the view receives each outcome
 * through its own callback.
 */
package net.welnobex.ydbus.module.longline.refund;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;

interface LongLineRefundTicketContract {

    abstract class ILongLineRefundTicketPresenter extends AppBaseActivityPresenter<ILongLineRefundTicketView> {

        public ILongLineRefundTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
            super(lifecycleProvider, mHandler);
        }

        public abstract void doRefundTicket(RefundCondition condition);

        public abstract void queryRefundTicket(RefundCondition condition);

        public abstract void refundPrice(RefundCondition condition);
    }

    interface ILongLineRefundTicketView extends AppBaseView<ILongLineRefundTicketPresenter> {
        void showHaveReceiveRefundDialog();

        /**
         * id is a string resource id; the presenter passes true for the refund-times case and
         * false for the other statuses.
         */
        void showMessageDialog(int id, boolean label);

        void refundTicketFail(String msg);

        void onRefundTicketInfoFailed(String msg);

        /**
         * Also called when the query answers with status 404, so the argument carries that
         * response's data too.
         */
        void onRefundTicketInfoLoaded(RefundTicket rdfundTicketInfoResponse);

        void showError(String message);

        void showRefundPrice(RefundPrice refundPrice);

        void showMsg(String msg);

        void showRefundPriceError(String message);
    }
}
