/*
 * Defines the presenter and view roles for the refund result screen. The activity calls the
 * IPresenter request methods, and the presenter answers through IFeedbackView callbacks, with a
 * success path and a failure path for each request.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrderSesult;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallTicketResult;

public interface RefundResultContract {
    /**
     * Abstract base whose constructor hands the lifecycle provider and handler to
     * AppBaseActivityPresenter. The implementation uses them to end requests on destroy and to
     * deliver results.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<RefundResultContract.IFeedbackView> {
        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * The implementation sends refundFlag in the request body's remark field.
         */
        public abstract void commintFeedBackApi(long orderId, int reasonType, String reason, String refundFlag);

        public abstract void queryServiceArea(int cityId);

        public abstract void queryTicket(long orderId);

        public abstract void checkOperation(double lat, double lng);

        /**
         * The small-bus and shuttle buy-again checks report through separate callback pairs below.
         */
        public abstract void checkSamallBuyAgain(long orderIdl);

        public abstract void checkShuttleBuyAgain(long refundFlag);

        public abstract void cancelOrder(String orderId);
    }

    interface IFeedbackView extends AppBaseView<RefundResultContract.IPresenter> {
        void onCommitSuccess();

        void showQueryServiceAreaSuccess(List<ServiceArea> list);

        void showError(String msg);

        void showTicketSuccess(Ticket ticket);

        void showCheckOperationSuccess(CheckOperation checkOperation);

        void onBuyAgainSmallSucess(SmallTicketResult shuttleSesults);

        /**
         * Receives the error detail for one specific failing result code; other failures of the
         * small-bus check go to showError.
         */
        void onBuyAgainSmallFail(String errInfo);

        void onBuyAgainShuttleSucess(ShuttleOrderSesult shuttleSesults);

        void onBuyShuttleAgainFail(String msg);
    }
}
