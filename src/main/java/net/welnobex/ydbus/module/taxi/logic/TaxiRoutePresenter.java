/*
 * Runs the taxi screen's server requests and hands each outcome to mView. Every request runs on
 * the io scheduler, is delivered on a scheduler built from mHandler, and is bound to the lifecycle
 * provider's ON_DESTROY event. Each response becomes a success callback with its data, or a fail
 * callback with the server message or the message of a thrown error. Call status and nearby taxis
 * are polled every three seconds, and those subscriptions live in fields so that a new start
 * replaces the old loop and the destroy methods can stop it. The other requests fire once.
 */
package net.welnobex.ydbus.module.taxi.logic;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.CallRequest;
import net.welnobex.ydbus.module.taxi.bean.CancelTrip;
import net.welnobex.ydbus.module.taxi.bean.OrderPay;
import net.welnobex.ydbus.module.taxi.bean.OrderPayBean;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.PayStatus;
import net.welnobex.ydbus.module.taxi.bean.PaysStatusQueryBean;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.module.taxi.bean.TripDistance;
import net.welnobex.ydbus.network.taxi.ApiTaxiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Several one-shot requests below discard the Disposable that subscribe returns. They end on their
 * own after one result, or on ON_DESTROY through the lifecycle binding, so this suppresses the
 * lint warning about unused results.
 */
@SuppressLint("CheckResult")
public class TaxiRoutePresenter extends TaxiRouteContract.ITaxiRoutePresenter {

    /**
     * Holds the latest cost query, so destroyCallStatusQueryAndcallCostQuery can cancel it while
     * it is in flight. callCostQuery overwrites it without disposing the previous value.
     */
    private Disposable callCostQueryDisposable;
    /**
     * Holds the active call-status polling loop. callStatusQuery replaces it, and
     * destroyCallStatusQueryAndcallCostQuery stops it.
     */
    private Disposable callStatusQueryDisposable;
    /**
     * Holds the active nearby-taxi polling loop. searchNearTaxi replaces it, and
     * destroyNearstTaxidisposable stops it.
     */
    private Disposable nearstTaxidisposable;

