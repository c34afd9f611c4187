/*
 * Declares the contract of the city bus ticket detail screen. The presenter's abstract operations
 * take ticket, order or vehicle ids, or an appraisal map, and the view declares the callbacks that
 * receive their outcomes. Bus position, trip info, opening a ticket and refund each have a success
 * and a failure callback, while complaint, appraisal and share have only a success callback next
 * to the general showError.
 */
package net.welnobex.ydbus.module.citybus.module;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.citybus.bean.CityBusPositionBean;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;

public interface CityBusTicketDetailContract {

    interface ICityBusView extends AppBaseView<ICityBusPresenter> {
        void onComplaintSuccess(PassengerComplaint passengerComplaint);

        void onAppraiseSuccess(PassengerAppraise passengerAppraise);

        void onAddAppraiseSuccess();

        void showError(String msg);

        void onBusPositionSuccess(CityBusPositionBean bodyBean);

        void onBusPositionFail(String error);

        void onTicketForTripInfoSuccess(CityBusTicketBean cityBusTicketBean);

        void onTicketForTripInfoFail(String error);

        void showOpenTicketSuccess(Ticket ticket);

        void showOpenTicketFailure(String error);

        void showShareSuccess(ShareEvent shareEvent);

        void onsRefundSuccess();

        void onsRefundFail(String errorMsg);
    }

    /**
     * Implementations receive the lifecycle provider as a raw type and pass it, with the handler,
     * to the base presenter.
     */
    abstract class ICityBusPresenter extends AppBaseActivityPresenter<ICityBusView> {
        public ICityBusPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryComplaint(int ticketsId);

        public abstract void queryPassengerAppraise(int ticketsId);

        public abstract void addPassengerAppraise(HashMap<String, Object> map);

        /**
         * Besides the order id, the trip query takes the pickup latitude and longitude, in that
         * order.
         */
        public abstract void queryTicketForTripInfo(int orderId, double pickupLat, double pickupLng);

        public abstract void queryBusPosition(int vehicleId);

        public abstract void openTicket(int ticketId);

        public abstract void doShare(int ticketId);

        /**
         * 退款前判断
         *
         * @param ticketId
         */
        public abstract void judgeTicketByRefund(int ticketId);

    }
}
