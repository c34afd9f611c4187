/*
 * Pairs the order screen's presenter with its view. The abstract presenter lists the requests a
 * concrete presenter must implement, and the view interface lists the callbacks through which
 * results and failures return. The presenter base is typed to IOrderView, so the presenter reaches
 * its view only through these callbacks. The constructor simply passes the lifecycle provider and
 * handler to AppBaseActivityPresenter.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;

public interface OrderContract {
    abstract class IOrderPresenter extends AppBaseActivityPresenter<IOrderView> {

        public IOrderPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryTicket(TravelCondition query);

        public abstract void queryOrder(String orderNo);

        public abstract void confirmPay(String ruleNo);

        public abstract void countDown(long leftTime);

        public abstract void cancelOrder(String orderNo, int bizType);

        /**
         * OrderActivity calls this with pageNo 1 for a fresh list and with a raised pageNo for
         * each further page. Answers come back through showOrderListSuccess or showError.
         */
        public abstract void QueryOrderList(TravelCondition query);

        public abstract void QueryOrderDetail(int bizType, String orderNo);
    }

    interface IOrderView extends AppBaseView<IOrderPresenter> {

        void showActionSuccess(String message);

        void showActionFailed(String message);

        void showCountDown(int count);

        void showCountFailed(String message);

        /**
         * OrderActivity writes isFirst on the first element of a fresh page, so the list passed in
         * must be mutable.
         */
        void showOrderListSuccess(List<OrderBean> list);

        /**
         * OrderActivity uses this for failed list loads: it stops loading and shows a retry view,
         * ignoring the message text.
         */
        void showError(String e);

        void showTicketSuccess(Ticket data);

        void showTicketFailed(String message);

        void showConfirmSuccess(ShuttleOrder data);

        void showOrderDetailSuccess(OrderBean data);

        void onWillPayDetailSuccess(ShuttleOrder shuttleOrder);
    }
}
