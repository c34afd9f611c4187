/*
 * Carries out the presenter contract by making ShuttleApi calls and turning each ApiResult into
 * one view callback. Every call runs on the IO scheduler and is bound to the lifecycle until
 * ON_DESTROY, so results that arrive after that event are dropped. confirmPay and pay deliver on
 * the Android main thread, and the other three deliver on a scheduler built from mHandler. A
 * failed ApiResult or a thrown error goes to showError, with two exceptions: queryPassenger
 * reports null passengers, and a line query with type 0 uses showLineFailed.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCreateOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePayBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleReverseBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * The Disposables returned by subscribe are discarded; each stream ends through the ON_DESTROY
 * lifecycle binding instead.
 */
@SuppressLint("CheckResult")
public class SchoolBuyTicketPresenter extends SchoolBuyTicketContract.IBuyTicketPresenter {


    public SchoolBuyTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Nothing to release here, because each subscription is already disposed by its ON_DESTROY
     * binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void confirmPay(ShuttlePayCondition condition) {

        // Only orderId is sent; the other fields of condition are not used by this call.
        ShuttleApi.getOrderApi().confirm(condition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        // A successful result hands the confirmed order to the view; otherwise the
                        // server's msg is shown as an error.
                        if (result.isSuccess()) {
                            mView.showConfirmSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the thrown error into the message text shown to the
                        // user.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void createOrder(ShuttleBuyTicketCondition condition, ShuttleBuyTicketCondition reverseCondition) {

        // The body is copied field by field from condition; onStop and offStop are dereferenced
        // directly here, so both must be set, unlike in queryLineTicketInfo.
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
        // The return leg goes into a nested reverse body that carries no cityId, userCouponId or
        // passengerIds; those come only from the outbound condition.
        if (reverseCondition != null) {
            ShuttleReverseBody reverseBody = new ShuttleReverseBody();
            body.reversePeriodTicketOrderReq = reverseBody;
            reverseBody.lineId = reverseCondition.linedId;
            reverseBody.onStopId = reverseCondition.onStop.stopId;
            reverseBody.offStopId = reverseCondition.offStop.stopId;
            reverseBody.scheduleIdStr = reverseCondition.scheduleIdStr;
            reverseBody.scheduleTime = reverseCondition.scheduleTime;
            reverseBody.passengerNum = reverseCondition.passengerNum;
            reverseBody.setPeriodId(reverseCondition.getPeriodId());
        }
        // Unlike confirmPay and pay, results are delivered through the scheduler built from
        // mHandler rather than directly on the main thread.
        ShuttleApi.getOrderApi().createReverseMultiLinepreQuery(body)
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
    public void pay(ShuttlePayCondition condition) {
        // Only the order id, payment type and coupon id are copied into the payment request.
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
                            // The STPayment from the server is passed to the view unchanged.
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
    public void queryLineTicketInfo(final ShuttleBuyTicketCondition condition) {

        // Either stop may be missing; in that case its id is sent as null instead of throwing.
        String onStopId = null;
        if (condition.onStop != null) {
            onStopId = condition.onStop.stopId;
        }
        String offStopId = null;
        if (condition.offStop != null) {
            offStopId = condition.offStop.stopId;
        }

        ShuttleApi.getLineApi().querySchoolScheduleV4(condition.linedId, onStopId, offStopId, true)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleLineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
                        } else {
                            // The condition type decides the failure route. For example, type 0
                            // with a failed result whose msg is "X" calls showLineFailed("X"),
                            // while any other type calls showError("X"); the error consumer below
                            // applies the same split.
                            if (condition.type == 0) {
                                // The two log suffixes tell a server-reported failure apart from a
                                // thrown error.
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
                        if (condition.type == 0) {
                            LogUtils.d("showLineFailed", "-----******22" + ExceptionUtil.getMessage(throwable));
                            mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }

                    }
                });
    }


    @Override
    public void queryPassenger() {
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
                            // A failed result and a thrown error are both reported as a null list
                            // and no error message, so the view has to treat null as no
                            // passengers.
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


}
