/*
 * Runs the shop order screen's work. It makes three one-shot requests (order detail, cancel and
 * payment status) and drives a one-second countdown. Each request runs on an io thread, is
 * delivered through a PausedHandlerScheduler on the base class handler, ends at ON_DESTROY and is
 * routed to a success or failure callback by ApiResult.isSuccess. The countdown ticks on the main
 * thread. It keeps one disposable field, so starting a new countdown replaces the old one, and it
 * stops itself once the remaining time reaches zero.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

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

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.QuryPayOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

@SuppressLint("CheckResult")
public class ShopOrdersPresenter extends ShopOrdersContract.IPresenter {
    /**
     * Current countdown stream only; replaced on each countDown call and disposed when the time
     * left reaches zero.
     */
    private Disposable mCountDownDisposable;

    public ShopOrdersPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here; all streams are bound to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }


    @Override
    public void queryGoodesDetail(long goodsOrderId) {
        // Same request and routing as ShopOrdersDetailPresenter: server failure and exceptions
        // both reach onGoodeDetailFail.
        ShuttleApi.getShopApi().getGoodsDetail(goodsOrderId)
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<GoodsOrdersDetailResultBean>>() {
                    @Override
                    public void accept(ApiResult<GoodsOrdersDetailResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onGoodeDetailSuccess(result.data);
                        } else {
                            mView.onGoodeDetailFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onGoodeDetailFail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void cancelOrder(long mGoodsOrderId) {
        // The close request body carries only the order id.
        ShopOrderBody shopOrderBody = new ShopOrderBody();
        shopOrderBody.goodsOrderId = mGoodsOrderId;
        ShuttleApi.getShopApi().closeTicket(shopOrderBody)
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The server's message is handed to the success callback for display.
                            mView.onCancelOrderSuccess(result.msg);
                        } else {
                            // A server-side refusal and a thrown error below share onError.
                            mView.onError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void countDown(long mPayTime) {
        // Disposing first stops two timers from both driving showCountDown.
        if (null != mCountDownDisposable) {
            mCountDownDisposable.dispose();
        }
        // An initial delay of 0 makes the first tick arrive at once and then one tick each second.
        // Ticks are not counted; each one recomputes from the clock, so ticks dropped under
        // backpressure cause no drift.
        mCountDownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // seconds left of a 15-minute payment window
                        int countDown = 900 - (int) ((System.currentTimeMillis() - mPayTime) / 1000L);
                        // The stream is disposed at zero or below, but the line after still runs,
                        // so the view gets one final value that is zero or negative.
                        if (countDown <= 0) {
                            mCountDownDisposable.dispose();
                        }
                        mView.showCountDown(countDown);
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the timer are ignored, and no further ticks arrive after one.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void quryPayStatusQuery(String orderId) {
        // The order id is a String here, unlike the long goodsOrderId in the other calls.
        ShuttleApi.getShopApi().payStatusQuery(orderId)
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<QuryPayOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<QuryPayOrdersResultBean> result) throws Exception {
                        // Success hands the query payload to the view; failure passes the server's
                        // msg.
                        if (result.isSuccess()) {
                            mView.onPayStatusQuerySuccess(result.data);
                        } else {
                            mView.onPayStatusQueryFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions reach the same fail callback with their message, which may be
                        // null.
                        mView.onPayStatusQueryFail(throwable.getMessage());
                    }
                });
    }


}
