/*
 * Defines the two sides of the my-orders screen. The view receives list results, list failures,
 * cancel errors and cancel success; the presenter offers page queries and order cancellation. The
 * presenter is an abstract class so that it can carry the lifecycle provider and handler its base
 * constructor takes.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMyOrdersResultBean;

/**
 * 我的订单列表契约管理
 */
public interface ShopMyOrdersContract {

    interface IView extends AppBaseView<IPresenter> {

        void onGoodeListSuccess(ShopMyOrdersResultBean data);

        void onGoodeFail(String msg);

        void onError(String msg);

        void onCancelOrderSuccess(String data);
    }

    abstract class IPresenter extends AppBaseActivityPresenter<IView> {


        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * pageNo starts at 1; the result comes back through onGoodeListSuccess or onGoodeFail.
         */
        public abstract void queryGoodesList(int pageNo);

        /**
         * The outcome goes to onCancelOrderSuccess or onError.
         */
        public abstract void cancelOrder(long goodsOrderId);
    }
}
