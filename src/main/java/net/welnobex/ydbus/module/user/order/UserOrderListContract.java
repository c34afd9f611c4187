/*
 * Declares the contract between the order list screen and its presenter. The view receives either
 * a page of entries or an error message. The presenter base holds the lifecycle provider and
 * paused handler, passing both to AppBaseActivityPresenter, and leaves the actual fetch abstract.
 */
package net.welnobex.ydbus.module.user.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.user.order.category.OrderCondition;

public interface UserOrderListContract {


    interface IUserOrderListView extends AppBaseView<IUserOrderListPresenter> {
        /**
         * Receives one page; an empty list means the server had no more rows at that offset.
         */
        void showUserOrderListSuccess(List<MultipleEntity> list);
        /**
         * errorMsg may be empty, in which case the activity shows no toast.
         */
        void showError(String errorMsg);
    }


    abstract class IUserOrderListPresenter extends AppBaseActivityPresenter<IUserOrderListView> {

        public IUserOrderListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 请求用户订单列表
         */
        public abstract void gerUserOrderList(OrderCondition condition);

    }
}
