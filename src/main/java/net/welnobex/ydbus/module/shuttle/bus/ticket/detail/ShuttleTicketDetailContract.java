/*
 * Declares the two sides of the ticket detail screen: a view interface with callbacks for results
 * and errors, and an abstract presenter whose request methods mostly take a
 * ShuttleTicketDetailCondition. The presenter is tied to the view type through
 * AppBaseActivityPresenter, and the view is tied to the presenter type through AppBaseView.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleRefundDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketChangeCalender;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketGive;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketMsg;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsInfoBean;

public interface ShuttleTicketDetailContract {

    interface ITicketDetailView extends AppBaseView<ITicketDetailPresenter> {
        void showTicket(ShuttleTicket ticket);

        void showBusLocation(EtaLineInfo info);

        void showBusLocationFailed(String error);

        void showTicketFailed(String error);

        void showCheckSuccess(int success, ShuttleTicket ticket);

        void checkTicketFailed(String error);

        void showMsg(String msg);

        /**
         * Unlike most failure callbacks, this one and onCheckSchoolRefundFailed also get an int
         * code, so the view can react to the code and not only to the text.
         */
        void showTicketChangeFailed(String error, int code);

        /**
         * Receives ids keyed by string; the keys are chosen by the caller, not by this interface.
         */
        void showTicketChangeSuccess(Map<String,Long>idMap);

        void showChangeCalenderSuccess(ShuttleTicketChangeCalender shuttleTicketChangeCalenders);

        void showActionSuccess(String message);

        void showActionFailed(String error);

        void showLineChangeMSGSuccess(ShuttleTicketMsg shuttleTicketMsg);

        void showRefundPrice(ShuttleTicket bean);

        /**
         * Takes a boxed Integer, so a null argument compiles and implementations must allow for
         * it.
         */
        void showPassengerNotice(Integer res);

        void showTicketCanGiveSuccess(ShuttleTicketGive giveBean);

        void showError(String error);

        void onGoodsInfoSuccess(GoodsInfoBean bean);

        void onRefunDetail(List<ShuttleRefundDetailBean> list);

        void showCancelReserveSuccess();

        void onCheckSchoolRefundSucess();

        void onCheckSchoolRefundFailed(String error, int code);

    }

    public abstract class ITicketDetailPresenter extends AppBaseActivityPresenter<ITicketDetailView> {

        /**
         * Passes the lifecycle provider and PausedHandler straight to the base presenter, so
         * subclasses must supply both.
         */
        public ITicketDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void queryBusLocation(ShuttleTicketDetailCondition condition);

        public abstract void queryTicket(ShuttleTicketDetailCondition condition);

        public abstract void check(ShuttleTicketDetailCondition condition);

        public abstract void queryTicketChange(ShuttleTicketDetailCondition condition);

        public abstract void queryShuttleTicketChangeCalender(ShuttleTicketDetailCondition condition);

        /**
         * queryLineChangeMsg, queryGoodsInfo and cancelBreakFastOrder take a bare long instead of
         * a condition object.
         */
        public abstract void queryLineChangeMsg(long ticketId);

        public abstract void queryRefundPrice(ShuttleTicketDetailCondition condition);

        public abstract void getPassengerNotice(ShuttleTicketDetailCondition condition);

        public abstract void refund(ShuttleTicketDetailCondition condition);

        public abstract void queryTicketCanGive(ShuttleTicketDetailCondition condition);

        public abstract void queryGoodsInfo(long payId);

        public abstract void queryRefundDetail(ShuttleTicketDetailCondition condition);

        public abstract void queryCancelReserve(ShuttleTicketDetailCondition condition);

        public abstract void cancelBreakFastOrder(long ticketId);


        /**
         * Declared with an Object parameter, so any argument compiles and the implementation
         * decides what it accepts.
         */
        public abstract void checkSchoolRefund(Object object );

    }
}
