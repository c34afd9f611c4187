/*
 * Runs two network requests for the shop screens and reports their outcomes to the view. Each call
 * builds a reactive stream from ShuttleApi and performs the request on the IO scheduler. Delivery
 * then moves to the scheduler made from mHandler, and the stream ends when the lifecycle provider
 * emits ON_DESTROY. A result whose isSuccess() is true goes to the view's success callback. A
 * failed result or a thrown error goes to onError.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * The Disposable returned by subscribe is ignored; each stream is ended by its lifecycle binding
 * instead.
 */
@SuppressLint("CheckResult")
public class ShopLineSelectPresenter extends ShopLineSelectContract.IPresenter{

    public ShopLineSelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
        super(lifecycleProvider, mHandler);
    }

    /**
     * Left empty because both requests stop themselves at ON_DESTROY, so there is no subscription
     * to release here.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void judegeBreakfast(long id) {
        // Stream order matters: run on io(), keep only the newest item when the consumer lags,
        // then deliver on mHandler's scheduler. compose comes after observeOn, so disposal at
        // ON_DESTROY also cuts off deliveries not yet made to mView.
        ShuttleApi
                .getShopApi()
                .judegeBreakfast(id)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if(result.isSuccess()){
                            // result.data is cast to Boolean, so the endpoint's payload must be a
                            // Boolean or null. The server message is passed along on both
                            // branches.
                            mView.onSuccess((Boolean) result.data, result.msg);
                        }else{
                            mView.onError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Passes the exception's raw message, which is null for exceptions created
                        // without one.
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryLineTicketInfo(String linedId) {
        // Only the line id varies; the other three arguments are fixed at null, null and false.
        // Under backpressure, surplus items are dropped rather than buffered.
        ShuttleApi.getLineApi().queryScheduleV4(linedId,null,null,false)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
            @Override
            public void accept(ApiResult<ShuttleLineDetail> apiResult) throws Exception {
                if(apiResult.isSuccess()){
                    mView.showLineSuccess(apiResult.data);
                }else{
                    mView.onError(apiResult.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onError(ExceptionUtil.getMessage(throwable));
            }
        });
    }
}
