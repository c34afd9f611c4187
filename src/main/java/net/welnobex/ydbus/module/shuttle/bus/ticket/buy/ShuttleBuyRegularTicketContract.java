/*
 * Declares the two sides of the regular shuttle ticket purchase screen: a view interface and an
 * abstract presenter class. The presenter's abstract methods take request conditions: a line
 * query, pay confirmation, payment, passenger notice, return-order creation, return-station
 * matching and a multi-line pre-query. The view's methods are shaped to receive results such as
 * line details, orders, payments and matched return stations, or failure messages as strings.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePeriodLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;

/**
 * des:合同
 */
public interface ShuttleBuyRegularTicketContract {
    /**
     * Screen-side callbacks, typed by AppBaseView to the presenter it works with.
     */
    interface IShuttleBuyRegularTicketView extends AppBaseView<IShuttleBuyRegularTicketPresenter> {

        void showLineSuccess(ShuttlePeriodLineDetail lineDetail);

        void showError(String message);

        void showConfirmSuccess(ShuttleOrder shuttleOrder);

        void showPayment(STPayment payment);

        /**
         * 显示乘车须知
         */
        void showPassengerNotice(Integer lineId);

        void showOrderSuccess(ShuttleOrder shuttleOrder);

        /**
         * 匹配返程路线
         */
        void matchLineSuccess(ReverseStation reverseLines);

        void matchLineFailed(String msg);

        void showLineFailed(String msg);

        void showMultiLinePreQuerySuccess(ShuttleOrder shuttleOrder);
    }

    /**
     * Presenter base bound to the view interface above through AppBaseActivityPresenter.
     */
    abstract class IShuttleBuyRegularTicketPresenter extends AppBaseActivityPresenter<IShuttleBuyRegularTicketView> {

        /**
         * The constructor is package-private, so concrete presenters must live in this package. It
         * hands the lifecycle provider and paused handler to the base presenter.
         */
        IShuttleBuyRegularTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        /**
         * 查询线路信息
         */
        public abstract void queryLineTicketInfo(ShuttleBuyTicketCondition param);

        public abstract void confirmPay(ShuttlePayCondition condition);

        public abstract void pay(ShuttlePayCondition condition);

        public abstract void getPassengerNotice(ShuttleBuyTicketCondition condition);

        //创建订单
        public abstract void createReverseOrder(ShuttleBuyTicketCondition condition1, ShuttleBuyTicketCondition condition2);

        public abstract void queryMatchReverseLineStation(Station endSationId);

        public abstract void createReverseMultiLinePreQuery(ShuttleBuyTicketCondition condition1,ShuttleBuyTicketCondition condition2);

    }

}
