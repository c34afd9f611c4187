/*
 * Implements the bus-rent payment presenter with RxJava. Each request runs its ShuttleApi call on
 * the io scheduler and delivers on the main thread or through the PausedHandler. Each also
 * unsubscribes at ON_DESTROY and turns the result into a view callback. Server failures and thrown
 * errors both reach the view as text, from result.msg or ExceptionUtil.getMessage. One countdown
 * subscription is shared between countDown, which replaces it, and disposableCountDown, which
 * stops it.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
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
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentOrderDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class RentPayPresenter extends RentPayContract.IRentPayPresenter {
    /**
     * The only countdown subscription. countDown replaces it and disposableCountDown disposes it,
     * but the field keeps pointing at the disposed one afterwards.
     */
    private Disposable mCountDownDisposable;

    public RentPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryOrderDetail(RentPayCondition mCondition) {
        // Results are delivered through PausedHandlerScheduler on mHandler, unlike queryPayStatus,
        // which observes on the main thread directly.
        ShuttleApi.getRentApi().queryOrderDetail(mCondition.centerOrderId, mCondition.preOrderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentOrderDetail>>() {
                    @Override
                    public void accept(ApiResult<RentOrderDetail> result) throws Exception {
                        // A result that arrives without error but is not a success still reaches
                        // the view, as result.msg in showError.
                        if (result.isSuccess()) {
                            mView.showOrderDetailSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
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
    public void queryPayStatus(RentPayCondition mCondition) {
        // Only centerOrderId identifies the order in this query; preOrderId is not sent.
        ShuttleApi.getRentApi().queryPayStatus(mCondition.centerOrderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPayStatusSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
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
    public void countDown(RentPayCondition condition) {
        //每隔1秒去更新一次时间
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        // Starting with a delay of 0 makes the first tick fire at once, and later ticks follow
        // every second.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Time left is taken from the wall clock and createTime in milliseconds,
                        // not by counting ticks, so dropped ticks cause no drift. For example,
                        // 90,500 ms after createTime, time is 90 and 7110 is shown. Past 7200
                        // seconds the shown value goes negative.
                        int time = (int) ((System.currentTimeMillis() - condition.createTime) / 1000);
                        mView.showCountDown(7200 - time);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Passes the throwable's own message, which may be null, instead of going
                        // through ExceptionUtil like the other handlers.
                        mView.showCountFailed(throwable.getMessage());
                    }
                });
    }

    @Override
    public void disposableCountDown(RentPayCondition condition) {
        // The field is not cleared. A later dispose on the same subscription, from here or from
        // countDown, has no further effect.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void cancelOrder(RentPayCondition condition) {
        ShuttleOrderBody body = new ShuttleOrderBody();
        // The cancel request carries only the center order id. On success the view gets a fixed
        // cancelled-order text rather than the server's message.
        body.orderId = condition.centerOrderId;

        ShuttleApi.getOrderApi().cancelOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCancelOrderSuccess("订单已取消");
                        } else {
                            mView.showCancelOrderFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelOrderFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    //获取用户可用优惠券
    @Override
    public void queryRentCouponList(RentPayCondition condition) {
        // Sends the fixed first argument 17, the city from BaseCondition.getCityId and the order
        // price.
        ShuttleApi.getRentApi().queryRentCoupon(17, condition.getCityId(), condition.orderPrice)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleCoupon>>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<Map<String, List<ShuttleCoupon>>> response) throws Exception {
                        if (response.isSuccess()) {
                            // If either key is missing from the data map, that list reaches the
                            // view as null.
                            List<ShuttleCoupon> invalidCoupons = response.data.get("inValidCoupons");
                            List<ShuttleCoupon> validCoupons = response.data.get("validCoupons");
                            mView.onUserCouponsGotSuccess(validCoupons, invalidCoupons);
                        } else if (response.status == 404) {//没有优惠券信息
                            mView.onUserCouponsGotSuccess(new ArrayList<ShuttleCoupon>(0), new ArrayList<ShuttleCoupon>(0));
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void createOrder(CreateRentOrderBody condition) {
        ShuttleApi.getRentApi().createOrder(condition)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentOrderDetail>>() {
                    @Override
                    public void accept(ApiResult<RentOrderDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            // Marks the detail as coming from createOrder, because both this path
                            // and queryOrderDetail report through showOrderDetailSuccess.
                            result.data.commitOrder = 1;
                            mView.showOrderDetailSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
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
