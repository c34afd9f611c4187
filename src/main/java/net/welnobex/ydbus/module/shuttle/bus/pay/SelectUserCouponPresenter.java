/*
 * Fetches a user's coupon lists from three backend endpoints and runs a one-second ticker,
 * delivering every result to mView on the main thread. Each request is issued on the io scheduler,
 * observed on the main thread, and bound to the lifecycle so nothing is delivered after
 * ON_DESTROY. All three map a response the same way: success splits the data map into usable and
 * unusable lists, status 404 becomes two empty lists, and any other status or a thrown error
 * becomes an error message. The ticker keeps one disposable that countDown replaces and destroy
 * cancels.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class SelectUserCouponPresenter extends SelectCouponContract.ISelectCouponPresenter {
    /**
     * Holds the single running ticker; null until countDown is first called.
     */
    private Disposable mCountDownDisposable;

    public SelectUserCouponPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider,
                                     PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    public void countDown() {
        // Cancels any earlier ticker first, so repeated calls never leave two running at once.
        disposableCountDown();
        // The first tick arrives at once with 0, then 1, 2 and so on each second, so showCountDown
        // receives the seconds elapsed since this call; onBackpressureLatest keeps only the newest
        // tick if the main thread lags.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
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
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void destroy() {
        disposableCountDown();
    }

    public void disposableCountDown() {
        // Does nothing when no ticker was started or it was already disposed.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void listCanUseCoupon(SelectCouponCondition mCondition) {


        // Asks for the coupons that fit this line and order; onBackpressureDrop discards emissions
        // the main thread cannot yet take.
        ShuttleApi.getOrderApi().usableCoupon(mCondition.lineId, mCondition.orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<Map<String, List<ShuttleCoupon>>> response) throws Exception {
                        if (response.isSuccess()) {
                            // A key absent from the map yields null, which is passed to the view
                            // as is.
                            List<ShuttleCoupon> availableCoupons = response.data.get("availableList");
                            List<ShuttleCoupon> unavailableCoupons = response.data.get("unavailableList");
                            mView.onUserCouponsGotSuccess(availableCoupons, unavailableCoupons);
                        } else if (response.status == 404) {
                            mView.onUserCouponsGotSuccess(new ArrayList<>(0), new ArrayList<>(0));
                        } else {
                            mView.onUserCouponsGotError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onUserCouponsGotError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void liteAppCouponList(String lineId) {

        // Same flow as listCanUseCoupon, keyed only by line id.
        ShuttleApi.getOrderApi().liteAppCouponList(lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        List<ShuttleCoupon> unavailableCoupons = response.data.get("unavailableList");
                        List<ShuttleCoupon> availableCoupons = response.data.get("availableList");
                        mView.onUserCouponsGotSuccess(availableCoupons, unavailableCoupons);
                    } else if (response.status == 404) {
                        mView.onUserCouponsGotSuccess(new ArrayList<>(0), new ArrayList<>(0));
                    } else {
                        mView.onUserCouponsGotError(response.msg);
                    }
                }, throwable -> {
                    mView.onUserCouponsGotError(ExceptionUtil.getMessage(throwable));
                });

    }

    @Override
    public void queryRentCouponList(SelectCouponCondition mCondition) {

        // Queries the general coupon API with the constant 17, the condition's city id and its
        // order price.
        ShuttleApi.getCouponApi().queryCoupons(17, mCondition.getCityId(), mCondition.orderPrice)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        List<ShuttleCoupon> unavailableCoupons = response.data.get("unavailableList");
                        // This endpoint's usable list is read from the validCoupons key, not
                        // availableList.
                        List<ShuttleCoupon> validCoupons = response.data.get("validCoupons");
                        mView.onUserCouponsGotSuccess(validCoupons, unavailableCoupons);
                    } else if (response.status == 404) {
                        mView.onUserCouponsGotSuccess(new ArrayList<>(0), new ArrayList<>(0));
                    } else {
                        mView.onUserCouponsGotError(response.msg);
                    }
                }, throwable -> {
                    mView.onUserCouponsGotError(ExceptionUtil.getMessage(throwable));
                });
    }
}
