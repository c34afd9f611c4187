/*
 * Defines the view callbacks and presenter requests for the ticket refund page. The presenter
 * loads refundable tickets, prices a selection and submits a refund, and it reports each outcome
 * through one of the view methods.
 */
package net.welnobex.ydbus.module.user.order.detail.refund;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.RefundPrice;

@Deprecated
public interface RefundTicketContract {
    interface IRefundTicketView extends AppBaseView<IRefundTicketPresenter> {

        void showRefundPrice(RefundPrice refundInfo);

        void showRefundPriceError(String msg);

        void onRefundTicketInfoLoaded(List<RefundTicketInfo> refundTicketList);

        void onRefundTicketInfoFailed(String msg);

        void refundTicketFail(String msg);

        void showError(String error);

        void showHaveReceiveRefundDialog();

        /**
         * message is a string resource id; finish tells the view whether to close the page after
         * the dialog.
         */
        void showMessageDialog(int message, boolean finish);

        void showMsg(String msg);
    }

    abstract class IRefundTicketPresenter extends AppBaseActivityPresenter<IRefundTicketView> {

        public IRefundTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Submits a refund for the given order, with the ticket ids and the price both passed as
         * strings.
         */
        public abstract void doRefundTicketRequest(UserOrder mUserOrder, String getSelectedTicketStr, String price);

        public abstract void loadRefundTicketInfo(UserOrder userOrder);

        public abstract void refundPrice(RefundCondition condition);

        public abstract void doRefundTicket(RefundCondition condition);
    }
}