    /**
     * Both arguments go to the base presenter. Every chain below binds to mLifecycleProvider and
     * observes on a scheduler wrapping mHandler.
     */
    public TaxiRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }


    /**
     * Left empty. Subscriptions end through the ON_DESTROY binding on each chain and through the
     * explicit destroy methods.
     */
    @Override
    protected void destroy() {
    }

    /**
     * 叫车费用查询
     *
     * @param ticketPrintId 车票id
     */
    @Override
    public void callCostQuery(int ticketPrintId) {
        // The request runs on io, and onBackpressureLatest keeps only the newest item if delivery
        // lags. Results reach mView on the handler-backed scheduler, and the binding cancels the
        // request when ON_DESTROY fires.
        callCostQueryDisposable = ApiTaxiService.getTaxiApi().callCostQuery(ticketPrintId)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TripDistance>>() {
                    @Override
                    public void accept(ApiResult<TripDistance> tripDistanceApiResult) throws Exception {
                        // A reply with isSuccess false still arrives as a normal item. Its msg is
                        // passed on rather than treated as a stream error.
                        if (tripDistanceApiResult.isSuccess()) {
                            mView.callCostQuerySuccess(tripDistanceApiResult.data);
                        } else {
                            mView.callCostQueryFail(tripDistanceApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors land here and end the stream. ExceptionUtil
                        // turns them into text for the view.
                        mView.callCostQueryFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * 查询叫车状态
     *
     * @param callRequestId 叫车标识
     */
    @Override
    public void callStatusQuery(int callRequestId) {
        // Disposing first keeps a single status loop running. Calling again with another id stops
        // polling the old one.
        if (callStatusQueryDisposable != null && !callStatusQueryDisposable.isDisposed()) {
            callStatusQueryDisposable.dispose();
        }
        // interval(0, 3, SECONDS) ticks at 0 s, 3 s, 6 s and so on, on RxJava's computation
        // scheduler regardless of subscribeOn. Each tick starts a fresh request. flatMap merges
        // the replies, so a slow reply can overlap the next tick and arrive after a newer one.
        callStatusQueryDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<PassengerStatus>>>() {
            @Override
            public Flowable<ApiResult<PassengerStatus>> apply(Long aLong) throws Exception {
                // callRequestId is captured once, and every tick queries that same call.
                return ApiTaxiService.getTaxiApi().callStatusQuery(callRequestId);
            }
        }).subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerStatus>>() {
                    @Override
                    public void accept(ApiResult<PassengerStatus> passengerStatusApiResult) throws Exception {
                        // A reply that is not a success only reports a failure. The interval keeps
                        // ticking, so the view can get repeated fail callbacks every three
                        // seconds.
                        if (passengerStatusApiResult.isSuccess()) {
                            mView.callStatusQuerySuccess(passengerStatusApiResult.data);
                        } else {
                            mView.callStatusQueryFail(passengerStatusApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error terminates the whole merged stream, and the interval
                        // stops with it. Polling resumes only if callStatusQuery is called again.
                        mView.callStatusQueryFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * 结束叫车轮询
     */
    @Override
    public void destroyCallStatusQueryAndcallCostQuery() {
        // Each check skips a null or already disposed subscription, so calling this before any
        // query, or twice, does nothing.
        if (callStatusQueryDisposable != null && !callStatusQueryDisposable.isDisposed()) {
            callStatusQueryDisposable.dispose();
        }
        if (callCostQueryDisposable != null && !callCostQueryDisposable.isDisposed()) {
            callCostQueryDisposable.dispose();
        }
    }

    /**
     * 取消叫车
     *
     * @param callRequestId 叫车标识
     */
    @Override
    public void cancelCall(int callRequestId) {

        // Fires once and keeps no Disposable, so only ON_DESTROY can cancel it. It does not stop
        // the status polling, which callers end through destroyCallStatusQueryAndcallCostQuery.
        ApiTaxiService.getTaxiApi().cancelCall(callRequestId).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // The result type carries no payload that is read here. Success is
                        // reported without data.
                        if (apiResult.isSuccess()) {
                            mView.cancelCallSuccess();
                        } else {
                            mView.cancelCallFail(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.cancelCallFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * startAddress is final because the polling function captures it.
     */
    @Override
    public void searchNearTaxi(final Address startAddress) {
        // Stops any previous nearby-taxi loop, so only one search is polling at a time.
        if (nearstTaxidisposable != null && !nearstTaxidisposable.isDisposed()) {
            nearstTaxidisposable.dispose();
        }
        // Polls every three seconds from time zero, using the same lat and lng captured at call
        // time. A moved start point needs a new call.
        nearstTaxidisposable = Flowable.interval(0, 3, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<List<TaxiBean>>>>() {
            @Override
            public Flowable<ApiResult<List<TaxiBean>>> apply(Long aLong) throws Exception {
                // Unlike the other requests, this uses getBaseApi rather than getTaxiApi.
                return ApiTaxiService.getBaseApi().listNearbyTaxi(startAddress.lat, startAddress.lng);
            }
        }).subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<TaxiBean>>>() {
                    @Override
                    public void accept(ApiResult<List<TaxiBean>> listApiResult) throws Exception {
                        // Each successful tick hands the view the full current list, not a change
                        // set.
                        if (listApiResult.isSuccess()) {
                            mView.searchNearTaxitSuccess(listApiResult.data);
                        } else {
                            mView.searchNearTaxitFail(listApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any thrown error ends this loop in the same way as the call-status loop.
                        mView.searchNearTaxitFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void destroyNearstTaxidisposable() {
        // Does nothing when no search has started or the loop has already ended.
        if (nearstTaxidisposable != null && !nearstTaxidisposable.isDisposed()) {
            nearstTaxidisposable.dispose();
        }
    }


    /**
     * 取消打印车票
     *
     * @param ticketPrintId 车票id
     */

    @Override
    public void cancelTicketPrint(int ticketPrintId) {
        // One-shot request with no stored Disposable. The CancelTrip payload goes to the view
        // unchanged.
        ApiTaxiService.getTaxiApi().cancelTicketPrint(ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelTrip>>() {
                    @Override
                    public void accept(ApiResult<CancelTrip> cancelTripApiResult) throws Exception {
                        if (cancelTripApiResult.isSuccess()) {
                            mView.cancelTicketPrintSuccess(cancelTripApiResult.data);
                        } else {
                            mView.cancelTicketPrintFail(cancelTripApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.cancelTicketPrintFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void continueCall(int callRequestId) {
        // One-shot request with no stored Disposable.
        ApiTaxiService.getTaxiApi().continueCall(callRequestId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallRequest>>() {
                    @Override
                    public void accept(ApiResult<CallRequest> integerApiResult) throws Exception {
                        if (integerApiResult.isSuccess()) {
                            // Only the callRequestId field of the returned CallRequest reaches the
                            // view. An exception thrown inside this consumer is routed by RxJava
                            // to the error consumer below.
                            mView.continueCallSuccess(integerApiResult.data.callRequestId);
                        } else {
                            mView.continueCallFail(integerApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.continueCallFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void orderPay(int paymentType, int taxiOrderId, int userCouponId) {
        // The three ints are packed into the request body in this order: payment type, order id,
        // coupon id.
        OrderPayBean orderPayBean = new OrderPayBean(paymentType, taxiOrderId, userCouponId);
        ApiTaxiService.getTaxiApi().orderPay(orderPayBean)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderPay>>() {
                    @Override
                    public void accept(ApiResult<OrderPay> orderPayApiResult) throws Exception {
                        if (orderPayApiResult.isSuccess()) {
                            mView.orderPaySuccess(orderPayApiResult.data);
                        } else {
                            mView.orderPayFail(orderPayApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.orderPayFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryPayStatus(int taxiOrderId) {
        PaysStatusQueryBean paysStatusQueryBean = new PaysStatusQueryBean(taxiOrderId);
        // A single query, not a loop, so callers wanting repeated checks must call again.
        // onBackpressureLatest sits before subscribeOn here, which does not change one-item
        // delivery.
        ApiTaxiService.getTaxiApi().queryPayStatus(paysStatusQueryBean)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PayStatus>>() {
                    @Override
                    public void accept(ApiResult<PayStatus> payStatusApiResult) throws Exception {
                        if (payStatusApiResult.isSuccess()) {
                            // The PayStatus payload is passed on as is. The view decides what each
                            // status means.
                            mView.queryPayStatusSuccess(payStatusApiResult.data);
                        } else {
                            mView.queryPayStatusFail(payStatusApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.queryPayStatusFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
