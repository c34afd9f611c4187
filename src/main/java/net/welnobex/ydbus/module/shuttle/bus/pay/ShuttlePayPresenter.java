/*
 * Presenter for the shuttle payment screen: each method builds a request from the buy or pay
 * condition, calls the shuttle order API on the io scheduler and reports the result to the view.
 * Some calls deliver results through a scheduler built from the handler given to the constructor
 * and others through the Android main thread. Every subscription ends on the provider's ON_DESTROY
 * event, so no view callback runs after that. A successful ApiResult goes to a method that shows
 * the data; a non-success status or a thrown error goes to an error method, usually with the
 * server message or ExceptionUtil's text. The only state held here is the payment countdown timer,
 * which countDown starts or restarts and disposableCountDown stops.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.CouponBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleReverseBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttlePayPresenter extends ShuttlePayContract.IShuttlePayPresenter {

    /**
     * Holds the single running countdown subscription; it stays null until the first countDown
     * call.
     */
    private Disposable mCountDownDisposable;

    /**
     * The handler is passed up to the base class, and several calls below turn it into their
     * delivery scheduler.
     */
    public ShuttlePayPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    public void createReverseOrder(ShuttleBuyTicketCondition conditionSingleLine, ShuttleBuyTicketCondition conditionReverseLine) {
        // The outbound leg is copied from conditionSingleLine, so that condition and its onStop
        // and offStop must be non-null.
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.cityId = conditionSingleLine.getCityId();
        body.onStopId = conditionSingleLine.onStop.stopId;
        body.offStopId = conditionSingleLine.offStop.stopId;
        body.lineId = conditionSingleLine.linedId;
        body.passengerNum = conditionSingleLine.passengerNum;
        body.scheduleIdStr = conditionSingleLine.scheduleIdStr;
        body.periodId = conditionSingleLine.getPeriodId();
        body.scheduleTime = conditionSingleLine.scheduleTime;
        body.userCouponId = conditionSingleLine.userCouponId;
        body.comFromGroup = conditionSingleLine.comFromGroup;
        body.passengerIds = conditionSingleLine.passengerIds;
        // With no reverse condition, neither reverse field is set and the order covers one line
        // only.
        if (conditionReverseLine != null) {
            // A period-ticket return fills reversePeriodTicketOrderReq, including passenger count
            // and period id; otherwise reverseOrderReq is filled without either of those. Only one
            // of the two fields is ever set.
            if (conditionReverseLine.isReversePeriodTicket) {
                ShuttleReverseBody shuttlePREQ = new ShuttleReverseBody();
                body.reversePeriodTicketOrderReq = shuttlePREQ;
                shuttlePREQ.passengerNum = conditionReverseLine.passengerNum;
                shuttlePREQ.offStopId = conditionReverseLine.offStop.stopId;
                shuttlePREQ.onStopId = conditionReverseLine.onStop.stopId;
                shuttlePREQ.lineId = conditionReverseLine.linedId;
                shuttlePREQ.scheduleTime = conditionReverseLine.scheduleTime;
                shuttlePREQ.scheduleIdStr = conditionReverseLine.scheduleIdStr;
                shuttlePREQ.setPeriodId(conditionReverseLine.getPeriodId());
            } else {
                ShuttleReverseBody shuttleROREQ = new ShuttleReverseBody();
                body.reverseOrderReq = shuttleROREQ;
                shuttleROREQ.lineId = conditionReverseLine.linedId;
                shuttleROREQ.onStopId = conditionReverseLine.onStop.stopId;
                shuttleROREQ.offStopId = conditionReverseLine.offStop.stopId;
                shuttleROREQ.scheduleIdStr = conditionReverseLine.scheduleIdStr;
                shuttleROREQ.scheduleTime = conditionReverseLine.scheduleTime;
            }
        }
        // Runs on io, drops surplus emissions, and delivers results on the handler's scheduler,
        // not on the main thread directly.
        ShuttleApi.getOrderApi()
                .createReverseMultiLineOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> shuttleOrderApiResult) throws Exception {
                        // A success passes the created order to the view; any other status shows
                        // the server's message.
                        if (shuttleOrderApiResult.isSuccess()) {
                            mView.showSubmitOrderSuccess(shuttleOrderApiResult.data);
                        } else {
                            mView.showError(shuttleOrderApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures reach the view as text produced by
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryAppCouponList(final String lineId) {
        ShuttleApi.getOrderApi()
                .liteAppCouponList(lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<Map<String, List<ShuttleCoupon>>> response) throws Exception {
                        if (response.isSuccess()) {
                            // The coupon map uses the keys "availableList" and "unavailableList".
                            // If a key is missing, Map.get returns null and that null is passed on
                            // to the view as it is.
                            List<ShuttleCoupon> availableCoupons = response.data.get("availableList");
                            List<ShuttleCoupon> unavailableCoupons = response.data.get("unavailableList");
                            mView.onUserCouponsGotSuccess(availableCoupons, unavailableCoupons);
                        } else if (response.status == 404){
                            mView.onUserCouponsGotSuccess(new ArrayList<ShuttleCoupon>(0), new ArrayList<ShuttleCoupon>(0));
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    @Override
    public void untieCoupon(ShuttlePayCondition condition) {
        // Detaching the coupon needs only the order id; the refreshed order comes back through
        // showOrderSuccess.
        ShuttleOrderBody body = new ShuttleOrderBody();
        body.orderId = condition.orderId;
        ShuttleApi.getOrderApi()
                .untieCoupon(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showOrderSuccess(apiResult.data);
                        } else if (apiResult.status == 40001) {
                            mView.showError(null);
                        } else {
                            mView.showError(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void useCoupon(ShuttlePayCondition condition) {
        // Sends the order id together with the coupon chosen in the condition; on success the
        // updated order replaces the shown one, as it does for untieCoupon.
        CouponBody body = new CouponBody();
        body.orderId = condition.orderId;
        body.useCouponId = condition.userCouponId;
        ShuttleApi.getOrderApi()
                .useMultiLineCoupon(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showOrderSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelOrder(ShuttlePayCondition condition) {
        ShuttleOrderBody body = new ShuttleOrderBody();
        body.orderId = condition.orderId;
        ShuttleApi.getOrderApi()
                .cancelOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the view gets a fixed Chinese message saying the order
                            // was cancelled. Both failure paths go to showActionFailed rather than
                            // showError.
                            mView.showActionSuccess("订单已取消");
                        } else {
                            mView.showActionFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void pay(ShuttlePayCondition condition) {
        // The request carries the order, the payment type and the optional coupon; the STPayment
        // returned is handed to showPayment on the main thread.
        ShuttlePayBody body = new ShuttlePayBody();
        body.orderId = condition.orderId;
        body.paymentType = condition.paymentType;
        body.userCouponId = condition.userCouponId;

        ShuttleApi.getOrderApi()
                .pay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<STPayment>>() {
                    @Override
                    public void accept(ApiResult<STPayment> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showPayment(apiResult.data);
                        } else {
                            mView.showError(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void confirmPay(ShuttlePayCondition condition) {
        // Only the order id is sent; the confirmed order is passed to showConfirmSuccess.
        ShuttleApi.getOrderApi()
                .confirm(condition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showConfirmSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void queryOrder(ShuttlePayCondition condition) {
        // Passes the order id, the second-payment flag and the center trip id; failures use
        // showOrderFailed so the view can handle a failed load apart from other errors.
        ShuttleApi.getOrderApi()
                .queryOrder(condition.orderId, condition.isOrderSecondPay, condition.centerTripId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOrderSuccess(result.data);
                        } else {
                            mView.showOrderFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOrderFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void countDown(final ShuttlePayCondition condition) {
        // Disposing any earlier timer first means repeated calls never leave two timers ticking.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        // The first tick fires at once, then one per second; the tick value is ignored because the
        // remaining time is worked out from the clock on each tick.
        mCountDownDisposable = Flowable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // createTime must be epoch milliseconds, the same clock as
                        // currentTimeMillis. For example, 125,000 ms after creation useTime is 125
                        // and the view shows 900 - 125 = 775 seconds.
                        int useTime = (int) ((System.currentTimeMillis() - condition.createTime) / 1000);
                        // The timer does not stop at zero; after 900 seconds the shown value goes
                        // negative until the timer is disposed or ON_DESTROY arrives.
                        mView.showCountDown(900 - useTime);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Uses the throwable's raw message rather than ExceptionUtil's text.
                        mView.showCountFailed(throwable.getMessage());
                    }
                });
    }

    @Override
    public void disposableCountDown(ShuttlePayCondition condition) {
        // The condition is not used here. The field keeps the disposed subscription, and disposing
        // it again later is harmless.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void listUsableCoupon(final ShuttlePayCondition condition) {
        // Sends both line and order ids. The response map uses the keys "validCoupons" and
        // "inValidCoupons" and feeds the same view callback as queryAppCouponList, but with no
        // special case for a 404 status.
        ShuttleApi.getOrderApi()
                .usableCoupon(condition.lineId, condition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<Map<String, List<ShuttleCoupon>>> response) throws Exception {
                        if (response.isSuccess()) {
                            List<ShuttleCoupon> validCoupons = response.data.get("validCoupons");
                            List<ShuttleCoupon> invalidCoupons = response.data.get("inValidCoupons");
                            mView.onUserCouponsGotSuccess(validCoupons, invalidCoupons);
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    @Override
    protected void destroy() {

    }
}
