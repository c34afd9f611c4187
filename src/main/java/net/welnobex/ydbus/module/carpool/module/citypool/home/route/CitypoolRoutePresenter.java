/*
 * Presenter for a city-carpool route screen. It sends ticket, refund, cancel-detail, bus-position,
 * service-area, route and share requests through CitypoolApi and passes each outcome to a matching
 * mView callback. Each request runs on the io scheduler and delivers its result either on the
 * Android main thread or on a scheduler built from mHandler. Each chain is bound to the lifecycle
 * provider until ON_DESTROY. Two repeating timers, a 3-second ticket poll and a 1-second counter,
 * are kept in Disposable fields so they can be stopped on request or in destroy(). Every public
 * method reads its ids from a CitypoolRouteCondition supplied by the caller.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolBus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolCancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallbusRouteBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class CitypoolRoutePresenter extends CitypoolRouteContract.ICitypoolRoutePresenter {
    /**
     * Handle of the running ticket poll. It is replaced each time queryTicketByIdPoll starts a new
     * poll, and disposed by disposableQueryTicketByIdPoll and destroy().
     */
    private Disposable mQueryTicketDisposable;
    /**
     * Handle of the one-second counter. While it is live, countDown refuses to start a second
     * counter.
     */
    private Disposable mCountDownDisposable;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Disposable mBusDisposable;
    private Disposable mBusTipsDisposable;

    /**
     * Hands the lifecycle provider and the handler to the base presenter. The methods below later
     * use them as mLifecycleProvider, to bind each chain until ON_DESTROY, and as mHandler, to
     * build the delivery scheduler.
     */
    public CitypoolRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void end(CitypoolRouteCondition condition) {
        // A missing ticket stops the call before any request is made, and the view only gets
        // showFailed.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        // The request id is read from the condition itself, not from condition.ticket, although
        // only the ticket is checked for null above.
        body.requestId = condition.requestId;
        body.version = AndroidUtils.getVersionName(App.Instance());
        // Uses the same refundTicket endpoint as refund(), but here a success only reports that
        // the trip ended, and the response data is ignored.
        CitypoolApi.getOrderApi().refundTicket(body)
                .subscribeOn(Schedulers.io())
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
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
                        // Only IOExceptions are turned into a readable message. Any other error
                        // reaches the view as showError(null), which leaves the wording to the
                        // view.
                        if (throwable instanceof IOException) {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showError(null);
                        }
                    }
                });
    }

    @Override
    public void cancelDetailQuery(CitypoolRouteCondition condition) {
        // Unlike the other methods, this one also accepts a null condition and reports it as
        // failed.
        if (condition == null || condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        // The id comes from the ticket object here, unlike end() and refund(), which read
        // condition.requestId.
        body.requestId = condition.ticket.requestId;
        body.version = AndroidUtils.getVersionName(App.Instance());

        CitypoolApi.getOrderApi().cancelDetail(body)
                .subscribeOn(Schedulers.io())
                .hide()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CitypoolCancelDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolCancelDetail>>() {
                    @Override
                    public void accept(ApiResult<CitypoolCancelDetail> resultApiResult) throws Exception {
                        if (resultApiResult.isSuccess()) {
                            // A successful cancel-detail query reports through showEndSuccess, the
                            // same callback end() uses. The CitypoolCancelDetail payload is not
                            // passed on.
                            mView.showEndSuccess();
                        } else {
                            mView.showCancelQueryError(resultApiResult.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any transport or parsing error is reduced to a generic failure, without
                        // a message.
                        mView.showFailed();
                    }
                });

    }


    @Override
    public void queryTicket(CitypoolRouteCondition condition) {
        // condition.ticket is dereferenced without a null check, so callers must have a ticket set
        // before calling this method.
        CitypoolApi.getTicketApi().detail(condition.ticket.requestId)
                .subscribeOn(Schedulers.io())
                .hide()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CitypoolTicket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both a network error and a server-side failure reach the view through
                        // showTicketFailure. The error message comes from ExceptionUtil.
                        mView.showTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }



    @Override
    public void queryTicketByIdPoll(final CitypoolRouteCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }

        // Stops any earlier poll first, so repeated calls never leave two polls running and the
        // field always refers to the newest one.
        disposableQueryTicketByIdPoll();
        // The first tick fires at once, then every 3 seconds: ticks 0, 1, 2 fall at 0 s, 3 s and 6
        // s, and each tick sends one detail request.
        mQueryTicketDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<CitypoolTicket>>>() {
                    @Override
                    public Flowable<ApiResult<CitypoolTicket>> apply(Long aLong) throws Exception {
                        // Polls by condition.requestId, a field captured from the final parameter,
                        // while the guard above only checks condition.ticket.
                        return CitypoolApi.getTicketApi().detail(condition.requestId);
                    }
                })
                .hide()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<CitypoolTicket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> result) throws Exception {
                        // A failed result does not stop the poll; the next tick asks again.
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the whole Rx stream, so polling stops here until
                        // queryTicketByIdPoll is called again. Unlike a failed result, it is
                        // reported through showTicketError.
                        mView.showTicketError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void disposableQueryTicketByIdPoll() {
        // Does nothing when no poll was ever started or the poll has already been disposed, so it
        // can be called any number of times.
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
    }


    @Override
    protected void destroy() {
        // Stops the ticket poll and the bus-tips handle. The count-down and one-shot requests rely
        // on their ON_DESTROY binding instead.
        disposableQueryTicketByIdPoll();
        clearBusTipsDisposable();
    }

    @Override
    public void countDown(CitypoolRouteCondition condition) {
        // Returns early while a counter is already running. After disposableCountDown, a new call
        // starts counting again from zero.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            return;
        }
        // Emits 0 at once, then 1, 2, 3 … once per second, so the view receives the elapsed
        // seconds rather than a remaining time.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, and they end the counter. The next countDown
                        // call then sees a disposed handle and starts a new one.
                        Log.d("route", "accept: " + throwable.getMessage());
                    }
                });
    }


    @Override
    public void disposableCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void queryBusLocation(CitypoolRouteCondition condition) {
        // With no ticket the method returns silently; unlike the other guards, it does not call
        // showFailed.
        if (condition.ticket == null) {
            return;
        } else {
            // The position is looked up by condition.busNo, not by any ticket id.
            CitypoolApi.getTicketApi().queryBusPosition(condition.busNo)
                    .subscribeOn(Schedulers.io())
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.<ApiResult<CitypoolBus>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<ApiResult<CitypoolBus>>() {
                        @Override
                        public void accept(ApiResult<CitypoolBus> result) throws Exception {
                            if (result.isSuccess()) {
                                mView.showBusLocation(result.data);
                            } else {
                                // A server failure passes meta.desc directly, where the other
                                // methods call getMessage().
                                mView.showBusLocationFailure(result.meta.desc);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.showBusLocationFailure(ExceptionUtil.getMessage(throwable));
                        }
                    });
        }
    }

    @Override
    public void queryServiceArea(CitypoolRouteCondition condition) {
        // condition.city is dereferenced without a check, so a city must be set before this is
        // called.
        CitypoolApi.getHomeApi().queryServiceArea(condition.city.cityId)
                .subscribeOn(Schedulers.io())
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<List<ServiceArea>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> result) throws Exception {
                        // Only a success reaches the view. A failed result, like an error below,
                        // produces no callback at all, so the view keeps whatever areas it already
                        // shows.
                        if (result.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // failures are ignored here
                    }
                });
    }

    @Override
    public void openTicket(CitypoolRouteCondition condition) {
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        // As in end() and refund(), the body uses condition.requestId while the guard checks
        // condition.ticket.
        body.requestId = condition.requestId;
        body.version = AndroidUtils.getVersionName(App.Instance());
        CitypoolApi.getTicketApi().open(body)
                .subscribeOn(Schedulers.io())
                .hide()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CitypoolTicket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the view receives the CitypoolTicket returned by the open
                            // call, so it can refresh the ticket state.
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

    public void disposableQueryBusLocation() {
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
    }

    @Override
    public void querCancelDetail(CitypoolRouteCondition condition) {
        // Queries cancel details through the ticket API by requestId, while cancelDetailQuery uses
        // the order API with a request body. Placing hide() before subscribeOn does not change
        // which thread the request runs on.
        CitypoolApi.getTicketApi().cancelDetail(condition.requestId)
                .hide()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CitypoolCancelDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolCancelDetail>>() {
                    @Override
                    public void accept(ApiResult<CitypoolCancelDetail> smallbusCancelDetailResult) throws Exception {
                        if (smallbusCancelDetailResult.isSuccess()) {
                            // On success the CitypoolCancelDetail data is handed to the view; both
                            // failures and errors go to the general showError.
                            mView.showCancelQuerySuccess(smallbusCancelDetailResult.data);
                        } else {
                            mView.showError(smallbusCancelDetailResult.getMessage());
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
    public void refund(CitypoolRouteCondition condition) {
        // Without a ticket the refund is not sent, and the view gets showFailed.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        body.requestId = condition.requestId;
        body.version = AndroidUtils.getVersionName(App.Instance());
        // The same refundTicket call as end(), but typed as returning a CitypoolTicket. On success
        // the updated ticket is shown instead of an end message.
        CitypoolApi.getOrderApi().refundTicket(body)
                .subscribeOn(Schedulers.io())
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<CitypoolTicket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A NullPointerException is reported with no message. Any other error gets
                        // the text from ExceptionUtil.
                        if (throwable instanceof NullPointerException) {
                            mView.showError(null);
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    @Override
    public void queryBusRouteInfo(CitypoolRouteCondition condition) {
        CitypoolApi.getTicketApi().routeInfos(condition.requestId)
                .hide()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<SmallbusRouteBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallbusRouteBean>>() {
                    @Override
                    public void accept(ApiResult<SmallbusRouteBean> smallbusRouteBeanApiResult) throws Exception {
                        // Success is decided by the presence of a non-empty station list, not by
                        // isSuccess. A successful response with an empty list therefore takes the
                        // error branch.
                        if (smallbusRouteBeanApiResult != null && smallbusRouteBeanApiResult.data != null && smallbusRouteBeanApiResult.data.getStationPassengerInfoList().size() != 0) {
                            List<SmallbusRouteBean.StationPassengerInfoListBean> stationPassengerInfoList = smallbusRouteBeanApiResult.data.getStationPassengerInfoList();
                            // Numbers the stations in list order and marks only the final one. For
                            // three stations the indexes are 0, 1 and 2, and only index 2 gets
                            // lastItem true. The other items are left as they came.
                            for (int i = 0; i < stationPassengerInfoList.size(); i++) {
                                SmallbusRouteBean.StationPassengerInfoListBean infoListBean = stationPassengerInfoList.get(i);
                                infoListBean.setIndex(i);
                                if (i == stationPassengerInfoList.size() - 1) {
                                    infoListBean.setLastItem(true);
                                }
                            }
                            mView.queryBusRouteInfoSuccess(smallbusRouteBeanApiResult.data);
                        } else {
                            // If the response or its meta is null, the view gets no callback in
                            // this branch.
                            if (smallbusRouteBeanApiResult != null && smallbusRouteBeanApiResult.meta != null) {
                                mView.queryBusRouteInfoError(smallbusRouteBeanApiResult.meta.desc);
                            }


                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport error reaches the same error callback as an empty or failed
                        // result.
                        mView.queryBusRouteInfoError(ExceptionUtil.getMessage(throwable));

                    }
                });
    }

    @Override
    public void doShare(CitypoolRouteCondition condition) {
        // Sharing is keyed by condition.ticketId, a different field from the requestId used by the
        // ticket queries.
        CitypoolApi.getTicketApi().share(condition.ticketId)
                .hide()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ShareEvent>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShareEvent>>() {
                    @Override
                    public void accept(ApiResult<ShareEvent> result) throws Exception {
                        if (result.isSuccess()) {
                            // On success the ShareEvent data goes to the view. Server failures and
                            // errors both go to showError.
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
    public void clearBusTipsDisposable() {
        if (mBusTipsDisposable != null && !mBusTipsDisposable.isDisposed()) {
            mBusTipsDisposable.dispose();
        }
    }


}
