/*
 * Pairs the order list view with its presenter. The presenter offers one loader per order
 * category, each taking an OrderCondition with an offset and page size. It reports back only
 * through showOrders with a list of entities, or showError with a message. The view decides
 * whether results replace or extend its list.
 */
package net.welnobex.ydbus.module.user.order.category;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface OrderContract {
    interface IOrderView extends AppBaseView<IOrderPresenter> {
        void showError(String msg);

        void showOrders(List<MultipleEntity> orders);
    }

    abstract class IOrderPresenter extends AppBaseFragmentPresenter<IOrderView> {

        public IOrderPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        public abstract void loadUserCharter(OrderCondition condition);

        public abstract void loadUserCommuteOrder(OrderCondition condition);

        public abstract void loadUserInterCityOrder(OrderCondition condition);
    }

}
