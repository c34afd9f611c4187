/*
 * Pairs the refund screen with its presenter. The view receives the outcome of a refund submission
 * through two callbacks, and the presenter, built from a lifecycle provider and a paused handler,
 * exposes the single getSchoolRefund request.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface ShuttleTicketRefundContract {
    interface IView extends AppBaseView<IPresenter> {
        void onPostSchoolRefundSuccess();
        void showError(String msg);
    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {

        public IPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }
        public abstract void getSchoolRefund(Object refundTicketMap);

    }

}
