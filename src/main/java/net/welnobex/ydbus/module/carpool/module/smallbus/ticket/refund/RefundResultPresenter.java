/*
 * Implements the refund result requests. Each method starts one request from SmallBusApi or
 * ShuttleApi on the io scheduler and moves the result back for the view. It ends the stream when
 * the lifecycle provider reports ON_DESTROY, so no callback reaches mView after the screen is
 * destroyed. A successful result becomes a view callback carrying the data, while failing results
 * and thrown errors become error callbacks. Small-bus calls read the carpool network ApiResult
 * through getMessage, getCode and getErrInfo; shuttle calls read the imported ApiResult and its
 * msg field. Results arrive either on the Android main thread or through the scheduler built from
 * mHandler, depending on the method.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrderSesult;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallTicketResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.RefundResultBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * CheckResult is suppressed because the Disposable returned by each subscribe is not kept;
 * bindUntilEvent ends each stream instead.
 */
@SuppressLint("CheckResult")
public class RefundResultPresenter extends RefundResultContract.IPresenter {
    public RefundResultPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is released here; open requests end through bindUntilEvent(ON_DESTROY).
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void commintFeedBackApi(long orderId, int reasonType, String reason, String refundFlag) {
        // The order id is sent as ticketId and refundFlag travels as remark, so the reason type,
        // free text and flag go to the server in one body.
        RefundResultBody body = new RefundResultBody();
        body.ticketId = orderId;
        body.type = reasonType;
        body.reason = reason;
        body.remark = refundFlag;

        // Delivery goes through the PausedHandlerScheduler built from mHandler rather than
        // straight to the main thread, so results reach the view via that handler.
        SmallBusApi.getOrderApi().refundFeedback(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult result) throws Exception {
                        // A response that arrived but reports failure shows its own message.
                        // Network or parsing errors reach the second consumer instead and are
                        // turned into text by ExceptionUtil.
                        if (result.isSuccess()) {
                            mView.onCommitSuccess();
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
    public void queryServiceArea(int cityId) {
        SmallBusApi.getCommonApi().queryServiceArea(cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<List<ServiceArea>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // The service-area list is passed on as received, whether it is empty
                            // or not.
                            mView.showQueryServiceAreaSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Here the raw exception message is shown instead of ExceptionUtil's text,
                        // and it can be null for exceptions created without one.
                        mView.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryTicket(long orderId) {
        // The ticket version from BaseCondition is sent along with the order id, and results land
        // on the Android main thread rather than through mHandler.
        SmallBusApi.getOrderApi().query(orderId, BaseCondition.getTicketVersion())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showTicketSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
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
    public void checkOperation(double lat, double lng) {
        // Coordinates are passed through unchanged, with latitude first as in the parameter order.
        SmallBusApi.getAddressApi().checkOperation(lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<CheckOperation> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCheckOperationSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void checkSamallBuyAgain(long orderIds) {
        SmallBusApi.getOrderApi().checkOrderAgain(orderIds)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<SmallTicketResult>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<SmallTicketResult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onBuyAgainSmallSucess(result.data);
                        } else {
                            // Only result code 300012 is routed to onBuyAgainSmallFail with
                            // getErrInfo, and any other failure shows getMessage through
                            // showError. For example, a result with code 300012 calls
                            // onBuyAgainSmallFail(errInfo), while a result with code 500 calls
                            // showError(message).
                            if (result.getCode() == 300012){
                                mView.onBuyAgainSmallFail(result.getErrInfo());
                            }else {
                                mView.showError(result.getMessage());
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

    @Override
    public void checkShuttleBuyAgain(long refundFlag) {
        // The long named refundFlag is the argument sent to checkOrderAgain. Unlike the other
        // chains, this one has no onBackpressureDrop and applies the lifecycle binding before
        // observeOn.
        ShuttleApi.getTicketApi()
                .checkOrderAgain(refundFlag)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<ShuttleOrderSesult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrderSesult> apiResult) throws Exception {
                        if (apiResult.isSuccess()){
                            mView.onBuyAgainShuttleSucess(apiResult.data);
                        }else {
                            // Both a failing result and a thrown error go to
                            // onBuyShuttleAgainFail, so the shuttle check has a single failure
                            // path, unlike the small-bus check.
                            mView.onBuyShuttleAgainFail(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBuyShuttleAgainFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelOrder(String orderId) {
        // The order id is a String here, unlike the long ids used by the small-bus calls.
        ShuttleOrderBody shuttleOrderBody = new ShuttleOrderBody();
        shuttleOrderBody.orderId = orderId;
        ShuttleApi.getOrderApi()
                .cancelOrder(shuttleOrderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        // On success the view gets a fixed message through onBuyShuttleAgainFail.
                        // This is the same callback used for failing results and thrown errors
                        // below, so every outcome of the cancel request reaches the view as text
                        // through one method.
                        if (result.isSuccess()){
                            mView.onBuyShuttleAgainFail("订单已取消");
                        }else {
                            mView.onBuyShuttleAgainFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBuyShuttleAgainFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
