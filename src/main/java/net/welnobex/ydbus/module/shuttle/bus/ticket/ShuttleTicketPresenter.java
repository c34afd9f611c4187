/*
 * Loads tickets, sends a check request and drives a one-second countdown, each as an RxJava stream
 * that subscribes on the io scheduler and stops at ON_DESTROY. Check results and ticks arrive on
 * the main thread, while queryTickets delivers through a scheduler built from mHandler.
 * queryTickets tags each ticket with the type that ShuttleTicketAdapter renders and groups by.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.shuttle.bus.main.group.GroupRouteCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleTicketPresenter extends ShuttleTicketContract.IShuttleTicketPresenter {
    /**
     * The running countdown subscription, kept so a new countdown can cancel the old one; null
     * until countDown first runs.
     */
    private Disposable mCountDownDisposable;

    public ShuttleTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryTickets(ShuttleTicketCondition condition) {
        // Fetches one page of tickets for orderId; onBackpressureDrop discards emissions the
        // consumer cannot keep up with.
        ShuttleApi.getTicketApi().queryTickets(condition.orderId, condition.pageNo, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleTicket>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleTicket>>> data) throws Exception {
                        // On success, tickets from three map keys are tagged 0 for todayTicket, 1
                        // for futurePeriodTickets and 2 for finishedPeriodTickets, then joined in
                        // that order, which keeps each group together under the adapter's headers.
                        if (data.isSuccess()) {
                            List<ShuttleTicket> result = new ArrayList<>();
                            List<ShuttleTicket> now = data.data.get("todayTicket");
                            for (ShuttleTicket t : now) {
                                t.type = 0;
                            }
                            result.addAll(now);

                            List<ShuttleTicket> after = data.data.get("futurePeriodTickets");
                            for (ShuttleTicket t : after) {
                                t.type = 1;
                            }
                            result.addAll(after);

                            List<ShuttleTicket> finish = data.data.get("finishedPeriodTickets");
                            for (ShuttleTicket t : finish) {
                                t.type = 2;
                            }
                            result.addAll(finish);

                            List<ShuttleTicket> validTickets = data.data.get("validPeriodTickets");
                            for (ShuttleTicket t : validTickets) {
                                t.type = 3;
                            }

                            // The finished list goes to the view both inside result and on its
                            // own; runningTicket is passed on as the map holds it.
                            mView.showTicketSuccess(result, finish);
                            mView.showRunningTicket(data.data.get("runningTicket"));
                        } else {
                            // A failed ApiResult reports its msg; transport errors are turned into
                            // a message by ExceptionUtil instead.
                            mView.showError(data.msg);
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
    public void check(ShuttleTicketCondition condition) {
        // Only the ticket id from the condition goes into the request body.
        ShuttleTicketBody body = new ShuttleTicketBody();
        body.ticketId = condition.ticketId;

        ShuttleApi.getTicketApi()
                .check(body)
                .subscribeOn(Schedulers.io()) //在子线程请求
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()) //在主线程更新ui
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicket> data) throws Exception {
                        // Status 10012 reaches showCheckSuccess like a success, which is why the
                        // status is passed along for the view to tell the two apart.
                        if (data.isSuccess() || data.status == 10012) {
                            mView.showCheckSuccess(data.status, data.data);
                        } else {
                            mView.showActionFailed(data.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * Disposes any running countdown first, then Flowable.interval emits 0, 1, 2 and on, one per
     * second starting at once; onBackpressureLatest keeps only the newest tick if the main thread
     * falls behind.
     */
    @Override
    public void countDown(GroupRouteCondition condition){
        disposableCountDown();
        mCountDownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // aLong counts elapsed seconds from 0, not the time remaining.
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Does nothing when no countdown has started or it is already disposed, so it may be called
     * repeatedly.
     */
    public void disposableCountDown(){
        if(mCountDownDisposable != null && !mCountDownDisposable.isDisposed()){
            mCountDownDisposable.dispose();
        }
    }
}
