/*
 * Sends the matching screen's order, coupon and passenger-count requests to the server and routes
 * each reply to the view. Every method copies fields from a MatchCondition into a request, runs
 * the call on the io scheduler, delivers results through a scheduler built from mHandler, and
 * binds the stream so it ends at ON_DESTROY. A successful response goes to a success method on
 * mView with its data. A failed response or a thrown error goes to a failure method, carrying the
 * server message or the text from ExceptionUtil.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.line.UpdateOrderBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.PayBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class MatchingPresenter extends MatchingContract.IMatchingPresenter {

    public MatchingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is released here because each request stream already ends itself at ON_DESTROY
     * through its lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void payment(MatchCondition condition) {
        PayBody body = new PayBody();
        body.requestId = condition.requestId;
        body.userCouponId = condition.userCouponId;
        body.estimateArrivalLevel = condition.estimateArrivalLevel;
        // onBackpressureDrop discards items the subscriber cannot take yet, and the compose step
        // stops delivery at ON_DESTROY, so mView is not called after the screen is destroyed.
        SmallBusApi.getOrderApi().pay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        res -> {
                            // A failed response is shown through the general showError, not a
                            // payment-specific callback.
                            if (res.isSuccess())
                                mView.showPaySuccess(res.data);
                            else
                                mView.showError(res.getMessage());
                        },
                        throwable -> mView.showError(ExceptionUtil.getMessage(throwable))
                );

    }

    @Override
    public void applyCoupon(MatchCondition condition) {
        // The request id and coupon id are passed as separate arguments, not as a body; unlike
        // payment, both failure paths go to showApplyCouponFailed.
        SmallBusApi.getOrderApi().applyCoupon(condition.requestId, condition.userCouponId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        res -> {
                            if (res.isSuccess())
                                mView.showApplyCouponSuccess(res.data);
                            else {
                                mView.showApplyCouponFailed(res.getMessage());
                            }
                        },
                        throwable -> mView.showApplyCouponFailed(ExceptionUtil.getMessage(throwable))
                );
    }

    @Override
    public void listUsableCoupons(MatchCondition condition) {
        SmallBusApi.getUserApi().listUsableCoupon(condition.requestId, condition.passengerNum, condition.bizType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        res -> {
                            // Only a successful response reaches the view, and only its valid
                            // coupon list; a failed response or an error leaves the view
                            // unchanged.
                            if (res.isSuccess())
                                mView.showCouponSuccess(res.data.valid);
                        },
                        throwable -> {
                        }
                );
    }

    @Override
    public void update(MatchCondition condition) {
        // Only the request id and passenger count are sent, and passengerNum must already hold the
        // changed count, since the failure paths undo that change.
        UpdateOrderBody body = new UpdateOrderBody();
        body.requestId = condition.requestId;
        body.passengerNum = condition.passengerNum;
        SmallBusApi.getLineApi().updatePassengerNum(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        res -> {
                            // On failure passengerNumType tells which way the count moved: 1 is
                            // undone by a decrement, 2 by an increment, and the restored count is
                            // written back into condition before showUpdateFailed. Example: the
                            // count goes from 2 to 3 with type 1; a rejected reply sets
                            // passengerNum back to 2 and shows 2. Any other type value produces no
                            // view call.
                            if (res.isSuccess())
                                mView.showUpdateSuccess(res.data);
                            else {
                                //回撤
                                if (condition.passengerNumType == 1)//增加
                                    mView.showUpdateFailed(--condition.passengerNum, res.getMessage());
                                if (condition.passengerNumType == 2)
                                    mView.showUpdateFailed(++condition.passengerNum, res.getMessage());
                            }
                        },
                        throwable -> {
                            //回撤
                            if (condition.passengerNumType == 1)//增加
                                mView.showUpdateFailed(--condition.passengerNum, ExceptionUtil.getMessage(throwable));
                            if (condition.passengerNumType == 2)
                                mView.showUpdateFailed(++condition.passengerNum, ExceptionUtil.getMessage(throwable));
                        }
                );
    }

    @Override
    public void confirm(MatchCondition condition) {
        TicketBody body = new TicketBody();
        // Only the ticket id is sent; the other fields of the condition are not used.
        body.ticketId = condition.ticketId;
        // onBackpressureLatest keeps the newest pending item instead of dropping it. It sits
        // before subscribeOn here, unlike in the other methods, but that order does not change the
        // thread the call runs on.
        SmallBusApi.getOrderApi().confirm(body)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        res -> {
                            if (res.isSuccess())
                                mView.showConfirmSuccess(res.data);
                            else {
                                mView.showConfirmFailure(res.getMessage());
                            }
                        },
                        throwable -> mView.showConfirmFailure(ExceptionUtil.getMessage(throwable))
                );
    }


}
