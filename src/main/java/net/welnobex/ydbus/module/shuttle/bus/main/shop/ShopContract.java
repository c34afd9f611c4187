/*
 * Defines the shop screen's presenter–view pair. The presenter queries goods by ticket id or by
 * schedule id, the user's orders and unpaid orders, and creates or cancels orders. The view
 * receives each result through a matching success callback, or a message through onCreatOrderFail
 * or onError. Each presenter is constructed with a lifecycle provider and a paused handler, which
 * it hands to the base class.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.CreatOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMainResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopScCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.UnPayOrdersResultBean;

public interface ShopContract {
    /**
     * The constructor only passes the lifecycle provider and paused handler to the base presenter,
     * and subclasses supply every query.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<ShopContract.IView> {

        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }


        public abstract void queryGoodsListByTicketID(long ticketId);
        public abstract void queryGoodsListByscheduleId(String scheduleId);

        public abstract void queryUnpayOrders();

        public abstract void queryOrdersList();

        /**
         * Order creation takes either a ShopCondition or a ShopScCondition, through two separate
         * methods.
         */
        public abstract void createOrder(ShopCondition in);
        public abstract void createOrderByScheduleId(ShopScCondition in);

        public abstract void cancelOrder(long goodID);

    }


    interface IView extends AppBaseView<ShopContract.IPresenter> {

        void onShopTypeSuccess(ShopMainResultBean result);

        void onOrderSuccess(ShopOrdersResultBean result);

        void onUnPayOrderSuccess(UnPayOrdersResultBean result);

        void onCreatOrderSuccess(CreatOrdersResultBean result);

        void onCancelOrderSuccess(String message);

        /**
         * Order-creation failures have their own callback, separate from the general onError.
         */
        void onCreatOrderFail(String errorMsg);

        void onError(String errorMsg);
    }
}
