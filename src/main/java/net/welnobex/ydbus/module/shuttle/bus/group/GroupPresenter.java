/*
 * Drives a shuttle group screen by making network calls through ShuttleApi and passing each result
 * back to the view. The calls cover group detail, payment and confirmation, sharing, group rules,
 * the passenger list, quitting, and order creation or pre-query. Every chain subscribes on the io
 * scheduler and is bound to ON_DESTROY, so nothing reaches mView after the owner is destroyed.
 * Most results are delivered on the Android main thread; passenger, order and countdown results go
 * through a PausedHandlerScheduler built from mHandler. The only state this class keeps is the
 * countdown subscription, which countDown replaces and disposableCountDown cancels.
 */
package net.welnobex.ydbus.module.shuttle.bus.group;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.shuttlebus.GroupRule;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleReverseBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * mView, mLifecycleProvider and mHandler are not declared here and come from
 * GroupContract.IGroupPresenter. Each public method follows the same split: a response where
 * isSuccess() is true goes to a success callback with result.data, any other response goes to a
 * failure callback with its message, and a thrown error is turned into text by
 * ExceptionUtil.getMessage.
 */
public class GroupPresenter extends GroupContract.IGroupPresenter {
    /**
     * Holds the ticking interval from countDown so that a later countDown or disposableCountDown
     * can stop it. It is null until countDown first runs and is never cleared after being
     * disposed.
     */
    private Disposable mCountDownDisposable;

