/*
 * Presenter behind the regular-ticket purchase screen: each public method builds a request from
 * its condition argument, calls one ShuttleApi endpoint on the io scheduler and reports the
 * outcome to mView. Results arrive either on the Android main thread or on a scheduler built from
 * the PausedHandler given to the constructor. Every subscription is bound to ON_DESTROY of
 * mLifecycleProvider, so no view callback runs after the owner is destroyed. Each method separates
 * a response whose isSuccess is false, which usually passes the server's msg on, from a thrown
 * error, which is turned into text by ExceptionUtil.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePassengerNotice;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePeriodLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleReverseBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleBuyRegularTicketPresenter extends ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketPresenter {
    /**
     * The lifecycle provider and handler go to the contract base class; the methods below use them
     * as mLifecycleProvider for binding and mHandler for result delivery.
     */
    public ShuttleBuyRegularTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler){
        super(lifecycleProvider,handler);
    }
    @Override
    public void getPassengerNotice(ShuttleBuyTicketCondition mCondition) {
        ShuttleApi.getSystemApi().queryCityPassengerNotice(mCondition.bizType, mCondition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<ShuttlePassengerNotice>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassengerNotice>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassengerNotice> mapApiResult) throws Exception {
                        if (mapApiResult.isSuccess()) {
                            // On success data is read without a null check, so a successful
                            // response is expected to carry a body.
                            mView.showPassengerNotice(mapApiResult.data.showPassengerNotice);
                        } else {
                            // A non-success response is treated the same as an error: the view
                            // gets 0 rather than a message.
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
    protected void destroy() {

    }
    @Override
    public void queryLineTicketInfo(ShuttleBuyTicketCondition condition) {
        ShuttleApi.getLineApi().queryPeriodPairTicket(condition.linedId, condition.onStop.stopId,
                condition.offStop.stopId, condition.getPeriodId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ShuttlePeriodLineDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePeriodLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePeriodLineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
                        } else {
                            // A rejected query goes to showLineFailed with the server's message,
                            // while a thrown error goes to the general showError path below.
                            mView.showLineFailed(result.msg);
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
    public void pay(ShuttlePayCondition payCondition) {
        ShuttlePayBody body = new ShuttlePayBody();
        body.orderId = payCondition.orderId;
        body.paymentType = payCondition.paymentType;
        body.userCouponId = payCondition.userCouponId;
        ShuttleApi.getOrderApi().pay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<STPayment>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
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
    public void confirmPay(ShuttlePayCondition confirmCondition) {
        ShuttleApi.getOrderApi().confirm(confirmCondition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<ShuttleOrder>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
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
    public void createReverseOrder(ShuttleBuyTicketCondition condition,ShuttleBuyTicketCondition reverseCondition) {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.cityId = condition.getCityId();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        body.periodId = condition.getPeriodId();
        body.scheduleTime = condition.scheduleTime;
        // Unlike the pre-query below, passengerIds is not sent when the order is created.
        body.userCouponId = condition.userCouponId;
        // For a one-way purchase reverseCondition is null, so reversePeriodTicketOrderReq stays
        // unset and only the outbound fields are sent.
        if (reverseCondition != null) {
            // The return leg carries its own stops, line, passenger count and schedule, taken from
            // reverseCondition.
            ShuttleReverseBody reverseBody = new ShuttleReverseBody();
            reverseBody.passengerNum = reverseCondition.passengerNum;
            reverseBody.offStopId = reverseCondition.offStop.stopId;
            reverseBody.onStopId = reverseCondition.onStop.stopId;
            reverseBody.lineId = reverseCondition.linedId;
            reverseBody.scheduleTime = reverseCondition.scheduleTime;
            reverseBody.scheduleIdStr = reverseCondition.scheduleIdStr;
            body.reversePeriodTicketOrderReq = reverseBody;

        }
        ShuttleApi.getOrderApi().createReverseMultiLineOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ShuttleOrder>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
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
    public void queryMatchReverseLineStation(Station mStation) {
        ShuttleApi.getLineApi().queryMatchReverseLineStation(mStation)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ReverseStation>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ReverseStation>>() {
                    @Override
                    public void accept(ApiResult<ReverseStation> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.matchLineSuccess(result.data);
                        } else {
                            mView.matchLineFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.matchLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void createReverseMultiLinePreQuery(ShuttleBuyTicketCondition condition, ShuttleBuyTicketCondition reverseCondition) {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.cityId = condition.getCityId();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        // TextUtils.isEmpty is true for null or "", so in either case passengerIds keeps its
        // default value in the body.
        if (!TextUtils.isEmpty(condition.passengerIds)){
            body.passengerIds = condition.passengerIds;
        }
        body.periodId = condition.getPeriodId();
        body.scheduleTime = condition.scheduleTime;
        body.userCouponId = condition.userCouponId;
        // The return leg is attached only when reverseCondition is non-null, exactly as in
        // createReverseOrder.
        if (reverseCondition != null) {
            ShuttleReverseBody reverseBody = new ShuttleReverseBody();
            reverseBody.passengerNum = reverseCondition.passengerNum;
            reverseBody.offStopId = reverseCondition.offStop.stopId;
            reverseBody.onStopId = reverseCondition.onStop.stopId;
            reverseBody.lineId = reverseCondition.linedId;
            reverseBody.scheduleTime = reverseCondition.scheduleTime;
            reverseBody.scheduleIdStr = reverseCondition.scheduleIdStr;
            body.reversePeriodTicketOrderReq = reverseBody;

        }
        ShuttleApi.getOrderApi().createReverseMultiLinepreQuery(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ShuttleOrder>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            // The pre-query answer arrives as a ShuttleOrder and goes to
                            // showMultiLinePreQuerySuccess.
                            mView.showMultiLinePreQuerySuccess(result.data);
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
