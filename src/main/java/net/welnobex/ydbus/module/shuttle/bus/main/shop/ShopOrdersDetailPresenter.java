/*
 * Loads one shop order's detail per call for the detail screen. The request runs on an io thread.
 * Its result is delivered through a PausedHandlerScheduler built from the base class handler, and
 * the stream ends when the lifecycle reaches ON_DESTROY. A server result that reports failure and
 * an exception both go to onGoodeDetailFail.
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
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

/**
 * The Disposable from subscribe is not kept; the lifecycle binding ends the stream instead.
 */
@SuppressLint("CheckResult")
public class ShopOrdersDetailPresenter extends ShopOrdersDetailContract.IPresenter {
    public ShopOrdersDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release: requests end through their ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryGoodesDetail(long goodsOrderId) {
        // Each call starts a new request, so calling twice gives two separate callbacks.
        ShuttleApi.getShopApi().getGoodsDetail(goodsOrderId)
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<GoodsOrdersDetailResultBean>>() {
                    @Override
                    public void accept(ApiResult<GoodsOrdersDetailResultBean> result) throws Exception {
                        // A failed ApiResult carries its reason in msg, which is passed to the
                        // view unchanged.
                        if (result.isSuccess()) {
                            mView.onGoodeDetailSuccess(result.data);
                        } else {
                            mView.onGoodeDetailFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing errors reuse the fail callback with the exception
                        // message, which may be null.
                        mView.onGoodeDetailFail(throwable.getMessage());
                    }
                });
    }

}
