/*
 * Defines the contract between the school-line ticket purchase screen and its presenter. The
 * presenter issues the requests for the line schedule, the passenger list, order creation, payment
 * and confirmation, and reports each result back through one of the view callbacks. The presenter
 * base is typed by the view interface and takes a lifecycle provider and a handler, which
 * implementations use to scope and deliver results.
 */
package net.welnobex.ydbus.module.schoolline;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;

public interface SchoolBuyTicketContract {


    interface IBuyTicketView extends AppBaseView<IBuyTicketPresenter> {


        void showError(String info);

        void showLineSuccess(ShuttleLineDetail shuttleLineDetail);

        /**
         * Receives line-query failures when the condition's type is 0; other failures go to
         * showError.
         */
        void showLineFailed(String errorMsg);


        void showOrderSuccess(ShuttleOrder order);

        void showConfirmSuccess(ShuttleOrder order);

        /**
         * May receive null, which the presenter passes when the passenger query fails.
         */
        void showPassengerSuccess(List<ShuttlePassenger> passengers);

        void showPayment(STPayment payment);
    }

    abstract class IBuyTicketPresenter extends AppBaseActivityPresenter<IBuyTicketView> {
        public IBuyTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        public abstract void queryLineTicketInfo(ShuttleBuyTicketCondition condition);

        /**
         * reverseCondition may be null for a single-leg order; when it is given, the return leg is
         * sent in the same request.
         */
        public abstract void createOrder(ShuttleBuyTicketCondition condition, ShuttleBuyTicketCondition reverseCondition);

        public abstract void confirmPay(ShuttlePayCondition condition);


        public abstract void queryPassenger();

        public abstract void pay(ShuttlePayCondition condition);
    }


}
