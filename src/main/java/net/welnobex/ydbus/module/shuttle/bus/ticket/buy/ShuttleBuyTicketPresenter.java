/*
 * Drives a shuttle ticket-purchase screen: each public method turns a ShuttleBuyTicketCondition or
 * ShuttlePayCondition into a ShuttleApi request, runs it off the main thread and reports the
 * outcome to mView. Every request has the same shape: build a body, subscribe on the IO scheduler,
 * drop unrequested items, observe either through the PausedHandler or on the Android main thread,
 * and end the stream at ON_DESTROY through mLifecycleProvider. An accepted reply calls a view
 * method specific to that request. A rejected reply or a thrown error mostly goes to showError
 * with the server message or the exception text. The presenter declares no fields of its own;
 * mView, mHandler and mLifecycleProvider are inherited and shared by every call.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttCheckRefundResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePassengerNotice;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleReverseBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * 购票-presenter
 */
@SuppressLint("CheckResult")
public class ShuttleBuyTicketPresenter extends ShuttleBuyTicketContract.IBuyTicketPresenter {

    /**
     * Both arguments go straight to the contract base class. The handler and lifecycle provider
     * given here are the ones every request below observes through and binds to, so they must
     * belong to the screen this presenter serves.
     */
    public ShuttleBuyTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    /**
     * Loads the line detail for the chosen stops. Unlike the other requests, it accepts a missing
     * onStop or offStop and sends a null ID instead of failing. For both a rejected reply and a
     * thrown error, condition.type decides the callback: 0 goes to showLineFailed, any other value
     * goes to the generic showError.
     */
    @Override
    public void queryLineTicketInfo(final ShuttleBuyTicketCondition condition) {
        ShuttleStop onStop = condition.onStop;
        String onStopId = onStop != null ? onStop.stopId : null;
        ShuttleStop offStop = condition.offStop;
        String offStopId = offStop != null ? offStop.stopId : null;
        // Every request uses this chain. The call runs on Schedulers.io(), and onBackpressureDrop
        // discards items the subscriber has not requested. Results are delivered through the
        // PausedHandler from the constructor. bindUntilEvent(ON_DESTROY) ends the stream when the
        // lifecycle reaches ON_DESTROY, so no callback reaches mView after that.
        ShuttleApi.getLineApi()
                .queryScheduleV4(condition.linedId, onStopId, offStopId, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleLineDetail> result) throws Exception {
                        // isSuccess separates an accepted reply, whose data is shown, from a
                        // rejected one, of which only msg is used.
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
                        } else {
                            // condition is captured by reference, so type is read when the reply
                            // arrives, not when the request was sent; a change to the condition in
                            // between changes the branch taken.
                            if (condition.type == 0) {
                                LogUtils.d("showLineFailed", "-----******11");
                                mView.showLineFailed(result.msg);
                            } else {
                                mView.showError(result.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path mirrors the rejected-reply path. ExceptionUtil.getMessage
                        // turns the throwable into text, and condition.type again chooses between
                        // showLineFailed and showError.
                        if (condition.type == 0) {
                            LogUtils.d("showLineFailed", "-----******22" + ExceptionUtil.getMessage(throwable));
                            mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * Same flow as queryLineTicketInfo, but for a period-based schedule, adding the period ID and
     * scheduleTime. Here onStop and offStop are dereferenced directly, so both must be set or a
     * NullPointerException is thrown before any request is made.
     */
    @Override
    public void queryPeriodIdLineTicketInfo(final ShuttleBuyTicketCondition condition) {
        ShuttleApi.getLineApi()
                .queryPeriodScheduleV3(condition.linedId, condition.onStop.stopId, condition.offStop.stopId, condition.getPeriodId(), true, condition.scheduleTime)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleLineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
                        } else {
                            if (condition.type == 0) {
                                LogUtils.d("showLineFailed", "-----******33");
                                mView.showLineFailed(result.msg);
                            } else {
                                mView.showError(result.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (condition.type == 0) {
                            LogUtils.d("showLineFailed", "-----******444");
                            mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * Asks the server to price an order using the same fields as an order plus the chosen
     * userCouponId. When reverseCondition is non-null, a second leg with its own line, stops,
     * schedule IDs and time is attached as reverseOrderReq. That leg's passengerNum is not copied.
     */
    @Override
    public void queryPrice(ShuttleBuyTicketCondition condition, ShuttleBuyTicketCondition reverseCondition) {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.cityId = condition.getCityId();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        body.periodId = condition.getPeriodId();
        body.scheduleTime = condition.scheduleTime;
        body.userCouponId = condition.userCouponId;
        // A null reverseCondition leaves reverseOrderReq unset, so the body describes only the leg
        // in condition.
        if (reverseCondition != null) {
            ShuttleReverseBody reverse = new ShuttleReverseBody();
            body.reverseOrderReq = reverse;
            reverse.lineId = reverseCondition.linedId;
            reverse.onStopId = reverseCondition.onStop.stopId;
            reverse.offStopId = reverseCondition.offStop.stopId;
            reverse.scheduleIdStr = reverseCondition.scheduleIdStr;
            reverse.scheduleTime = reverseCondition.scheduleTime;
        }

        // The priced ShuttleOrder goes to showQueryPriceSuccess. Every rejection and error goes to
        // showError, with no special codes.
        ShuttleApi.getOrderApi().createReverseMultiLineQueryPrice(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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

    /**
     * Creates an order for a single leg. Unlike queryPrice and the reverse variants, it sends
     * neither userCouponId nor a reverse leg. On success it reports through showOrderSuccess, the
     * same callback createReverseOrder uses.
     */
    @Override
    public void createOrder(ShuttleBuyTicketCondition condition) {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.cityId = condition.getCityId();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        body.periodId = condition.getPeriodId();
        body.scheduleTime = condition.scheduleTime;
        ShuttleApi.getOrderApi().createMultiLineOrder(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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

    /**
     * Runs a pre-check on a possibly two-leg order. It is the only builder here that sends
     * passengerIds and a separate passengerNum for the reverse leg, so each leg can carry its own
     * count. Three listed result codes go to showMultiLinePreQueryFailed together with the code;
     * every other rejection goes to showError.
     */
    @Override
    public void createReverseMultiLinePreQuery(ShuttleBuyTicketCondition condition, ShuttleBuyTicketCondition reverseCondition) {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.cityId = condition.getCityId();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        body.periodId = condition.getPeriodId();
        body.scheduleTime = condition.scheduleTime;
        body.userCouponId = condition.userCouponId;
        body.passengerIds = condition.passengerIds;
        if (reverseCondition != null) {
            ShuttleReverseBody reverseReq = new ShuttleReverseBody();
            body.reverseOrderReq = reverseReq;
            reverseReq.lineId = reverseCondition.linedId;
            reverseReq.onStopId = reverseCondition.onStop.stopId;
            reverseReq.offStopId = reverseCondition.offStop.stopId;
            reverseReq.scheduleIdStr = reverseCondition.scheduleIdStr;
            reverseReq.scheduleTime = reverseCondition.scheduleTime;
            // The reverse leg's own passengerNum is set only in this method; queryPrice and
            // createReverseOrder leave it unset.
            reverseReq.passengerNum = reverseCondition.passengerNum;
        }
        ShuttleApi.getOrderApi().createReverseMultiLinepreQuery(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showMultiLinePreQuerySuccess(result.data);
                        } else {
                            // Only codes 10015, 130032 and 130033 are handed to the view with
                            // their number. Any other non-success code falls to showError, so a
                            // new code the view must handle has to be added to this condition as
                            // well.
                            if (result.getCode() == 10015 || result.getCode() == 130032 || result.getCode() == 130033) {
                                mView.showMultiLinePreQueryFailed(result.msg, result.getCode());
                            } else {
                                mView.showError(result.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Places the order and reports it through showOrderSuccess. queryPrice builds the same body
     * field for field, including the optional reverse leg. A field added to one builder is absent
     * from the other unless it is added there too.
     */
    @Override
    public void createReverseOrder(ShuttleBuyTicketCondition condition, ShuttleBuyTicketCondition reverseCondition) {
        ShuttleCreateOrderBody body = new ShuttleCreateOrderBody();
        body.cityId = condition.getCityId();
        body.onStopId = condition.onStop.stopId;
        body.offStopId = condition.offStop.stopId;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.scheduleIdStr = condition.scheduleIdStr;
        body.periodId = condition.getPeriodId();
        body.scheduleTime = condition.scheduleTime;
        body.userCouponId = condition.userCouponId;
        if (reverseCondition != null) {
            ShuttleReverseBody reverseReq = new ShuttleReverseBody();
            body.reverseOrderReq = reverseReq;
            reverseReq.lineId = reverseCondition.linedId;
            reverseReq.onStopId = reverseCondition.onStop.stopId;
            reverseReq.offStopId = reverseCondition.offStop.stopId;
            reverseReq.scheduleIdStr = reverseCondition.scheduleIdStr;
            reverseReq.scheduleTime = reverseCondition.scheduleTime;
        }
        ShuttleApi.getOrderApi().createReverseMultiLineOrder(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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

    /**
     * Sends only scheduleIdStr to queryCreateTime and hands the returned
     * ShuttCheckRefundResultBean to showCreateTime. Rejections and errors both go to showError.
     */
    @Override
    public void queryCreateTime(ShuttleBuyTicketCondition condition) {
        ShuttleApi.getOrderApi().queryCreateTime(condition.scheduleIdStr)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttCheckRefundResultBean>>() {
                    @Override
                    public void accept(ApiResult<ShuttCheckRefundResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCreateTime(result.data);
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

    /**
     * Requests a payment for condition.orderId with the chosen paymentType and userCouponId, and
     * passes the STPayment to showPayment. From here on, results are observed on the Android main
     * thread rather than through the PausedHandler used by the requests above.
     */
    @Override
    public void pay(ShuttlePayCondition condition) {
        ShuttlePayBody body = new ShuttlePayBody();
        body.orderId = condition.orderId;
        body.paymentType = condition.paymentType;
        body.userCouponId = condition.userCouponId;
        ShuttleApi.getOrderApi().pay(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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

    /**
     * Confirms the order named by condition.orderId, the only field read. The confirmed
     * ShuttleOrder goes to showConfirmSuccess; any rejection or error goes to showError.
     */
    @Override
    public void confirmPay(ShuttlePayCondition condition) {
        ShuttleApi.getOrderApi().confirm(condition.orderId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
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

    /**
     * Loads the coupons for a line. The reply is a map whose two lists are looked up under the
     * keys availableList and unavailableList. A key absent from the map yields null for that list,
     * and that null is passed on to the view as is.
     */
    @Override
    public void queryAppCouponList(String lineId) {
        ShuttleApi.getOrderApi().liteAppCouponList(lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<Map<String, List<ShuttleCoupon>>> response)
                            throws Exception {
                        if (response.isSuccess()) {
                            List<ShuttleCoupon> unavailableList = response.data.get("unavailableList");
                            List<ShuttleCoupon> availableList = response.data.get("availableList");
                            mView.onUserCouponsGotSuccess(availableList, unavailableList);
                        } else {
                            // A rejected reply with status 404 is not shown as an error. The view
                            // gets two empty lists, the same as an accepted reply with no coupons.
                            // Any other status goes to showError.
                            if (response.status == 404) {
                                mView.onUserCouponsGotSuccess(new ArrayList<ShuttleCoupon>(0), new ArrayList<ShuttleCoupon>(0));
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

    /**
     * Reads the notice flag for the condition's bizType and city. A rejected reply and a thrown
     * error both pass 0 to showPassengerNotice, so the view never gets an error from this call and
     * cannot tell a failure from a server value of 0.
     */
    @Override
    public void getPassengerNotice(ShuttleBuyTicketCondition mCondition) {
        ShuttleApi.getSystemApi().queryCityPassengerNotice(mCondition.bizType, mCondition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassengerNotice>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassengerNotice> mapApiResult) throws Exception {
                        if (mapApiResult.isSuccess()) {
                            mView.showPassengerNotice(mapApiResult.data.showPassengerNotice);
                        } else {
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

    /**
     * Subscribes to the schedule in subScheduleId for the chosen stops, sending each stop's ID and
     * seqNo in a plain map. Both stops must be set. A rejected reply and an error both call
     * scheduleUnSubscribeFail, the only failure callback this request uses.
     */
    @Override
    public void subscribeSchedule(ShuttleBuyTicketCondition mCondition) {
        Map<String, Object> body = new HashMap<>();
        body.put("scheduleId", mCondition.subScheduleId); //排班id
        body.put("offStopId", mCondition.offStop.stopId);
        body.put("onStopId", mCondition.onStop.stopId);
        body.put("onStopSeqNo", mCondition.onStop.seqNo);
        body.put("offStopSeqNo", mCondition.offStop.seqNo);
        ShuttleApi.getScheduleApi().subscribeSchedule(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Object>>() {
                    @Override
                    public void accept(ApiResult<Object> objectApiResult) throws Exception {
                        if (objectApiResult.isSuccess()) {
                            mView.scheduleSubscribeSuccess();
                        } else {
                            mView.scheduleUnSubscribeFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.scheduleUnSubscribeFail();
                    }
                });
    }

    /**
     * Cancels the subscription for subScheduleId. Neither the result nor an error reaches the
     * view. The empty error consumer still counts as an error handler, so a failure is swallowed
     * rather than passed to RxJava's global error handler.
     */
    @Override
    public void unSubscribeSchedule(ShuttleBuyTicketCondition mCondition) {
        Map<String, Object> body = new HashMap<>();
        body.put("scheduleId", mCondition.subScheduleId);
        ShuttleApi.getScheduleApi().unSubscribeSchedule(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Object>>() {
                    @Override
                    public void accept(ApiResult<Object> objectApiResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Sends only the line ID to updateSubscribeStatus. As with unSubscribeSchedule, the outcome is
     * dropped on both paths, so callers get no signal of success or failure.
     */
    @Override
    public void updateSubscribeStatus(ShuttleBuyTicketCondition mCondition) {
        Map<String, Object> body = new HashMap<>();
        body.put("lineId", mCondition.linedId); //线路id
        ShuttleApi.getScheduleApi().updateSubscribeStatus(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Object>>() {
                    @Override
                    public void accept(ApiResult<Object> objectApiResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
