/*
 * Loads and changes data for one city-bus ticket through SmallBusApi and hands every result to
 * mView. Most methods are one-shot requests that run on the io scheduler and deliver on the main
 * thread or on a scheduler built from mHandler. queryBusPosition and queryTicketForTripInfo
 * instead start repeating polls. Each poll's Disposable is kept in a field, so a repeat call
 * replaces the running poll and destroy() stops both. Every chain is bound to the provider's
 * ON_DESTROY event. A reply whose isSuccess() is false goes to the matching failure or error
 * callback, as does a thrown error.
 */
package net.welnobex.ydbus.module.citybus.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.citybus.bean.CityBusPositionBean;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;

public class CityBusTicketDetailPresenter extends CityBusTicketDetailContract.ICityBusPresenter {

    /**
     * Handle of the running bus-position poll. It is null until queryBusPosition is first called,
     * and it is replaced on each call.
     */
    private Disposable mBusDisposable;
    /**
     * Handle of the running trip-info poll, managed by queryTicketForTripInfo and destroy() the
     * same way as mBusDisposable.
     */
    private Disposable mTicketDisposable;

    public CityBusTicketDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void addPassengerAppraise(HashMap<String, Object> params) {
        // The request runs on io and its result arrives on the main thread. bindUntilEvent cuts
        // the chain at ON_DESTROY, so no view callback runs after that event.
        SmallBusApi.getUserApi()
                .addCityPassengerAppraise(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // A reply that arrives but reports failure shows the server's message
                        // through showError instead of calling onAddAppraiseSuccess.
                        if (apiResult.isSuccess()) {
                            mView.onAddAppraiseSuccess();
                        } else {
                            mView.showError(apiResult.getMessage());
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
    protected void destroy() {
        // Only the two polls are tracked here; one-shot requests end through their ON_DESTROY
        // binding. The null checks cover a poll that was never started.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
        if (mTicketDisposable != null && !mTicketDisposable.isDisposed()) {
            mTicketDisposable.dispose();
        }
    }

    @Override
    public void doShare(int ticketId) {
        // Unlike addPassengerAppraise, results are observed on a scheduler built from the mHandler
        // given to the constructor, not on the main thread directly.
        SmallBusApi.getEventApi()
                .share(ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShareEvent>>() {
                    @Override
                    public void accept(ApiResult<ShareEvent> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showShareSuccess(result.data);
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
    public void judgeTicketByRefund(int ticketId) {
        // Success and failure both go to the refund callbacks rather than showError.
        SmallBusApi.getOrderApi().refundCityBusTicket(ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onsRefundSuccess();
                        } else {
                            mView.onsRefundFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This passes the throwable's own getMessage(), not ExceptionUtil, so the
                        // text can be null for an exception created without a message.
                        mView.onsRefundFail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void openTicket(int ticketId) {
        // The request body carries only the ticket id.
        TicketBody body = new TicketBody();
        body.ticketId = ticketId;
        SmallBusApi.getOrderApi()
                .checkTicket(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOpenTicketSuccess(result.data);
                        } else {
                            mView.showOpenTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOpenTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryBusPosition(final int ticketId) {
        // Disposing the old poll first keeps at most one bus-position poll per presenter. A second
        // call restarts the timer instead of adding a parallel poll.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
        // interval(0, 3, SECONDS) ticks at once and then every 3 s (0 s, 3 s, 6 s…), and each tick
        // starts a request. flatMap does not wait for earlier requests, so a reply slower than 3 s
        // can overlap the next one and replies may arrive out of order. Everything upstream of
        // observeOn, including the interval, runs on io.
        mBusDisposable = Flowable
                .interval(0L, 3L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<CityBusPositionBean>>>() {
                    @Override
                    public Flowable<ApiResult<CityBusPositionBean>> apply(Long aLong) throws Exception {
                        // A failed request reports to the view and the interval goes on.
                        return SmallBusApi.getBusApi().queryCityBusPosition(ticketId)
                                .onErrorResumeNext((Throwable throwable) -> Flowable.<ApiResult<CityBusPositionBean>>empty()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> mView.onBusPositionFail(throwable.getMessage())));
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CityBusPositionBean>>() {
                    @Override
                    public void accept(ApiResult<CityBusPositionBean> result) throws Exception {
                        // A failed reply is reported, but polling continues at the next tick.
                        if (result.isSuccess()) {
                            mView.onBusPositionSuccess(result.data);
                        } else {
                            mView.onBusPositionFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Reached only when an error escapes the inner onErrorResumeNext, for example
                    // one thrown by the success consumer. The subscription then ends, and no
                    // polling happens until queryBusPosition is called again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBusPositionFail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryComplaint(int ticketId) {
        // This endpoint takes the ticket id as a String. For example, 42 is sent as "42".
        SmallBusApi.getUserApi().queryCityComplaint(String.valueOf(ticketId))
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerComplaint>>() {
                    @Override
                    public void accept(ApiResult<PassengerComplaint> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.onComplaintSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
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
    public void queryPassengerAppraise(int ticketId) {
        // Same pattern as queryComplaint: the id is sent as text and failures go to showError.
        SmallBusApi.getUserApi()
                .queryCityPassengerAppraise(String.valueOf(ticketId))
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerAppraise>>() {
                    @Override
                    public void accept(ApiResult<PassengerAppraise> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onAppraiseSuccess(result.data);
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
    public void queryTicketForTripInfo(final int ticketId, final double lat, final double lng) {
        // Same replacement rule as queryBusPosition, so only one trip-info poll runs at a time.
        if (mTicketDisposable != null && !mTicketDisposable.isDisposed()) {
            mTicketDisposable.dispose();
        }
        // Polls every 5 s, starting immediately. lat and lng are captured when the method is
        // called, so every tick sends the same coordinates. Sending a new location means calling
        // this method again, which also restarts the timer.
        mTicketDisposable = Flowable
                .interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<CityBusTicketBean>>>() {
                    @Override
                    public Flowable<ApiResult<CityBusTicketBean>> apply(Long aLong) throws Exception {
                        // Same as in queryBusPosition: a failed request does not end the interval.
                        return SmallBusApi.getOrderApi().queryTicketForTripInfo(ticketId, lat, lng)
                                .onErrorResumeNext((Throwable throwable) -> Flowable.<ApiResult<CityBusTicketBean>>empty()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> mView.onTicketForTripInfoFail(throwable.getMessage())));
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CityBusTicketBean>>() {
                    @Override
                    public void accept(ApiResult<CityBusTicketBean> result) throws Exception {
                        // A failed reply is reported and the 5 s polling keeps going.
                        if (result.isSuccess()) {
                            mView.onTicketForTripInfoSuccess(result.data);
                        } else {
                            mView.onTicketForTripInfoFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As in queryBusPosition, an error reaching here ends the poll until the
                        // method is called again.
                        mView.onTicketForTripInfoFail(throwable.getMessage());
                    }
                });
    }
}
