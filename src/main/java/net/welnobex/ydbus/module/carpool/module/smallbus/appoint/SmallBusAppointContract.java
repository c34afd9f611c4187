/*
 * Declares how the small-bus appointment screen and its presenter talk. The presenter exposes
 * request methods that take a SmallBusAppointCondition. The view receives outcomes through success
 * callbacks and through failure callbacks that carry a message. The presenter builds on the
 * activity presenter base, which receives the lifecycle provider and paused handler.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AppointOrder;
import net.welnobex.ydbus.module.carpool.network.ApiResult;

public interface SmallBusAppointContract {
    interface ISmallBusAppointView extends AppBaseView<ISmallBusAppointPresenter> {
        void showTicketSuccess(Ticket ticket);

        void showActionFailed(String message);

        void showAppointOrderSuccess(AppointOrder appointOrder);

        void showRefundSuccess();

        void showCheckOperationSuccess(CheckOperation checkOperation);

        void appointmentCancelSuccess();

        void appointmentCancelError(String message);

        void showCancelQuerySuccess(CancelDetail cancelDetail);

        void showCancelQueryError(String message);

        /**
         * Receives the raw ApiResult rather than unwrapped data, so the view reads the result
         * fields itself.
         */
        void onContinueCallBusSuccess(ApiResult checkOperationApiResult);

        void onContinueCallBusFail(String message);
    }


    /**
     * Implementations must supply every request method below; the constructor only forwards the
     * lifecycle provider and handler to the base.
     */
    abstract class ISmallBusAppointPresenter extends AppBaseActivityPresenter<ISmallBusAppointView> {

        public ISmallBusAppointPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryTicket(SmallBusAppointCondition condition);

        public abstract void refund(SmallBusAppointCondition condition);

        public abstract void queryAppointOrderResult(SmallBusAppointCondition condition);

        /**
         * Takes no condition, as does disposableQueryAppointOrder, unlike the request methods.
         */
        public abstract void disposableCountDown();

        public abstract void checkOperation(SmallBusAppointCondition condition);

        public abstract void appointmentCancel(SmallBusAppointCondition condition);

        public abstract void cancelDetailQuery(SmallBusAppointCondition condition);

        public abstract void disposableQueryAppointOrder();

        public abstract void continueCallBus(SmallBusAppointCondition condition);
    }

}
