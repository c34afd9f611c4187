/*
 * Sends rent order and rent trip requests through ShuttleApi.getRentApi() and reports each outcome
 * to the view. Every request builds its body from fields of a RentRouteCondition, runs on the io
 * scheduler, delivers on the main thread and is bound to the lifecycle, so it is dropped at
 * ON_DESTROY. A successful ApiResult goes to the matching show…Success method with result.data. A
 * failed result or a thrown error goes to showError, except during trip-detail polling, which
 * reports to showRentTripError. Only the polling keeps state between calls: tripDetailDisposable,
 * which queryRentTripDetail replaces and disposableRentTripDetail clears.
 */
package net.welnobex.ydbus.module.shantou.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentRouteCancelBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentRouteOperationBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripEndBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripEndCheckBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class RentRoutePresenter extends RentRouteContract.IRentRoutePresenter {
    /**
     * Subscription of the running trip-detail poll, or null when none runs; queryRentTripDetail
     * disposes the old one before storing a new one, so at most one poll is active.
     */
    Disposable tripDetailDisposable;

    public RentRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Nothing to release here, because every subscription, including the poll, is already bound to
     * ON_DESTROY through mLifecycleProvider.
     */
    @Override
    protected void destroy() {

    }

    /**
     * Asks the server to cancel the order and passes the returned RentOrderDetail to
     * showCancelOrderSuccess.
     */
    @Override
    public void cancelOrder(RentRouteCondition body) {
        RentRouteCancelBody requestBody = new RentRouteCancelBody();
        // Only centerOrderId is sent, under the name orderId; the other condition fields are
        // ignored by this request.
        requestBody.orderId = body.centerOrderId;
        // The same chain is used by every request here: the call runs on Schedulers.io(), the
        // result is observed on the main thread so the view can be touched, and bindUntilEvent
        // ends the subscription at ON_DESTROY so no callback reaches a destroyed view.
        ShuttleApi.getRentApi().cancelRentOrder(requestBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentOrderDetail>>() {
                    @Override
                    public void accept(ApiResult<RentOrderDetail> result) throws Exception {
                        // A result that arrives but reports no success is shown with the server's
                        // msg, while transport or parsing failures reach the error consumer below
                        // instead.
                        if (result.isSuccess())
                            mView.showCancelOrderSuccess(result.data);
                        else
                            mView.showError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil.getMessage turns the throwable into the text that is
                        // shown.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Stops the trip-detail poll if one runs; a second call in a row finds the field null and does
     * nothing.
     */
    @Override
    public void disposableRentTripDetail() {
        if (tripDetailDisposable != null) {
            tripDetailDisposable.dispose();
            tripDetailDisposable = null;
        }
    }

    /**
     * Starts polling the trip detail for body.ticketId, replacing any poll already running.
     */
    @Override
    public void queryRentTripDetail(RentRouteCondition body) {
        // Without this disposal, each call would add another poll, and their results would reach
        // the view interleaved.
        if (tripDetailDisposable != null) {
            tripDetailDisposable.dispose();
            tripDetailDisposable = null;
        }
        // Poll the trip detail every 3 seconds
        tripDetailDisposable = Flowable.interval(0L, 3L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<RentTripDetail>>>() {
                    @Override
                    public Flowable<ApiResult<RentTripDetail>> apply(Long aLong) throws Exception {
                        // body.ticketId is read again at each tick, so the ticket is whatever that
                        // field holds at the moment of the request.
                        return ShuttleApi.getRentApi().queryRentTripDetail(body.ticketId);
                    }
                }).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentTripDetail>>() {
                    @Override
                    public void accept(ApiResult<RentTripDetail> result) throws Exception {
                        // Each successful tick refreshes the view with the latest RentTripDetail;
                        // an unsuccessful result only reports msg and polling goes on.
                        if (result.isSuccess())
                            mView.showRentTripDetailSuccess(result.data);
                        else
                            mView.showRentTripError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from any request ends the whole interval stream, so polling
                        // stays stopped until queryRentTripDetail is called again.
                        mView.showRentTripError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Requests a refund and passes the returned RentOrderDetail to showRefundOrderSuccess.
     */
    @Override
    public void refundOrder(RentRouteCondition body) {
        RentRouteCancelBody requestBody = new RentRouteCancelBody();
        // Unlike cancelOrder, this body carries parentCenterOrderId and cancelType, not
        // centerOrderId.
        requestBody.parentCenterOrderId = body.parentCenterOrderId;
        requestBody.cancelType = body.cancelType;
        ShuttleApi.getRentApi().queryRefundOrder(requestBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentOrderDetail>>() {
                    @Override
                    public void accept(ApiResult<RentOrderDetail> result) throws Exception {
                        if (result.isSuccess())
                            mView.showRefundOrderSuccess(result.data);
                        else
                            mView.showError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Sends an end-of-trip operation for the ticket; the response data is untyped and passed to
     * showRentEndOperateSuccess as is.
     */
    @Override
    public void rentEndOperate(RentRouteCondition body) {
        RentRouteOperationBody requestBody = new RentRouteOperationBody();
        requestBody.ticketId = body.ticketId;
        // The operation comes from endOperation, whereas rentTripStart fills the same body type
        // from operation.
        requestBody.operation = body.endOperation;
        ShuttleApi.getRentApi().rentEndOperate(requestBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Object>>() {
                    @Override
                    public void accept(ApiResult<Object> result) throws Exception {
                        if (result.isSuccess())
                            mView.showRentEndOperateSuccess(result.data);
                        else
                            mView.showError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Ends the trip with a nearby position plus sleepType and tomorrowStartType, and hands the
     * returned RentTripDetail to showRentTripEndSuccess.
     */
    @Override
    public void rentTripEnd(RentRouteCondition body) {
        RentTripEndBody requestBody = new RentTripEndBody();
        requestBody.ticketId = body.ticketId;
        requestBody.nearbyLat = body.nearbyLat;
        requestBody.nearbyLng = body.nearbyLng;
        requestBody.sleepType = body.sleepType;
        requestBody.tomorrowStartType = body.tomorrowStartType;
        ShuttleApi.getRentApi().rentTripEnd(requestBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentTripDetail>>() {
                    @Override
                    public void accept(ApiResult<RentTripDetail> result) throws Exception {
                        if (result.isSuccess())
                            mView.showRentTripEndSuccess(result.data);
                        else
                            mView.showError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Checks whether the trip may end at endLat and endLng, and passes the returned RentTripDetail
     * to showRentTripEndCheckSuccess.
     */
    @Override
    public void rentTripEndCheck(RentRouteCondition body) {
        RentTripEndCheckBody requestBody = new RentTripEndCheckBody();
        requestBody.ticketId = body.ticketId;
        requestBody.endLat = body.endLat;
        requestBody.endLng = body.endLng;
        ShuttleApi.getRentApi().rentTripEndCheck(requestBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentTripDetail>>() {
                    @Override
                    public void accept(ApiResult<RentTripDetail> result) throws Exception {
                        if (result.isSuccess())
                            mView.showRentTripEndCheckSuccess(result.data);
                        else
                            mView.showError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Starts the trip for the ticket with the given operation, and passes the untyped response
     * data to showRentTripStartSuccess.
     */
    @Override
    public void rentTripStart(RentRouteCondition body) {
        RentRouteOperationBody requestBody = new RentRouteOperationBody();
        requestBody.ticketId = body.ticketId;
        requestBody.operation = body.operation;
        ShuttleApi.getRentApi().rentTripStart(requestBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Object>>() {
                    @Override
                    public void accept(ApiResult<Object> result) throws Exception {
                        if (result.isSuccess())
                            mView.showRentTripStartSuccess(result.data);
                        else
                            mView.showError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
