/*
 * Carries out the carpooling screen's requests to the airport and small-bus APIs and passes each
 * outcome to the view. One-shot calls run on an io thread and hand their result back through the
 * paused handler. Each maps a success response, a failure response or a thrown error to a matching
 * show method. Three streams repeat instead: the one-second countdown, the 3-second payment poll
 * and the 3-second carpool-status poll. Each is kept in its own field, so starting it again first
 * disposes the earlier run, and every stream is bound to ON_DESTROY so that none outlives the
 * screen.
 */
package net.welnobex.ydbus.module.carpool.module.airport.carpooling;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLine;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolOrderStatus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.CouponResult;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportOrderBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportPayBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarpoolDemandBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class CarpoolingPresenter extends CarpoolingContract.ICarpoolingPresenter {
    /**
     * Handles for the three repeating streams, kept so that a restart or a stop method can dispose
     * the run in progress.
     */
    private Disposable mCountDownDisposable;
    private Disposable mConfirmDisposable;
    private Disposable mCarpoolDisposable;

    public CarpoolingPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Has nothing to release, because every stream here ends at ON_DESTROY through the lifecycle
     * provider.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void carpooling(CarpoolingCondition condition) {
        // Sends the request body already prepared in the condition; a non-success reply and a
        // thrown error both end in showCarpoolingFailed.
        AirportApi.getCarpoolApi().carpooling(condition.body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> order) throws Exception {
                        if (order.isSuccess()) {
                            mView.showCarpoolingSuccess(order.data);
                        } else {
                            mView.showCarpoolingFailed(order.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCarpoolingFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void listUsableCoupons(CarpoolingCondition condition) {
        // Only a successful reply reaches the view, and only its valid coupon list; failure
        // replies and errors are dropped without notice.
        SmallBusApi.getUserApi().listUsableCoupon(condition.orderId, condition.passengerNum, condition.bizType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CouponResult>>() {
                    @Override
                    public void accept(ApiResult<CouponResult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCouponSuccess(result.data.valid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void pay(CarpoolingCondition condition) {
        // Copies the order id, the chosen coupon and the passenger count into the payment body; a
        // failure surfaces through the view's generic showError.
        AirportPayBody body = new AirportPayBody();
        body.orderId = condition.orderId;
        body.userCouponId = condition.userCouponId;
        body.passengerNum = condition.passengerNum;
        AirportApi.getOrderApi().dynamicPay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Payment>>() {
                    @Override
                    public void accept(ApiResult<Payment> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPaySuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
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
    public void confirmPay(final CarpoolingCondition condition) {
        final AirportOrderBody body = new AirportOrderBody();
        body.orderId = condition.orderId;
        // Stops any earlier confirm poll first, so two polls never run side by side.
        disposableConfirm();
        // 每3秒查询一次支付确认结果
        mConfirmDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Ticket>>>() {
                    @Override
                    public Flowable<ApiResult<Ticket>> apply(Long aLong) throws Exception {
                        // The zero initial delay sends the first request at once. flatMap
                        // subscribes to each tick's request without waiting for the previous one,
                        // so slow replies can overlap and arrive out of order.
                        return AirportApi.getOrderApi().confirmPay(body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        // Polling goes on after any reply, success included, so the view must call
                        // disposableConfirm to stop it. A thrown error ends the stream, so polling
                        // stops after the first network failure.
                        if (result.isSuccess()) {
                            mView.showConfirmSuccess(result.data);
                        } else {
                            // Every non-success reply shows the same fixed payment-cancelled text,
                            // not the server's message.
                            mView.showConfirmFailure("支付取消");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void countDown(final CarpoolingCondition condition) {
        // Cancels a running countdown so that ticks from two timers never reach the view.
        disposable();
        // Tick 0 arrives at once. onBackpressureDrop skips ticks the handler has not yet taken, so
        // the view may miss a value, but later ticks still carry the true elapsed count.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The condition is read on each tick, so changing countDownType switches
                        // which display updates without a restart. Any type other than 1, 2 or 3
                        // produces no output, although the timer keeps running.
                        if (condition.countDownType == 1) {
                            // Example: with remainingWaitingTime 90, the view shows 90 at tick 0
                            // and 30 at tick 60. From tick 91 on the value is held at 0 while the
                            // timer keeps ticking.
                            int interval = (int) (condition.remainingWaitingTime - aLong);
                            if (interval < 0) interval = 0;
                            mView.showPayCountDown(interval);
                        }
                        if (condition.countDownType == 2) {
                            // Example: with waitingTime 10 and maxWaitPayTimeSecond 300, tick 5
                            // shows 15 seconds waited and 295 left.
                            mView.showWaitingCountDown(condition.waitingTime + aLong.intValue(), condition.maxWaitPayTimeSecond - aLong);
                        }
                        if (condition.countDownType == 3) {
                            LogUtils.e(condition.countDownType + "aLong,=" + aLong);
                            // Counts down from a fixed 60 whatever the condition holds, and
                            // reaches 0 at tick 60.
                            int interval = (int) (60 - aLong);
                            if (interval < 0) interval = 0;
                            LogUtils.e(condition.countDownType + "interval,=" + interval);
                            mView.showCancelCountDown(interval);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void disposable() {
        // Nulls the field after disposing it, so a second call does nothing.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    @Override
    public void disposableConfirm() {
        if (mConfirmDisposable != null) {
            mConfirmDisposable.dispose();
            mConfirmDisposable = null;
        }
    }

    @Override
    public void queryCarpoolDemand(final CarpoolingCondition condition) {
        // Disposes any earlier status poll before starting a new one.
        carpoolDisposable();
        // 每3秒查询一次拼车状态
        mCarpoolDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<CarpoolOrderStatus>>>() {
                    @Override
                    public Flowable<ApiResult<CarpoolOrderStatus>> apply(Long aLong) throws Exception {
                        // Reads carpoolDemandId on every tick, so the poll follows an id that
                        // changes while it runs.
                        return AirportApi.getOrderApi().queryCarpoolStatus(condition.carpoolDemandId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrderStatus>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrderStatus> result) throws Exception {
                        // Replies go to the main thread directly, not through the paused handler.
                        // A failure reply shows showCarpoolingFailed and polling continues, while
                        // a thrown error ends the poll.
                        if (result.isSuccess()) {
                            mView.showCarpoolDemand(result.data);
                        } else {
                            mView.showCarpoolingFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCarpoolingFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryLineDetail(CarpoolingCondition condition) {
        AirportApi.getLineApi().queryLineDetail(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AirportLine>>() {
                    @Override
                    public void accept(ApiResult<AirportLine> airportLine) throws Exception {
                        airportLine.isSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void carpoolDisposable() {
        if (mCarpoolDisposable != null) {
            mCarpoolDisposable.dispose();
        }
    }

    @Override
    public void queryProcessingOrUnpaid(CarpoolingCondition condition) {
        // Sends the status, order id and demand id together; a success reply goes to
        // showCarpoolProcessingOrder and anything else to showCarpoolingFailed.
        AirportApi.getOrderApi().queryProcessingOrUnpaidOrder(condition.status, condition.orderId, condition.carpoolDemandId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCarpoolProcessingOrder(result.data);
                        } else {
                            mView.showCarpoolingFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCarpoolingFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancel(CarpoolingCondition condition) {
        // The cancel request carries only the carpool demand id taken from the condition.
        CarpoolDemandBody body = new CarpoolDemandBody();
        body.carpoolDemandId = condition.carpoolDemandId;
        AirportApi.getCarpoolApi().cancel(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCancelSuccess(result.data);
                        } else {
                            mView.showCancelFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void keepOn(CarpoolingCondition condition) {
        CarpoolDemandBody body = new CarpoolDemandBody();
        body.carpoolDemandId = condition.carpoolDemandId;
        // Uses the same body as cancel but posts it to keepOn; failures surface through the
        // generic showError.
        AirportApi.getCarpoolApi().keepOn(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CarpoolOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showKeepOnSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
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
    public void giveUp(CarpoolingCondition condition) {
        CarpoolDemandBody body = new CarpoolDemandBody();
        body.carpoolDemandId = condition.carpoolDemandId;
        // Posts the same cancel request as cancel(). Success is reported through showGiveUpSuccess
        // without the order data, and failures through showError.
        AirportApi.getCarpoolApi().cancel(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showGiveUpSuccess();
                        } else {
                            mView.showError(result.getMessage());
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
    public void applyCoupon(CarpoolingCondition condition) {
        // Sends the order id, coupon id and passenger count as separate arguments; both failure
        // paths end in showApplyCouponFailed.
        AirportApi.getOrderApi().applyDynamicCoupon(condition.orderId, condition.userCouponId, condition.passengerNum)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ApplyCoupon>>() {
                    @Override
                    public void accept(ApiResult<ApplyCoupon> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showApplyCouponSuccess(result.data);
                        } else {
                            mView.showApplyCouponFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showApplyCouponFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
