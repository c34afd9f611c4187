/*
 * Pairs the pay screen's view and presenter: the presenter starts a payment, fetches payment
 * details or confirms an order from an STPayCondition, and reports back only through the view's
 * callbacks, with one success and one failure method per request.
 */
package net.welnobex.ydbus.module.shantou.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderPay;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;

public interface STPayContract {

    interface ISTPayView extends AppBaseView<ISTPayPresenter> {

        void showOrder(STOrder order);

        /**
         * Takes no message; confirm sends both server refusals and request errors through it.
         */
        void showOrderFailed();

        void showPayment(STPayment payment);

        void showPaymentFailed(String errorMsg);

        void showPayInfoSuccess(STOrderPay payInfo);

        void showError(String errorMsg);
    }

    abstract class ISTPayPresenter extends AppBaseActivityPresenter<ISTPayView> {

        public ISTPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        abstract public void pay(STPayCondition payCondition);

        abstract public void queryPayInfo(STPayCondition payCondition);

        abstract public void confirm(STPayCondition payCondition);
    }
}
