/*
 * Declares the contract between the shuttle order payment screen and its presenter. The presenter
 * side is an abstract class whose request methods mostly take a ShuttlePayCondition holding the
 * order's state. The view side is an interface of callbacks through which results come back. Each
 * request is therefore answered later by one of the view's show or on methods, not by a return
 * value.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;

public interface ShuttlePayContract {

    /**
     * Abstract rather than an interface so it can extend the base activity presenter, which is
     * typed to IShuttlePayView; the lifecycle provider and paused handler go straight to that
     * base.
     */
    abstract class IShuttlePayPresenter extends AppBaseActivityPresenter<IShuttlePayView> {
        public IShuttlePayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 查询订单
         *
         * @param condition 订单参数
         */
        public abstract void queryOrder(ShuttlePayCondition condition);

        /**
         * 确认支付
         * @param condition 支付条件
         */
        public abstract void confirmPay(ShuttlePayCondition condition);

        /**
         * 获取支付信息
         *
         * @param condition 支付参数
         */
        public abstract void pay(ShuttlePayCondition condition);

        /**
         * 取消订单
         *
         * @param condition 支付参数
         */
        public abstract void cancelOrder(ShuttlePayCondition condition);

        /**
         * 获取可用优惠券
         *
         * @param condition 查询条件
         */
        public abstract void listUsableCoupon(ShuttlePayCondition condition);

        /**
         * 使用优惠券
         *
         * @param condition 使用优惠券参数
         */
        public abstract void useCoupon(ShuttlePayCondition condition);

        /**
         * 订单倒计时
         *
         * @param condition 查询条件
         */
        public abstract void countDown(ShuttlePayCondition condition);

        /**
         * 一次性倒计时
         *
         * @param condition 查询条件
         */
        public abstract void disposableCountDown(ShuttlePayCondition condition);

        /**
         * 创建反向订单
         */
        public abstract void createReverseOrder(ShuttleBuyTicketCondition conditionFrom, ShuttleBuyTicketCondition conditionTo);

        /**
         * 解绑优惠券
         * @param condition 优惠券条件
         */
        public abstract void untieCoupon(ShuttlePayCondition condition);

        /**
         * 获取APP优惠券
         */
        public abstract void queryAppCouponList(String orderId);
    }

    interface IShuttlePayView extends AppBaseView<IShuttlePayPresenter> {

        void showOrderSuccess(ShuttleOrder order);

        void showOrderFailed(String msg);

        void showPayment(STPayment model);

        void showConfirmSuccess(ShuttleOrder order);

        void showActionFailed(String msg);

        void showActionSuccess(String msg);

        /**
         * Receives two coupon lists; the payment activity counts only the first as usable and does
         * not read the second.
         */
        void onUserCouponsGotSuccess(List<ShuttleCoupon> models, List<ShuttleCoupon> invalacoupons);

        /**
         * The remaining time is in whole seconds; the activity splits it into minutes and seconds
         * and treats zero or less as expiry.
         */
        void showCountDown(int time);

        void showCountFailed(String msg);

        void showSubmitOrderSuccess(ShuttleOrder order);

        void showError(String msg);
    }
}
