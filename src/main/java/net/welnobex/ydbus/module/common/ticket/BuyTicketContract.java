/*
 * Defines a model-view-presenter contract for the ticket-buying screen. The presenter loads ticket
 * data, unpaid orders and passengers, and creates orders. It reports each outcome back through the
 * view interface's callbacks, so every loader has a matching success or error method on the view
 * side.
 */
package net.welnobex.ydbus.module.common.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.LinePlan;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.bean.localbean.TicketTime;

public interface BuyTicketContract {

    /**
     * The callbacks the screen implements so the presenter can push results and errors to it.
     */
    interface IBuyTicketView extends AppBaseView<IBuyTicketPresenter> {

        void showError(int errId);

        void showError(String msg);

        void onCreateForbidden();

        void onTicketQueryError(String msg);

        void onTicketQueryNotFound();

        /**
         * Delivers a successful query together with the list of bookable times that goes with it.
         */
        void onTicketQuery(QueryTicketResponse.Body body, List<TicketTime> times);

        void onOrderDetailLoaded(UserOrder userOrder);

        /**
         * Also passes the payment type string alongside the new order.
         */
        void onCreateOrderSuccess(UserOrder order, String userOrderPaymentType);

        void showPassengerListSuccess(List<LonglinePassenger> passengers);
    }

    /**
     * Base for presenters; the constructor forwards the lifecycle provider and paused handler to
     * the app base presenter.
     */
    abstract class IBuyTicketPresenter extends
            AppBaseActivityPresenter<BuyTicketContract.IBuyTicketView> {

        public IBuyTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void loadUnPaidOrder();

        /**
         * All three identifiers, including the departure time, are passed as strings.
         */
        public abstract void loadLineTicketInfo(String lineCityId, String lineId, String departureTime);

        /**
         * The number parameter is the seat count, and the station names are passed through
         * alongside the chosen line plans.
         */
        public abstract void createOrder(List<LinePlan> linePlans, String userId, String lineCityId, String lineId, String departureTime, int number,
                                         String startStationName, String endStationName);

        public abstract void getPassengerList();
    }
}
