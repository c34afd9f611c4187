/*
 * Pairs a view and presenter for the intercity booking wait screen. The presenter polls a ticket's
 * match result, can stop that polling and requests a refund, and it reports each outcome to the
 * view as a success or a fail callback.
 */
package net.welnobex.ydbus.module.citybus.module;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.citybus.bean.CityMatchResultBean;

public interface CityBusAppointContract{

    interface ICityBusView extends AppBaseView<ICityBusPresenter> {
        /* 请求匹配结果 */
        void onMatchResultSuccess(CityMatchResultBean cityMatchResultBean);
        /**
         * Fail callbacks receive text, either the server's message or one derived from the thrown
         * exception in CityBusAppointPresenter.
         */
        void onMatchResultFail(String msg);
        /* 退款返回 */
        void onsRefundSuccess();
        void onsRefundFail(String msg);
    }

    /**
     * 城际拼车定制接口
     */
    abstract class ICityBusPresenter extends AppBaseActivityPresenter<ICityBusView> {

        /**
         * Forwards the lifecycle provider and PausedHandler to the base class; the provider is
         * what later binds requests to ON_DESTROY.
         */
        public ICityBusPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /* 轮询请求订单匹配结果 */
        public abstract void queryMatchResult(int ticketId);

        /* 停止轮询 */
        public abstract void destroyMatch();

        /* 退款接口 */
        public abstract void refundTicket(int ticketId);
    }
}
