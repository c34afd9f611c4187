/*
 * Runs the airport ride requests for the route screen and reports each result to the view. Each
 * method builds a request body from the condition, runs it on the io scheduler and returns the
 * result either through the given handler or on the main thread. Every chain is bound to
 * ON_DESTROY, so no callbacks reach mView after the activity is destroyed. Two of the calls poll
 * every 5 seconds. Each poll's Disposable is held in a field, so starting it again cancels the
 * previous one.
 */
package net.welnobex.ydbus.module.carpool.module.airport.route;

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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportOrderBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.BusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class AirportRoutePresenter extends AirportRouteContract.IAirportRoutePresenter {
    /**
     * The running bus-position poll; it is replaced by queryBusLocation and disposed by
     * disposableQueryBusLocation and destroy.
     */
    private Disposable mBusDisposable;
    /**
     * The running ticket poll; only queryTicketById disposes it, and otherwise it ends through its
     * ON_DESTROY binding.
     */
    private Disposable mQueryTicketDisposable;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public AirportRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {
        // Only the bus poll is stopped explicitly here; the ticket poll ends through its lifecycle
        // binding.
        disposableQueryBusLocation();
    }

    @Override
    public void disposableQueryBusLocation() {
        // The null check covers calls made before any poll has started, and an already disposed
        // poll is left alone.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
    }

    @Override
    public void doShare(AirportRouteCondition condition) {
        // Shares by condition.ticketId; an unsuccessful result and a thrown error both end in
        // showError.
        SmallBusApi.getEventApi()
                .share(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShareEvent>>() {
                    @Override
                    public void accept(ApiResult<ShareEvent> result) throws Exception {
                        if(result.isSuccess()){
                            mView.showShareSuccess(result.data);
                        }else{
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
    public void end(AirportRouteCondition condition) {
        // Without a ticket, no request is sent and the view gets showFailed instead.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody ticketBody = new TicketBody();
        // The id comes from condition.ticket, not from condition.ticketId.
        ticketBody.ticketId = condition.ticket.ticketId;

        SmallBusApi.getOrderApi()
                .end(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showEndSuccess();
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an IOException has its message shown; any other error passes null
                        // to showError.
                        if (throwable instanceof IOException){
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }else {
                            mView.showError(null);
                        }
                    }
                });
    }

    @Override
    public void openTicket(AirportRouteCondition condition) {
        // Opens by orderId; both server refusals and thrown errors go to showOpenTicketFailure,
        // not to showError.
        AirportOrderBody airportOrderBody = new AirportOrderBody();
        airportOrderBody.orderId = condition.orderId;
        AirportApi.getOrderApi()
                .open(airportOrderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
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
    public void queryBusLocation(final AirportRouteCondition condition) {
        // This check runs before the dispose below, so a missing ticket also leaves any existing
        // poll running.
        if (condition.ticket == null) {
            return;
        }

        // The previous poll is disposed so that only one bus poll runs at a time.
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }

        // Poll the bus position every 5 seconds
        mBusDisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
                    @Override
                    public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
                        BusApi busApi = SmallBusApi.getBusApi();
                        // The ticket is read on every tick, so a ticket replaced on the condition
                        // is used by the next request; a failure is swapped for an empty Flowable
                        // whose completion shows the message on the main thread.
                        Ticket ticket = condition.ticket;
                        // A failed request reports to the view and the interval goes on.
                        return busApi.queryBusPosition(ticket.linePlanId, ticket.ticketId)
                                .onErrorResumeNext((Throwable throwable) -> Flowable.<ApiResult<Bus>>empty()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> mView.showError(ExceptionUtil.getMessage(throwable))));
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> result) throws Exception {
                        // An unsuccessful result is dropped without telling the view; the next
                        // tick tries again.
                        if (result.isSuccess()) {
                            mView.showBusLocation(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures never reach here because they become empty flows; any
                        // other error ends the poll until queryBusLocation is called again.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void queryTicketById(AirportRouteCondition condition) {
        // Restarting cancels the earlier ticket poll, so repeated calls never stack.
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
        // Poll the ticket state every 5 seconds
        mQueryTicketDisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Ticket>>>() {
                    @Override
                    public Flowable<ApiResult<Ticket>> apply(Long aLong) throws Exception {
                        // orderId is read on each tick: first at 0 s, then every 5 s. A failed
                        // request is skipped, so the next tick asks again.
                        return AirportApi.getOrderApi().query(condition.orderId)
                                .onErrorResumeNext(Flowable.<ApiResult<Ticket>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        // The view receives showTicketSuccess every 5 s for as long as the poll
                        // runs, even when the ticket has not changed.
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // polling errors are ignored
                    }
                });
    }


    @Override
    public void refund(AirportRouteCondition condition) {
        AirportOrderBody airportOrderBody = new AirportOrderBody();
        // Refunds by orderId, the same id that openTicket and queryTicketById use.
        airportOrderBody.orderId = condition.orderId;
        // The result is delivered on the main thread directly, unlike doShare, end, openTicket and
        // queryTicketById, which go through the handler scheduler.
        AirportApi.getOrderApi()
                .refund(airportOrderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()){
                            // On success the view gets a fixed message rather than one from the
                            // server.
                            mView.showRefundSuccess("您已放弃本次行程");
                        }else{
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A NullPointerException passes null to showError; every other error shows
                        // the message that ExceptionUtil derives.
                        if(throwable instanceof NullPointerException){
                            mView.showError(null);
                        }else{
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }
}
