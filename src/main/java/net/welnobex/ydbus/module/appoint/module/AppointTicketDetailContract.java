/*
 * Defines the ticket detail view and presenter: loading the detail, checking payment status by
 * remote order number, closing a ticket and refunding it. Each call has its own success callback,
 * while most failures share showError.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderStatuBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketdetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;

public interface AppointTicketDetailContract {

    interface ITicketDetailView extends AppBaseView<ITicketDetailPresenter> {

        /**
         * Loading the detail has its own failure callback, separate from showError.
         */
        void showTicketDetail(AppointTicketdetailBean detail);

        void showTicketDetailFailed(String msg);

        /**
         * Answers payStatusQuery with the order status bean.
         */
        void onOrderStatusSuccess(AppointOrderStatuBean statu);

        void onCloseSucess();

        /**
         * veriResult is passed with the ticket, so the view can branch on the result code.
         */
        void showCheckSuccess(int veriResult, ShuttleTicket data);

        void showRefundSucess(String msg);

        void showError(String msg);
    }

    abstract class ITicketDetailPresenter extends AppBaseActivityPresenter<ITicketDetailView> {
        public ITicketDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryTicketDetail(long orderId);

        /**
         * Takes the remote order number as a string, unlike the numeric ticket ids.
         */
        public abstract void payStatusQuery(String remoteOrder);

        /**
         * Success is signalled by onCloseSucess, which carries no data.
         */
        public abstract void closeTicket(long ticketId);

        /**
         * Success arrives as a message through showRefundSucess.
         */
        public abstract void refundTicket(long ticketId);
    }
}
