/*
 * Fetches pages of the user's shop orders and cancels an order through the shop API, reporting
 * each outcome to the view. Both requests run on the IO scheduler, deliver their results through
 * the activity's PausedHandler, and are bound to ON_DESTROY, which ends the stream when the
 * activity is destroyed. An ApiResult whose isSuccess is false and a thrown error both go to the
 * same failure callback, carrying the server message or the exception message.
 * onBackpressureLatest keeps only the newest item if delivery falls behind.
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
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMyOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

/**
 * The Disposable returned by subscribe is not stored; the ON_DESTROY binding ends the streams
 * instead.
 */
@SuppressLint("CheckResult")
public class ShopMyOrdersPresenter extends ShopMyOrdersContract.IPresenter {
    public ShopMyOrdersPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryGoodesList(int pageNo) {

        // The page size of 10 here is the same number the activity compares against to decide
        // whether more pages exist.
        ShuttleApi.getShopApi().getGoodsList(pageNo, 10).subscribeOn(Schedulers.io())
                .onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShopMyOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<ShopMyOrdersResultBean> bean) throws Exception {
                        if (bean.isSuccess()) {
                            mView.onGoodeListSuccess(bean.data);
                        } else {
                            mView.onGoodeFail(bean.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage can be null for an exception without a message; it is passed
                        // on unchanged.
                        mView.onGoodeFail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void cancelOrder(long goodsOrderId) {
        // The cancel body carries only the order id.
        ShopOrderBody body = new ShopOrderBody();
        body.goodsOrderId = goodsOrderId;
        ShuttleApi.getShopApi().cancelOrder(body).subscribeOn(Schedulers.io())
                .onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult o) throws Exception {
                        if (o.isSuccess()) {
                            // Only the message is passed on, and the activity reloads the list
                            // without reading it.
                            mView.onCancelOrderSuccess(o.msg);
                        } else {
                            mView.onError(o.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }
}
