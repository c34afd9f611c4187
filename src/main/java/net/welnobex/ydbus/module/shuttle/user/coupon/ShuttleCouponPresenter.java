/*
 * Implements the coupon presenter with RxJava: each request runs on an io thread, its result is
 * delivered on the main thread, and the stream is bound to the ON_DESTROY event of the lifecycle
 * provider so it stops with the screen. Query and exchange replies are unwrapped from the API
 * result and turned into the matching view callback, with either the server message or the
 * exception's message going to showError. The countdown is the only subscription kept in a field,
 * so it can be replaced when restarted and disposed in destroy.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleCouponPresenter extends ShuttleCouponContract.IShuttleCouponPresenter {
    public ShuttleCouponPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Handle to the running countdown; null until countDown first runs.
     */
    private Disposable mCountDownDisposable;

    @Override
    public void countDown() {
        // Cancels any earlier timer first, so repeated calls never leave two tickers feeding the
        // view.
        disposableCountDown();
        // Emits 0, 1, 2 and so on, the first at once and then one per second; keeping only the
        // latest tick avoids a backlog if the main thread falls behind.
        mCountDownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()

                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the ticker without notifying the view.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryCoupons(ShuttleCouponCondition condition) {
        ShuttleApi.getCouponApi().queryCoupons("3,5,17,18,23,792,793")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleCoupon>>> result) throws Exception {
                        // On success the response map is split by its two keys and handed over
                        // valid list first, invalid list second; a key absent from the map yields
                        // a null list for that side.
                        if (result.isSuccess()) {
                            List<ShuttleCoupon> inValidCoupons = result.data.get("inValidCoupons");
                            List<ShuttleCoupon> validCoupons = result.data.get("validCoupons");
                            mView.showCouponSuccess(validCoupons, inValidCoupons);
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
    public void couponsExchange(String code) {
        Map<String, Object> params = new HashMap<>();
        // The redeem code is sent as the single request field.
        params.put("redeemCode", code);
        ShuttleApi.getCouponApi().couponsExchange(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The view is only told of success; it has to query again itself to
                            // see the new coupon.
                            mView.onCouponExchangeSuccess();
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
     * Stops the countdown when the presenter is destroyed.
     */
    @Override
    protected void destroy() {
        disposableCountDown();
    }

    /**
     * Disposes only a live timer; with no timer or an already disposed one it does nothing.
     */
    public void disposableCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed())
            mCountDownDisposable.dispose();
    }
}
