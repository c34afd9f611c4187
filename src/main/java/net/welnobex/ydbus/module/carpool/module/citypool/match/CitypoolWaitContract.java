/*
 * Pairs a view interface of result callbacks with an abstract presenter whose request methods take
 * a CitypoolWaitCondition. Results come back through the view. queryTicket drives
 * showTicketSuccess or showTicketFailed, cancelTicket drives cancelTicketSuccess or
 * showCancelFailed, and addThanksFee drives showPaySuccess or showPayFailed. Both order queries
 * feed showOrders. unsetTime exists to stop the repeating ticket query.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;

public interface CitypoolWaitContract {

    interface ICitypoolWaitView extends AppBaseView<ICitypoolWaitPresenter> {
        void showTicketSuccess(CitypoolTicket citypoolTicket);

        void showTicketFailed(String errMsg);

        void showOrders(List<CityCarpoolOrder> orders);

        void cancelTicketSuccess(CitypoolTicket ticket);

        void showCancelFailed(String message);

        void showPaySuccess(CallBusRes data);

        void showPayFailed(String message);
    }

    abstract class ICitypoolWaitPresenter extends AppBaseActivityPresenter<ICitypoolWaitView> {
        /**
         * 构造方法
         *
         * @param lifecycleProvider 生命周期
         */
        public ICitypoolWaitPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void queryTicket(CitypoolWaitCondition condition);

        public abstract void queryOrders(CitypoolWaitCondition condition);

        public abstract void cancelTicket(CitypoolWaitCondition condition);

        public abstract void addThanksFee(CitypoolWaitCondition condition);

        /**
         * Stops the poll started by queryTicket; it does nothing when no poll is active.
         */
        public abstract void unsetTime();


        public abstract void queryTicketOnWayPlan(CitypoolWaitCondition condition);
    }
}
