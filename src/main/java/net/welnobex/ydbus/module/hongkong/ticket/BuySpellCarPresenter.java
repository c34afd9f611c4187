/*
 * Each call here builds a request from its condition object and runs it through ShuttleApi on the
 * io scheduler, dropping backpressure. It binds the stream to the lifecycle until ON_DESTROY, so
 * no callback reaches the view after that event. Results come back to the inherited mView: success
 * data goes to a method specific to the call, and server errors or thrown exceptions go to an
 * error or fallback method. Order creation, price queries and line detail observe on a scheduler
 * built from the inherited mHandler. Confirm, pay, coupons and passenger notice observe on the
 * Android main thread.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePassengerNotice;
import net.welnobex.ydbus.module.hongkong.bean.TripLineDetail;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleReverseBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class BuySpellCarPresenter extends BuySpellCarTicketContract.IBuySpellCarTicketPresenter {
    public BuySpellCarPresenter(LifecycleProvider provide, PausedHandler handler) {
        super(provide, handler);
    }

    @Override
    public void confirmPay(ShuttlePayCondition condition) {
        // Only the order id is sent; a successful reply carries the confirmed ShuttleOrder, and a
        // failed status shows the server's message.
        ShuttleApi.getOrderApi().confirm(condition.orderId)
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
    public void createReverseOrder(BuyTicketCondition condition, BuyTicketCondition returnCondition) {
        // The outbound leg comes from condition, and only this leg carries userCouponId. onStop
        // and offStop must be non-null or building the body throws before any request is made.
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        body.scheduleTime = condition.scheduleTime;
        body.userCouponId = condition.userCouponId;
        // A null returnCondition makes this a one-way order with no reverseOrderReq. Otherwise the
        // return leg's line, stops, schedule and passenger count are nested in the same body, so
        // both legs are created by one request.
        if (returnCondition != null) {
            ShuttleReverseBody reverseBody = new ShuttleReverseBody();
            body.reverseOrderReq = reverseBody;
            reverseBody.lineId = returnCondition.linedId;
            reverseBody.onStopId = returnCondition.onStop.stopId;
            reverseBody.offStopId = returnCondition.offStop.stopId;
            reverseBody.scheduleIdStr = returnCondition.scheduleIdStr;
            reverseBody.scheduleTime = returnCondition.scheduleTime;
            reverseBody.passengerNum = returnCondition.passengerNum;
        }
        // Same body shape as queryPrice, so a price shown from queryPrice matches the legs
        // submitted here when both get the same conditions.
        ShuttleApi.getTouristRouteApi().createReverseMultiLineOrder(body)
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
    protected void destroy() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void getLineDetail(String linedId, String onStopId, String offStopId) {
        // Line detail failures, whether a failed status or an exception, go to
        // showLineDetailFailed rather than the shared showError.
        ShuttleApi.getTouristRouteApi().getTripLineDetail(linedId, onStopId, offStopId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TripLineDetail>>() {
                    @Override
                    public void accept(ApiResult<TripLineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineDetailSuccess(result.data);
                        } else {
                            mView.showLineDetailFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineDetailFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void getPassengerNotice(BuyTicketCondition condition) {
        // The city comes from condition.getCityId() and the business type from condition.bizType,
        // so the notice setting depends on both.
        ShuttleApi.getSystemApi()
                .queryCityPassengerNotice(condition.bizType, condition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassengerNotice>>() {

                    @Override
                    public void accept(ApiResult<ShuttlePassengerNotice> stringApiResult) throws Exception {
                        if (stringApiResult.isSuccess()) {
                            // Success passes the server's showPassengerNotice flag straight
                            // through.
                            mView.showPassengerNotice(stringApiResult.data.showPassengerNotice);
                        } else {
                            // Any failure, including a thrown exception below, falls back to 0, so
                            // the screen always receives a value and never an error message.
                            mView.showPassengerNotice(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPassengerNotice(0);
                    }
                });
    }

    @Override
    public void pay(ShuttlePayCondition condition) {
        // Payment sends the order id, the chosen payment type and the coupon id from condition.
        // The STPayment returned on success is handed to showPayment.
        ShuttlePayBody body = new ShuttlePayBody();
        body.orderId = condition.orderId;
        body.paymentType = condition.paymentType;
        body.userCouponId = condition.userCouponId;
        ShuttleApi.getOrderApi().pay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<STPayment>>() {
                    @Override
                    public void accept(ApiResult<STPayment> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPayment(result.data);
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
    public void queryAppCouponList(String lineId) {
        ShuttleApi.getOrderApi().liteAppCouponList(lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<Map<String, List<ShuttleCoupon>>> response) throws Exception {
                        if (response.isSuccess()) {
                            // The map is read by two fixed keys; if the server omits a key,
                            // Map.get returns null and that null is passed to the view as is.
                            final List<ShuttleCoupon> availableList =
                                    response.data.get("availableList");
                            final List<ShuttleCoupon> unavailableList =
                                    response.data.get("unavailableList");
                            mView.onUserCouponsGotSuccess(availableList, unavailableList);
                        } else {
                            // A 404 status is treated as "no coupons", giving the view two empty
                            // lists instead of an error; any other failed status shows the server
                            // message.
                            if (response.status == 404) {
                                mView.onUserCouponsGotSuccess(new ArrayList<>(0), new ArrayList<>(0));
                            } else {
                                mView.showError(response.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryPrice(BuyTicketCondition condition, BuyTicketCondition returnCondition) {
        // Builds exactly the same body as createReverseOrder, including the outbound-only
        // userCouponId, so the price reflects the selected coupon.
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        body.scheduleTime = condition.scheduleTime;
        body.userCouponId = condition.userCouponId;
        // A null returnCondition prices only the outbound leg; a non-null one adds the return leg
        // to the same quote.
        if (returnCondition != null) {
            ShuttleReverseBody reverseBody = new ShuttleReverseBody();
            body.reverseOrderReq = reverseBody;
            reverseBody.lineId = returnCondition.linedId;
            reverseBody.onStopId = returnCondition.onStop.stopId;
            reverseBody.offStopId = returnCondition.offStop.stopId;
            reverseBody.scheduleIdStr = returnCondition.scheduleIdStr;
            reverseBody.scheduleTime = returnCondition.scheduleTime;
            reverseBody.passengerNum = returnCondition.passengerNum;
        }
        // The quote comes back as a ShuttleOrder and goes to showQueryPriceSuccess; errors share
        // showError with the other order calls.
        ShuttleApi.getTouristRouteApi().createReverseMultiLineQueryPrice(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showQueryPriceSuccess(result.data);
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
}
