/*
 * Sends ticket-detail, on-way-plan, refund and thanks-fee requests through CitypoolApi and reports
 * each result to the view. Each network stream subscribes on the io scheduler, delivers on the
 * main thread, and ends at the lifecycle's ON_DESTROY event. queryTicket is the one repeating
 * stream: it polls every ten seconds and keeps its Disposable in mCountDownDisposable, which
 * unsetTime disposes. Because queryTicket calls unsetTime first, at most one poll runs at a time.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.TicketOnWayPlanRes;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.network.citypool.body.AddThankFeeBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class CitypoolWaitPresenter extends CitypoolWaitContract.ICitypoolWaitPresenter {

    public CitypoolWaitPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }


    /**
     * Handle of the current queryTicket poll. It is null until the first poll starts and is kept,
     * already disposed, after unsetTime.
     */
    private Disposable mCountDownDisposable;

    @Override
    public void queryOrders(CitypoolWaitCondition condition) {
        List<CityCarpoolOrder> list = new ArrayList<CityCarpoolOrder>();
        for (int i = 0; i < 10; i++) {
            CityCarpoolOrder order = new CityCarpoolOrder();
            list.add(order);
        }
        mView.showOrders(list);
    }

    @Override
    public void queryTicket(CitypoolWaitCondition condition) {
        // Disposing the previous poll first keeps repeated calls from stacking several ten-second
        // loops that would all update the same view.
        unsetTime();
        // 每10秒轮询一次行程详情
        mCountDownDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<CitypoolTicket>>>() {
                    @Override
                    public Flowable<ApiResult<CitypoolTicket>> apply(Long count) throws Exception {
                        // condition is captured by reference, so each tick reads requestId afresh.
                        // The first tick fires at once because the initial delay is 0; later ticks
                        // fire at 10 s, 20 s, and so on.
                        return CitypoolApi.getTicketApi().detail(condition.requestId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())//将请求结果切换到主线程
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> citypoolTicketApiResult) throws Exception {
                        // A non-success result is shown to the view but leaves the poll running.
                        if (citypoolTicketApiResult.isSuccess()) {
                            mView.showTicketSuccess(citypoolTicketApiResult.data);
                        } else {
                            mView.showTicketFailed(citypoolTicketApiResult.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from any request also terminates the interval stream, so
                        // polling stops here until queryTicket is called again.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 顺路拼车
     */
    @Override
    public void queryTicketOnWayPlan(CitypoolWaitCondition condition) {
        // Sends requestId, page size, page number and the uid taken from the base condition. Only
        // a successful result reaches the view, as data.onWayPlanResList passed to showOrders.
        CitypoolApi.getTicketApi().queryTicketOnWayPlan(condition.requestId, condition.pageSize, condition.pageNo, condition.getUid())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())//将请求结果切换到主线程
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TicketOnWayPlanRes>>() {
                    @Override
                    public void accept(ApiResult<TicketOnWayPlanRes> ticketOnWayPlanResApiResult) throws Exception {
                        if(ticketOnWayPlanResApiResult.isSuccess()){
                            mView.showOrders(ticketOnWayPlanResApiResult.data.onWayPlanResList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void cancelTicket(CitypoolWaitCondition condition) {
        // The refund body carries the requestId and the version string from AndroidUtils.getVersionName.
        TicketBody body = new TicketBody();
        body.requestId = condition.requestId;
        body.version = AndroidUtils.getVersionName(App.Instance());
        CitypoolApi.getOrderApi().refundTicket(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())//将请求结果切换到主线程
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> citypoolTicketApiResult) throws Exception {
                        if (citypoolTicketApiResult.isSuccess()) {
                            mView.cancelTicketSuccess(citypoolTicketApiResult.data);
                        } else {
                            mView.showCancelFailed(citypoolTicketApiResult.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A server-side rejection and a thrown error both end in showCancelFailed,
                        // so the view has a single failure path for cancelling.
                        mView.showCancelFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void addThanksFee(CitypoolWaitCondition condition) {
        AddThankFeeBody body = new AddThankFeeBody();
        body.requestId = condition.requestId;
        // The fee is multiplied by 100 before sending, so a thanksFee of 5 goes out as 500. The
        // int product wraps for values above 21474836.
        body.thanksFee = condition.thanksFee * 100;
        CitypoolApi.getOrderApi().addThanksFee(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())//将请求结果切换到主线程
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallBusRes>>() {
                    @Override
                    public void accept(ApiResult<CallBusRes> callBusResApiResult) throws Exception {
                        if (callBusResApiResult.isSuccess()) {
                            mView.showPaySuccess(callBusResApiResult.data);
                        } else {
                            mView.showPayFailed(callBusResApiResult.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As in cancelTicket, both kinds of failure reach showPayFailed.
                        mView.showPayFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void unsetTime() {
        // The null check covers calls made before any poll has started. isDisposed skips a stream
        // already ended by an error or by the lifecycle.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }
}
