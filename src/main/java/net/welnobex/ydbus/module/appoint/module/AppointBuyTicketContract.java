/*
 * Pairs the ticket purchase view with its presenter. The presenter loads line details and creates
 * an order from an AppointBuyTicketCondition, then checks payment status by order id, and it
 * reports back through the view callbacks. Only order creation has its own failure callback, and
 * showError covers the other cases.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderStatuBean;

public interface AppointBuyTicketContract {

    /**
     * Callbacks for the detail load, order creation and order status results.
     */
    interface IBuyTicketView extends AppBaseView<IBuyTicketPresenter> {
        void onLineDetailSuccess(AppointLineDetailBean appointLineDetailBean);

        void showError(String msg);

        void onCreateOrderSuccess(AppointOrderBean orderBean);

        void onCreateOrderFail(String msg);

        void onOrderStatusSuccess(AppointOrderStatuBean bean);
    }

    /**
     * The presenter is bound to an Activity lifecycle through a provider typed on Lifecycle.Event.
     */
    abstract class IBuyTicketPresenter extends AppBaseActivityPresenter<IBuyTicketView> {
        public IBuyTicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void getLineDetail(AppointBuyTicketCondition condition);

        public abstract void createOrder(AppointBuyTicketCondition condition);

        /**
         * Takes the order id as a string instead of a condition object.
         */
        public abstract void payStatusQuery(String orderId);
    }
}
