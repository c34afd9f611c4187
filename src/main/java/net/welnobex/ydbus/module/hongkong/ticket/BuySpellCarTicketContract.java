/*
 * Pairs the screen's view callbacks with an abstract presenter for buying tickets. Presenter
 * methods take the trip, payment or coupon inputs, and the results come back through the matching
 * view methods, such as queryPrice leading to showQueryPriceSuccess or showError.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.hongkong.bean.TripLineDetail;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;

public interface BuySpellCarTicketContract {
    /**
     * Each method reports the result of one presenter request to the screen. The success and
     * failure of a line detail request have their own separate methods.
     */
    interface IBuySpellCarTicketView extends AppBaseView<IBuySpellCarTicketPresenter> {
        void showError(String msg);
        void showConfirmSuccess(ShuttleOrder shuttleOrder);
        void showOrderSuccess(ShuttleOrder shuttleOrder);
        void showPayment(STPayment payment);
        void showQueryPriceSuccess(ShuttleOrder shuttleOrder);
        void onUserCouponsGotSuccess(List<ShuttleCoupon> canUse, List<ShuttleCoupon> canNotUse);
        void showLineDetailSuccess(TripLineDetail lineDetailSuccess);
        void showLineDetailFailed(String msg);
        void showPassengerNotice(Integer num);
    }

    /**
     * The lifecycle provider and paused handler go straight to the base presenter; this class adds
     * only abstract operations.
     */
    abstract class IBuySpellCarTicketPresenter extends AppBaseActivityPresenter<IBuySpellCarTicketView> {
        public IBuySpellCarTicketPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void pay(ShuttlePayCondition shuttlePayCondition);
        public abstract void confirmPay(ShuttlePayCondition shuttlePayCondition);
        /**
         * Takes the outbound and reverse conditions together, so one call can price both
         * directions.
         */
        public abstract void queryPrice(BuyTicketCondition ticketCondition, BuyTicketCondition reverseTicketCondition);
        public abstract void createReverseOrder(BuyTicketCondition ticketCondition, BuyTicketCondition reverseTicketCondition);

        public abstract void queryAppCouponList(String scheduleId);

        /**
         * All three identifiers are passed as strings, with the schedule ids in one string.
         */
        public abstract void getLineDetail(String touristRouteId,String scheduleIdStr,String taskDate);
        public abstract void getPassengerNotice(BuyTicketCondition ticketCondition);
    }
}
