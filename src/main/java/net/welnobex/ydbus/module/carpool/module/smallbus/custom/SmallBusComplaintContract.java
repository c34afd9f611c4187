/*
 * Pairs the complaint screen with its presenter. The view adds showSuccess for an accepted
 * complaint, and the presenter is built with a lifecycle provider and a paused handler. It also
 * declares two submit calls that take the same condition and differ only in the endpoint they
 * reach.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface SmallBusComplaintContract {
    interface ISmallBusComplaintView extends AppBaseView<ISmallBusComplaintPresenter> {
        void showSuccess();
    }

    abstract class ISmallBusComplaintPresenter extends AppBaseActivityPresenter<ISmallBusComplaintView> {
        public ISmallBusComplaintPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void addComplaint(SmallBusComplaintCondition condition);
        public abstract void addCityComplaint(SmallBusComplaintCondition condition);
    }
}
