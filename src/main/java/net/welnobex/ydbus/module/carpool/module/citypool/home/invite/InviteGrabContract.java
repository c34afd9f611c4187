/*
 * Defines how the invite screen and its presenter talk to each other. The presenter reports
 * results through the view callbacks, and each of its abstract queries takes an
 * InviteGrabCondition that carries the request and line-plan ids.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.invite;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;

public interface InviteGrabContract {

    /**
     * The activity implements these callbacks: line plan success and failure, the order list, and
     * a sent invite each have one.
     */
    interface IInviteGrabView extends AppBaseView<IInviteGrabPresenter> {
        void showLinePlanFailed(String msg);

        void showLinePlanSuccess(CityCarpoolOrder order);

        void showOrders(List<CityCarpoolOrder> orders);

        void showGrabSuccess();
    }

    /**
     * Abstract base, so the activity can hold the presenter type while a subclass supplies the
     * three requests.
     */
    abstract class IInviteGrabPresenter extends AppBaseActivityPresenter<IInviteGrabView> {

        /**
         * The lifecycle provider and handler pass straight to the base presenter.
         */
        public IInviteGrabPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryOrders(InviteGrabCondition condition);

        public abstract void queryLinePlan(InviteGrabCondition condition);

        public abstract void inviteDriverOrder(InviteGrabCondition condition);
    }
}
