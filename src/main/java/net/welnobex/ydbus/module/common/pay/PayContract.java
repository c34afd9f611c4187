/*
 * Pay screen contract that pairs a view interface with an abstract presenter bound to it. The
 * presenter declares requests on orders, coupons and prepayment. The view declares the success and
 * failure callbacks those results can be delivered to, such as onPrePaySuccess and onPrePayError.
 */
package net.welnobex.ydbus.module.common.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.Payment;
import net.welnobex.model.table.UserCoupon;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface PayContract {
    /**
     * Parameterised with IPayPresenter, the presenter type declared below.
     */
    interface IPayView extends AppBaseView<IPayPresenter> {
        void showOrder(OrderDetailResponse.UserOrderDetail order, List<UserCoupon> usableCoupons);

        void onUserCouponsGotSuccess(List<UserCoupon> usableCoupons);

        void onApplyCouponSuccess(UserOrder order);

        void onPrePaySuccess(Payment payment);

        void onPrePayError();

        void onOrderDetailLoaded(UserOrder order);

        void onOrderDetailFailed();

        /**
         * showError comes in two overloads, one taking an int code and one taking a string.
         */
        void showError(int errorCode);

        void showError(String error);

        void updateOrder(OrderDetailResponse.UserOrderDetail order);

        void updateOrderFailed(String error);

        void onCancelSuccess();

        void onCancelError();
    }

    /**
     * Abstract so that each concrete presenter supplies the order operations; the lifecycle
     * provider and the PausedHandler are only forwarded to AppBaseActivityPresenter.
     */
    abstract class IPayPresenter extends AppBaseActivityPresenter<IPayView> {
        public IPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        //订单使用优惠券
        public abstract void orderApplyCoupon(String couponID, String orderID);

        //取消使用劵
        public abstract void orderUntieCoupon(String orderID);

        //获取预付款信息
        public abstract void applyOrderPaymentAsync(UserOrder userOrder, String payWay, String inUse);

        //取消订单
        public abstract void cancelOrder(UserOrder order);

        //根据订单id获取订单详情
        public abstract void loadOrderDetailByOrderId(String orderId);

        //更新订单
        public abstract void updateOrder(String orderId);

        /**
         * Takes the order id along with a start time and a pay time, all passed as strings.
         */
        public abstract void queryOrder(String startStartTime, String orderID, String payTime);

        /**
         * Unlike loadOrderDetailByOrderId, this variant starts from a Payment rather than an order
         * id.
         */
        public abstract void loadOrderDetail(Payment payment);
    }

}
