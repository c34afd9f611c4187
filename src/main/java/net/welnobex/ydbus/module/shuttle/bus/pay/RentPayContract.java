/*
 * Defines both sides of the bus-rent payment screen. The view receives order detail, payment
 * status, coupon lists, cancel outcomes and countdown ticks. The presenter exposes the requests
 * that produce them, and its results come back only through these view callbacks.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;

public interface RentPayContract {

    interface IRentPayView extends AppBaseView<IRentPayPresenter> {

        /**
         * Called with two empty lists when the coupon query answers with status 404.
         */
        void onUserCouponsGotSuccess(List<ShuttleCoupon> validCoupons, List<ShuttleCoupon> invalidCoupons);

        /**
         * 展示错误信息
         *
         * @param info
         */
        void showError(String info);

        void showOrderDetailSuccess(RentOrderDetail data);

        void showPayStatusSuccess(ShuttleOrder data);

        /**
         * countTime is the number of seconds left and can be zero or negative once the deadline
         * has passed.
         */
        void showCountDown(int countTime);

        void showCountFailed(String message);

        void showCancelOrderSuccess(String msg);

        void showCancelOrderFail(String msg);
    }


    /**
     * 巴士租车支付Presenter
     */
    public abstract class IRentPayPresenter extends AppBaseActivityPresenter<IRentPayView> {

        public IRentPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryOrderDetail(RentPayCondition condition);

        public abstract void queryPayStatus(RentPayCondition condition);

        /**
         * countDown replaces any timer already running; disposableCountDown stops it without
         * starting a new one.
         */
        public abstract void countDown(RentPayCondition condition);

        public abstract void disposableCountDown(RentPayCondition condition);

        public abstract void cancelOrder(RentPayCondition condition);

        public abstract void queryRentCouponList(RentPayCondition mCondition);

        public abstract void createOrder(CreateRentOrderBody body);
    }
}