    /**
     * The lifecycle provider supplies bindUntilEvent for every request, and the paused handler
     * becomes mHandler, which some chains wrap with PausedHandlerScheduler.
     */
    public GroupPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void query(GroupCondition condition) {
        // Fetches group detail by lineGroupId. Unlike querySchoolGroup, a successful response is
        // forwarded even if its data is null.
        ShuttleApi.getGroupApi().queryGroupDetail(condition.lineGroupId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleGroupInfo>>() {
                    @Override
                    public void accept(ApiResult<ShuttleGroupInfo> result) throws Exception {
                        // A response the server marks as failed and a thrown transport error end
                        // in the same showGroupFailed callback, but they carry different messages.
                        if (result.isSuccess()) {
                            mView.showGroupSuccess(result.data);
                        } else {
                            mView.showGroupFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is reduced to display text so the view only ever handles
                        // strings for failures.
                        mView.showGroupFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void querySchoolGroup(GroupCondition condition) {
        // Same flow as query, but it calls the school group endpoint.
        ShuttleApi.getGroupApi().querySchoolGroupDetail(condition.lineGroupId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleGroupInfo>>() {
                    @Override
                    public void accept(ApiResult<ShuttleGroupInfo> result) throws Exception {
                        // A successful response with no data is treated as a failure and passes
                        // result.msg on, so showGroupSuccess never receives null from here.
                        if (result.isSuccess() && result.data != null) {
                            mView.showGroupSuccess(result.data);
                        } else {
                            mView.showGroupFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showGroupFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void pay(ShuttlePayCondition condition) {
        // Copies the order, payment type and coupon from the condition into the request body;
        // nothing else from the condition is sent.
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
                    public void accept(ApiResult<STPayment> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // The STPayment data goes to the view as returned; this method does
                            // not check or use it.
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
        // Confirmation sends only the orderId. On success the view gets the returned ShuttleOrder
        // through showConfirmSuccess, and any failure goes to the general showError.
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
    public void share(ShuttleShareCondition condition) {
        // Sends five identifiers from the condition. The failure branch reads result.getMessage(),
        // where the other handlers read the msg field.
        ShuttleApi.getLineApi().share(condition.customLineId, condition.lineGroupId, condition.lineId, condition.touristRouteId, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleShare>>() {
                    @Override
                    public void accept(ApiResult<ShuttleShare> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showShareSuccess(result.data);
                        } else {
                            mView.showShareFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showShareFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void countDown(GroupCondition condition) {
        // Cancels any running timer first; without this, repeated calls would leave several
        // intervals feeding showCountDown at the same time.
        disposableCountDown();
        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2, 3 and so on, one per second. The
        // value is the number of seconds since the start, not the time left. For example, five
        // seconds in, the view has received 0 through 5, and turning that into remaining time is
        // up to the view.
        mCountDownDisposable = Flowable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()    //增加了一个缓冲区
                .observeOn(PausedHandlerScheduler.from(mHandler))    //指定 Subscriber 的回调发生在主线程
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the timer with no message to the view. Because an error
                    // consumer is supplied, RxJava does not route the error to its global handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void disposableCountDown() {
        // The null check covers the case where countDown was never called, and the isDisposed
        // check means repeated calls have no further effect.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    /**
     * The countdown is not stopped here; it ends through its ON_DESTROY binding or through
     * disposableCountDown.
     */
    @Override
    protected void destroy() {

    }

    @Override
    @SuppressLint("CheckResult")
    public void getGroupRule(int cityId) {
        // The rule request is keyed only by cityId.
        SelectTableBody body = new SelectTableBody();
        body.cityId = cityId;
        ShuttleApi.getSystemApi().getGroupRule(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<GroupRule>>() {
                    @Override
                    public void accept(ApiResult<GroupRule> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.getGroupRuleSuccess(result.data);
                        } else {
                            mView.getGroupRuleError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getGroupRuleError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryPassenger() {
        // Every outcome ends in showPassengerSuccess. A failed response or a thrown error passes
        // null, so the view has to treat null as "no passenger list" and gets no error text.
        ShuttleApi.getPassengerApi().queryPassengerList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttlePassenger>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttlePassenger>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPassengerSuccess(result.data);
                        } else {
                            mView.showPassengerSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPassengerSuccess(null);
                    }
                });
    }

    @Override
    public void quit(GroupCondition condition) {
        // Quits the group given by lineGroupId. The raw ApiResult is checked only for isSuccess(),
        // and no response data is read.
        ShuttleApi.getGroupApi().quit(condition.lineGroupId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showQuitSuccess();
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
    public void createReverseOrder(ShuttleBuyTicketCondition createOrderPerson, ShuttleBuyTicketCondition reverseCreateOrderPerson) {
        // The order body is filled only from createOrderPerson and sent to createMultiLineOrder.
        // Unlike the pre-query below, it sets neither passengerIds nor reverseOrderReq.
        ShuttleCreateOrderBody shuttleCreateOrderBody = new ShuttleCreateOrderBody();
        shuttleCreateOrderBody.cityId = createOrderPerson.getCityId();
        // onStop and offStop are dereferenced directly, so both must be set on the condition or a
        // NullPointerException is thrown before any request is made.
        shuttleCreateOrderBody.onStopId = createOrderPerson.onStop.stopId;
        shuttleCreateOrderBody.offStopId = createOrderPerson.offStop.stopId;
        // The condition's field is named linedId; it feeds the body's lineId.
        shuttleCreateOrderBody.lineId = createOrderPerson.linedId;
        shuttleCreateOrderBody.passengerNum = createOrderPerson.passengerNum;
        shuttleCreateOrderBody.scheduleIdStr = createOrderPerson.scheduleIdStr;
        shuttleCreateOrderBody.periodId = createOrderPerson.getPeriodId();
        shuttleCreateOrderBody.scheduleTime = createOrderPerson.scheduleTime;
        shuttleCreateOrderBody.userCouponId = createOrderPerson.userCouponId;
        shuttleCreateOrderBody.comFromGroup = createOrderPerson.comFromGroup;
        ShuttleApi.getOrderApi().createMultiLineOrder(shuttleCreateOrderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the created ShuttleOrder goes to showSubmitOrderSuccess;
                            // failures and errors use the general showError.
                            mView.showSubmitOrderSuccess(result.data);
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
    public void createReverseMultiLinePreQuery(ShuttleBuyTicketCondition createOrderPerson, ShuttleBuyTicketCondition reverseOrderPerson) {
        // Builds the same outbound fields as createReverseOrder and adds passengerIds, then
        // optionally attaches a return-trip request.
        ShuttleCreateOrderBody shuttleCreateOrderBody = new ShuttleCreateOrderBody();
        shuttleCreateOrderBody.cityId = createOrderPerson.getCityId();
        shuttleCreateOrderBody.onStopId = createOrderPerson.onStop.stopId;
        shuttleCreateOrderBody.offStopId = createOrderPerson.offStop.stopId;
        shuttleCreateOrderBody.lineId = createOrderPerson.linedId;
        shuttleCreateOrderBody.passengerNum = createOrderPerson.passengerNum;
        shuttleCreateOrderBody.scheduleIdStr = createOrderPerson.scheduleIdStr;
        shuttleCreateOrderBody.periodId = createOrderPerson.getPeriodId();
        shuttleCreateOrderBody.scheduleTime = createOrderPerson.scheduleTime;
        shuttleCreateOrderBody.userCouponId = createOrderPerson.userCouponId;
        shuttleCreateOrderBody.comFromGroup = createOrderPerson.comFromGroup;
        shuttleCreateOrderBody.passengerIds = createOrderPerson.passengerIds;
        // When reverseOrderPerson is null, no reverseOrderReq is attached and the pre-query covers
        // the outbound leg only. When it is present, its onStop and offStop must also be non-null.
        if (reverseOrderPerson != null) {
            ShuttleReverseBody shuttleReverseBody = new ShuttleReverseBody();
            // Attaching the reverse body before filling it is fine, because the order body holds a
            // reference to the same object that the following lines fill in.
            shuttleCreateOrderBody.reverseOrderReq = shuttleReverseBody;
            shuttleReverseBody.lineId = reverseOrderPerson.linedId;
            shuttleReverseBody.onStopId = reverseOrderPerson.onStop.stopId;
            shuttleReverseBody.offStopId = reverseOrderPerson.offStop.stopId;
            shuttleReverseBody.scheduleIdStr = reverseOrderPerson.scheduleIdStr;
            shuttleReverseBody.scheduleTime = reverseOrderPerson.scheduleTime;
            // The return leg sends its own passengerNum and schedule fields; cityId, periodId,
            // coupon and passengerIds come only from the outbound body.
            shuttleReverseBody.passengerNum = reverseOrderPerson.passengerNum;
        }
        // The pre-query result is a ShuttleOrder and goes to showMultiLinePreQuerySuccess; this
        // method does not create an order itself.
        ShuttleApi.getOrderApi().createReverseMultiLinepreQuery(shuttleCreateOrderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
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
