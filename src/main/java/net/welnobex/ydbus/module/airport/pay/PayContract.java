/*
 * Sets the contract between PayActivity and its presenter. The view side holds the callbacks the
 * presenter uses to deliver an order, a payment order or an error. The presenter side holds the
 * two requests the activity makes: loading an order by id, and applying to pay it with a chosen
 * type.
 */
package net.welnobex.ydbus.module.airport.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.airport.AirportOrder;
import net.welnobex.ydbus.bean.apibean.airport.PayOrder;

public interface PayContract {
    interface IPayView extends AppBaseView<IPayPresenter> {
        void showApplyPayOrderSuccess(PayOrder payOrder);
        void showApplyPayOrderFailed();
        void showError(int resId);
        void showError(String text);
        void showOrderSuccess(AirportOrder airportOrder);
    }

    /**
     * The base presenter takes the activity's lifecycle provider and a PausedHandler; PayActivity
     * passes its own when it builds PayPresenter.
     */
    abstract class IPayPresenter extends AppBaseActivityPresenter<IPayView> {
        public IPayPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }
        abstract public void getOrderById(String orderId);
        /**
         * payType is the string picked in the pay-type dialog; the success result reports back
         * through showApplyPayOrderSuccess.
         */
        abstract public void applyPayOrder(String orderId,String payType);
    }
}
