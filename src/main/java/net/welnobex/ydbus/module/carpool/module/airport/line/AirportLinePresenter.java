/*
 * Presenter for the airport line screen. Each public method builds a request body or arguments
 * from the AirportLineCondition passed in, calls the airport or small-bus API, and reports the
 * outcome to mView. Every request is subscribed on the io scheduler and delivered through a
 * scheduler built from mHandler. Each is also bound to end at ON_DESTROY, so a reply arriving
 * after the lifecycle provider is destroyed is not passed to the view. A result whose isSuccess()
 * is false is usually routed to the same failure callback as a thrown error. countDown keeps the
 * only long-lived subscription in mCountDownDisposable, which disposable() cancels.
 */
package net.welnobex.ydbus.module.carpool.module.airport.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLine;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLineOrder;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.CouponResult;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportLineBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportOrderBody;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportPayBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class AirportLinePresenter extends AirportLineContract.IAirportLinePresenter {
    /**
     * Handle of the ticker started by countDown. It is null when no ticker runs, and disposable()
     * sets it back to null after disposing it.
     */
    private Disposable mCountDownDisposable;

    public AirportLinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Applies the chosen user coupon to an existing order for the given passenger count. The
     * ApplyCoupon data goes to showApplyCouponSuccess. A non-success result passes the server
     * message, and an error passes the exception text, both to showApplyCouponFailed.
     */
    @Override
    public void applyCoupon(AirportLineCondition condition) {
        AirportApi.getOrderApi().applyCoupon(condition.orderId, condition.userCouponId, condition.passengerNum)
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

    /**
     * Only the orderId is sent. Success and failure each get their own view callback, with either
     * the server message or the exception text.
     */
    @Override
    public void cancelStaticOrder(AirportLineCondition condition) {
        AirportOrderBody body = new AirportOrderBody();
        body.orderId = condition.orderId;

        AirportApi.getOrderApi().cancelStaticOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCancelOrderSuccess();
                        } else {
                            mView.showCancelOrderFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelOrderFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Confirms payment for orderId and, on success, hands the returned Ticket to the view.
     */
    @Override
    public void confirmPay(AirportLineCondition condition) {
        AirportOrderBody body = new AirportOrderBody();
        body.orderId = condition.orderId;

        AirportApi.getOrderApi().confirmPay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showConfirmSuccess(result.data);
                        } else {
                            // A non-success result shows this fixed text instead of
                            // result.getMessage(). Only thrown errors carry their own message to
                            // showConfirmFailure.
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

    /**
     * Can be called again while a ticker runs; the new ticker replaces the old one.
     */
    @Override
    public void countDown(final AirportLineCondition condition) {
        // Disposing the previous ticker first keeps at most one timer per presenter. Without it,
        // two calls would drive showCountDown from two timers at once.
        this.disposable();
        // Emits once immediately and then every second. The tick value itself is never read.
        mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Shows elapsed whole seconds since condition.startTime, recomputed from
                        // the wall clock on each tick, so a delayed tick does not make the count
                        // drift. For example, a startTime 90,500 ms ago gives 90. A startTime
                        // 1,500 ms in the future gives -1.
                        int second = (int) ((System.currentTimeMillis() - condition.startTime) / 1000);
                        mView.showCountDown(second);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so the timer simply stops with no message to the view.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Copies city, both station ids, the line plan and the lat/lng position into the body. The
     * created AirportLineOrder goes to showAirportOrderSuccess. Both kinds of failure use the
     * general showError.
     */
    @Override
    public void createOrder(AirportLineCondition condition) {
        AirportLineBody body = new AirportLineBody();
        body.cityId = condition.cityId;
        body.startStationId = condition.startStationId;
        body.endStationId = condition.endStationId;
        body.lineplanId = condition.linePlanId;
        body.lat = condition.lat;
        body.lng = condition.lng;

        AirportApi.getOrderApi().createAirportLineOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AirportLineOrder>>() {
                    @Override
                    public void accept(ApiResult<AirportLineOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showAirportOrderSuccess(result.data);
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
    protected void destroy() {

    }

    /**
     * After the first call the field is null, so further calls do nothing until countDown runs
     * again.
     */
    @Override
    public void disposable() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Only a successful result reaches the view, via the valid field of CouponResult. A failed
     * result or a thrown error leaves the view unchanged.
     */
    @Override
    public void listUsableCoupons(AirportLineCondition condition) {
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

    /**
     * Sends orderId, the selected userCouponId and passengerNum to the static pay endpoint. The
     * returned Payment goes to showPaySuccess, and any failure goes to showError.
     */
    @Override
    public void pay(AirportLineCondition condition) {
        AirportPayBody body = new AirportPayBody();
        body.orderId = condition.orderId;
        body.userCouponId = condition.userCouponId;
        body.passengerNum = condition.passengerNum;

        AirportApi.getOrderApi().staticPay(body)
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

    /**
     * Looks up the line by linePlanId alone. The AirportLine goes to showLineDetailSuccess, and
     * any failure goes to showQueryFailed.
     */
    @Override
    public void queryLineDetail(AirportLineCondition condition) {
        AirportApi.getLineApi().queryLineDetail(condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AirportLine>>() {
                    @Override
                    public void accept(ApiResult<AirportLine> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineDetailSuccess(result.data);
                        } else {
                            mView.showQueryFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showQueryFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
