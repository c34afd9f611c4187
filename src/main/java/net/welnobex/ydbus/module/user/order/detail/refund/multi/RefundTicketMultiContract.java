/*
 * Pairs an abstract presenter with its view for the multi-ticket refund screen. The presenter
 * loads the refundable tickets, asks for the refund price and submits the refund, and it reports
 * each result back through the view callbacks below. The presenter is built from a lifecycle
 * provider and a paused handler, which its base class keeps for binding and delivering results.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.module.user.order.detail.refund.RefundCondition;

//选择退票时的操作
@Deprecated
public interface RefundTicketMultiContract {

    abstract class IRefundTicketPresenter extends AppBaseActivityPresenter<IRefundTicketView> {

        public IRefundTicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * The implementation receives the second argument as buyId and forwards it unchanged to
         * the refundable-ticket query.
         */
        public abstract void loadRefundTicketInfo(String orderId, String ticketPrintIdStr);

        /**
         * 根据退票订单id退票
         *
         */
        public abstract void doRefundTicketRequest(UserOrder orderItem, String refundTicketIds, String refundPrice);

        public abstract void doRefundTicket(RefundCondition condition);

        public abstract void refundPrice(RefundCondition condition);
    }

    interface IRefundTicketView extends AppBaseView<IRefundTicketPresenter> {

        void showHaveReceiveRefundDialog();

        /**
         * In the presenter, isQuitAPage is true only for status 413, while 403 and 404 pass false.
         */
        void showMessageDialog(int msgId, boolean isQuitAPage);

        void onRefundTicketInfoLoaded(RefundTicket data);

        void onRefundTicketInfoFailed(String error);

        void refundTicketFail(String msg);

        void showError(String error);

        void showMsg(String msg);

        void showRefundPrice(RefundPrice data);

        void showRefundPriceError(String msg);

    }

}
