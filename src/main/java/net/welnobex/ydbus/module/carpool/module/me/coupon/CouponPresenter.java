/*
 * Loads coupon lists from the small-bus user API and turns each response into view callbacks.
 * There are three kinds of request: the user's own coupons, the coupons usable in a city, and the
 * coupons usable for a specific order. Each runs on the io scheduler and delivers on the paused
 * handler. It ends at ON_DESTROY. Each splits the response map into the "validCoupons" and
 * "inValidCoupons" lists, or reports the message or exception text through showError. A separate
 * once-per-second timer is held in mCountDownDisposable so that it can be restarted or stopped.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class CouponPresenter extends CouponContract.ICouponPresenter {
    /**
     * Holds the running timer so that countDown can replace it and destroy can stop it.
     */
    private Disposable mCountDownDisposable;

    public CouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void citylistUsableCoupons(CouponCondition condition) {
        // bizType is sent as a string here, while listUsableCoupons sends it as an int.
        SmallBusApi.getUserApi().citylistUsableCoupon(condition.ticketPrice, condition.passengerNum,
                condition.bizType + "",
                condition.cityId,
                condition.orderType,
                condition.mLatLng.latitude, condition.mLatLng.longitude)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleCoupon>>> mapApiResult) throws Exception {
                        if (mapApiResult.isSuccess()) {
                            // Both lists are read by key, and a key missing from the map yields
                            // null, which is passed on to the view as is.
                            List<ShuttleCoupon> inValidCoupons = mapApiResult.data.get("inValidCoupons");
                            List<ShuttleCoupon> validCoupons = mapApiResult.data.get("validCoupons");
                            mView.showCouponSuccess(validCoupons,inValidCoupons);
                        } else {
                            mView.showError(mapApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       // Network and parsing failures are turned into a message and shown like a
                       // server-side failure.
                       mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void countDown() {
        // Disposes any earlier timer first, so repeated calls never leave two timers ticking.
        disposableCountDown();
        // The initial delay is zero, so the view gets tick 0 at once, then 1, 2, 3 and so on at
        // one-second intervals.
        mCountDownDisposable =  Flowable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the timer are ignored on purpose here; the timer simply stops.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void destroy() {
       // Also stops the timer when the presenter is destroyed, alongside the ON_DESTROY binding.
       disposableCountDown();
    }

    public void disposableCountDown(){
        // The null check covers calls made before countDown has ever run.
        if(mCountDownDisposable != null && !mCountDownDisposable.isDisposed()){
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void listUsableCoupons(CouponCondition condition) {
        // The V2 endpoint also takes the start station id, which only this request sends.
        SmallBusApi.getUserApi().listUsableCouponV2(condition.ticketPrice, condition.passengerNum,
                condition.bizType,
                condition.cityId,
                condition.orderType,
                condition.mLatLng.latitude, condition.mLatLng.longitude,
                condition.getStartStationId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleCoupon>>> mapApiResult) throws Exception {
                        if (mapApiResult.isSuccess()) {
                            List<ShuttleCoupon> inValidCoupons = mapApiResult.data.get("inValidCoupons");
                            List<ShuttleCoupon> validCoupons = mapApiResult.data.get("validCoupons");
                            mView.showCouponSuccess(validCoupons,inValidCoupons);
                        } else {
                            mView.showError(mapApiResult.getMessage());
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
    public void listUserCoupons(int cityId) {
        // The user's coupon list for the given city; the response is handled the same way as in
        // the other two requests.
        SmallBusApi.getUserApi().listCoupon(3,cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleCoupon>>> listApiResult) throws Exception {
                        if(listApiResult.isSuccess()){
                            List<ShuttleCoupon> inValidCoupons = listApiResult.data.get("inValidCoupons");
                            List<ShuttleCoupon> validCoupons = listApiResult.data.get("validCoupons");
                            mView.showCouponSuccess(validCoupons,inValidCoupons);
                        }else{
                            mView.showError(listApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
