/*
 * Declares the presenter and view roles for the shop order screen. Each presenter operation
 * reports back through its own view callbacks: queryGoodesDetail to onGoodeDetailSuccess or
 * onGoodeDetailFail, cancelOrder to onCancelOrderSuccess or onError, quryPayStatusQuery to
 * onPayStatusQuerySuccess or onPayStatusQueryFail, and countDown to showCountDown once per second.
 * ShopOrdersPresenter is the implementation.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.QuryPayOrdersResultBean;

public interface ShopOrdersContract {

    /**
     * The lifecycle provider and handler passed to the base class are used by ShopOrdersPresenter
     * to end its streams on ON_DESTROY and to deliver results through a paused-handler scheduler.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<IView> {
        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 下订单查询
         */
        public abstract void queryGoodesDetail(long goodsOrderId);

        /**
         * 取消购票订单
         * @param goodsOrderId
         */
        public abstract void cancelOrder(long goodsOrderId);

        /**
         * 倒计时
         * @param creatTime
         */
        public abstract void countDown(long creatTime);

        /**
         * 状态查询
         * @param orderId
         */
        public abstract void quryPayStatusQuery(String orderId);
    }

    /**
     * Callbacks come from the presenter and are reached through its mView reference.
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

        /**
         * ShopOrdersPresenter calls this for a cancel that fails, whether the server rejects it or
         * the request throws.
         */
        void onError(String msg);

        /**
         * 购票订单取消成功
         * @param msg
         */
        void onCancelOrderSuccess(String msg);

        /**
         * 付款后支付状态查询结果
         * @param quryPayOrdersResultBean
         */
        void onPayStatusQuerySuccess(QuryPayOrdersResultBean quryPayOrdersResultBean);

        /**
         * 付款后支付状态查询结果
         * @param msg
         */
        void onPayStatusQueryFail(String msg);

        /**
         * 展示倒计时
         * @param lastSecond
         */
        void showCountDown(int lastSecond);
    }

}
