/*
 * Defines the contract between the buy-ticket screen and its presenter. IBuyTicketView lists the
 * callbacks through which results and errors reach the screen. IBuyTicketPresenter lists the
 * requests the screen can make, mostly taking a ShuttleBuyTicketCondition filled in by the screen.
 * Each request reports back through one or more of the view callbacks.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttCheckRefundResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;

public interface ShuttleBuyTicketContract {
    /**
     * Extends AppBaseView, typed with the presenter below, so the view and presenter types refer
     * to each other.
     */
    interface IBuyTicketView extends AppBaseView<IBuyTicketPresenter> {

        void showPayment(STPayment payment);

        void scheduleSubscribeSuccess();

        void scheduleUnSubscribeFail();

        void showError(String message);

        /**
         * Overloads the string-message form with an int argument for errors given as a resource id
         * instead of text.
         */
        void showError(int res);

        void showLineFailed(String result);

        void showLineSuccess(ShuttleLineDetail lineDetail);

        void showOrderSuccess(ShuttleOrder order);

        void showConfirmSuccess(ShuttleOrder order);

        void onUserCouponsGotSuccess(List<ShuttleCoupon> normalCoupons, List<ShuttleCoupon> defaultCoupons);

        void onOrderDetailLoaded(UserOrder order);

        void showCreateTime(ShuttCheckRefundResultBean refundResultBean);

        void showQueryPriceSuccess(ShuttleOrder order);

        void showPassengerNotice(Integer passengerNotice);

        /**
         * The failure callback carries a station count along with the message. The success
         * callback receives the resulting order.
         */
        void showMultiLinePreQueryFailed(String msg, int stationNum);

        void showMultiLinePreQuerySuccess(ShuttleOrder order);
    }

    /**
     * Abstract so a concrete presenter supplies the network and logic. The base class is typed
     * with IBuyTicketView, which ties it to this screen's callbacks.
     */
    abstract class IBuyTicketPresenter extends AppBaseActivityPresenter<IBuyTicketView> {

        /**
         * Passes the lifecycle provider and paused handler unchanged to AppBaseActivityPresenter.
         */
        public IBuyTicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler pausedHandler) {
            super(provider, pausedHandler);
        }

        public abstract void unSubscribeSchedule(ShuttleBuyTicketCondition condition);

        public abstract void queryLineTicketInfo(ShuttleBuyTicketCondition condition);

        public abstract void queryPeriodIdLineTicketInfo(ShuttleBuyTicketCondition condition);

        public abstract void subscribeSchedule(ShuttleBuyTicketCondition condition);

        public abstract void pay(ShuttlePayCondition condition);

        public abstract void createOrder(ShuttleBuyTicketCondition condition);

        /**
         * Takes separate conditions for the outbound and return trips. queryPrice and
         * createReverseMultiLinePreQuery below take the same pair.
         */
        public abstract void createReverseOrder(ShuttleBuyTicketCondition goCondition, ShuttleBuyTicketCondition returnCondition);

        public abstract void confirmPay(ShuttlePayCondition condition);

        /**
         * Unlike the other requests, this one is keyed only by a sub-order id string, not a
         * condition.
         */
        public abstract void queryAppCouponList(String subOrderId);

        public abstract void queryCreateTime(ShuttleBuyTicketCondition condition);

        public abstract void queryPrice(ShuttleBuyTicketCondition goCondition, ShuttleBuyTicketCondition returnCondition);

        public abstract void updateSubscribeStatus(ShuttleBuyTicketCondition condition);

        public abstract void getPassengerNotice(ShuttleBuyTicketCondition condition);

        public abstract void createReverseMultiLinePreQuery(ShuttleBuyTicketCondition goCondition, ShuttleBuyTicketCondition returnCondition);

    }
}
