/*
 * Declares a narrower presenter and view pair for the order detail screen: the presenter only
 * loads one order by id. ShopOrdersDetailPresenter implements it and reports the result through
 * onGoodeDetailSuccess or onGoodeDetailFail.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;

public interface ShopOrdersDetailContract {

    /**
     * Same constructor arguments as the full shop order presenter: a lifecycle provider to stop
     * work on destroy and a handler for delivery.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<IView> {
        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 下订单查询
         */
        public abstract void queryGoodesDetail(long goodsOrderId);

    }

    /**
     * The view callbacks are called on the presenter's handler-backed scheduler, not on the
     * network thread.
     */
    interface IView extends AppBaseView<IPresenter> {

        /**
         * 查询套餐订单详情成功
         *
         * @param mGoodsOrdersDetail
         */
        void onGoodeDetailSuccess(GoodsOrdersDetailResultBean mGoodsOrdersDetail);

        /**
         * 查询套餐订单详情失败
         *
         * @param msg
         */
        void onGoodeDetailFail(String msg);

        void onError(String msg);

        /**
         * 购票订单取消成功
         * @param msg
         */
        void onCancelOrderSuccess(String msg);

    }

}
