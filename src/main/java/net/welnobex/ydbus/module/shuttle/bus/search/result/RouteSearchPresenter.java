/*
 * Presenter behind the route search screen: it runs ShuttleApi calls on the io scheduler and hands
 * each outcome to mView. The four search methods share mBusEtaDisposable, so starting any of them
 * cancels the poll already running and leaves one search polling every 30 seconds. The one-second
 * ticker has its own disposable and runs beside that poll. joinCustomLine and share each send a
 * single request. Every chain is bound to ON_DESTROY, so all of them stop when the lifecycle is
 * destroyed even if nothing disposes them first.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLineResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.CustomLineBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class RouteSearchPresenter extends RouteSearchContract.IRouteSearchPresenter {
    /**
     * Subscription of the current search poll; each of the four search methods disposes it before
     * assigning a new one, so a replaced poll stops before the next starts.
     */
    private Disposable mBusEtaDisposable;
    /**
     * Subscription of the ticker started by countDown; disposableCountDown ends it, otherwise it
     * lasts until ON_DESTROY.
     */
    private Disposable mCountDownDisposable;

    public RouteSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    @Override
    public void countDown(final RouteSearchCondition condition) {
        // Stopping a ticker that is already running keeps two tickers from calling showCountDown
        // on the same view.
        disposableCountDown();
        // interval emits 0 at once and then 1, 2, 3 each second, so after 5 seconds the view has
        // seen 0 through 5; onBackpressureLatest keeps only the newest tick if the main thread
        // falls behind.
        mCountDownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) throws Exception {
                        mView.showCountDown(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void disposableCountDown() {
        // The null check covers a call made before any countDown, and the isDisposed check makes
        // repeated calls do nothing.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void joinCustomLine(RouteSearchCondition condition) {
        // Only customLineId from the condition goes into the request body; the other condition
        // fields play no part in joining.
        CustomLineBody customLineBody = new CustomLineBody();
        customLineBody.customLineId = condition.customLineId;
        // Single request on io with the answer handled on the main thread; unlike the searches it
        // is not repeated.
        ShuttleApi.getLineApi().joinCustomLine(customLineBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // Success passes an empty string, so no server message reaches the
                            // view on this path.
                            mView.showActionSuccess("");
                        } else {
                            // A non-success result forwards the server's code and message for the
                            // view to decide how to react.
                            mView.showActionFailed(result.getCode(), result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error carries no server code, so 0 is sent as the code together
                        // with the message ExceptionUtil derives from the exception.
                        mView.showActionFailed(0, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchRidingLongRoute(final RouteSearchCondition condition) {
        // The old poll must be disposed first; otherwise it would keep calling the view every 30
        // seconds alongside the new one.
        if (mBusEtaDisposable != null) {
            mBusEtaDisposable.dispose();
        }
        // Polls at once and then every 30 seconds; each tick reads the condition's fields afresh,
        // so a changed index or location takes effect on the next request.
        mBusEtaDisposable = Flowable.interval(0L, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<ShuttleSearchLine>>>>() {
                    @Override
                    public Flowable<ApiResult<List<ShuttleSearchLine>>> apply(Long aLong) throws Exception {
                        // showErrorAndGoOn turns a failed request into an empty flow, so the error
                        // is shown but the interval goes on; without it the first network error
                        // would end the poll. A null startLocation or endLocation throws here
                        // instead, which does end the poll and reaches the error consumer.
                        return ShuttleApi.getLineApi().searchLongDistance(condition.getCityId(),
                                condition.startLocation.lat, condition.startLocation.lng, condition.endLocation.lat,
                                condition.endLocation.lng, condition.index, condition.size)
                                .onErrorResumeNext(showErrorAndGoOn());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleSearchLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleSearchLine>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Each line of a long distance result is tagged with lineType 7 before
                            // the view sees it; an empty list skips the loop and is passed on
                            // unchanged.
                            if (!ValidateUtils.isEmptyList(result.data)){
                                for (ShuttleSearchLine ssl:result.data){
                                    ssl.lineType = 7;
                                }
                            }
                            mView.onLongRouteSearchSuccess(result.data);
                        } else {
                            // A non-success answer shows its msg but does not stop polling; the
                            // next tick sends the request again.
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached only for errors outside the request itself, such as an exception
                        // while building it or while handling a result; once here, the poll has
                        // ended.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchRidingRoute(final RouteSearchCondition condition) {
        if (mBusEtaDisposable != null) {
            mBusEtaDisposable.dispose();
        }
        // Same 30-second poll as the long distance search, but against searchLine, whose result
        // carries both bus lines and custom lines.
        mBusEtaDisposable = Flowable.interval(0L, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<ShuttleSearchLineResult>>>() {
                    @Override
                    public Flowable<ApiResult<ShuttleSearchLineResult>> apply(Long aLong) throws Exception {
                        return ShuttleApi.getLineApi().searchLine(condition.getCityId(),
                                condition.startLocation.lat, condition.startLocation.lng, condition.endLocation.lat,
                                condition.endLocation.lng, condition.index, condition.size)
                                .onErrorResumeNext(showErrorAndGoOn());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleSearchLineResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleSearchLineResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Both lists are copied into new ArrayLists before reaching the view;
                            // the custom lines are tagged in place first, so the copies hold the
                            // same tagged objects as result.data. A result with 3 bus lines and 2
                            // custom lines yields a list of 3 and a list of 2, the 2 carrying
                            // lineType 6.
                            List<ShuttleSearchLine> busLineList = new ArrayList<>();
                            busLineList.addAll(result.data.lineList);
                            List<ShuttleSearchLine> customLineList = new ArrayList<>();
                            for (ShuttleSearchLine ssl:result.data.customLineList){
                                ssl.lineType = 6;
                            }
                            customLineList.addAll(result.data.customLineList);
                            // Bus lines go first and custom lines second, matching the order of
                            // onRouteSearchSuccess's parameters.
                            mView.onRouteSearchSuccess(busLineList, customLineList);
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
    public void share(ShuttleShareCondition condition) {
        // Single request, not polled; the five share fields of the condition are passed as
        // separate arguments.
        ShuttleApi.getLineApi().share(condition.customLineId, condition.lineGroupId, condition.lineId, condition.touristRouteId, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleShare>>() {
                    @Override
                    public void accept(ApiResult<ShuttleShare> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showShareSuccess(result.data);
                        } else {
                            // A non-success result is reported through showError with getMessage,
                            // the same callback that a thrown error uses.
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
    public void switchRidingLongRoute(final RouteSearchCondition condition) {
        if (mBusEtaDisposable != null) {
            mBusEtaDisposable.dispose();
        }
        mBusEtaDisposable = Flowable.interval(0L, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<ShuttleSearchLine>>>>() {
                    @Override
                    public Flowable<ApiResult<List<ShuttleSearchLine>>> apply(Long aLong) throws Exception {
                        // Start and end are swapped: the end coordinates fill the start slots and
                        // the start coordinates the end slots, while the condition object itself
                        // stays unchanged.
                        return ShuttleApi.getLineApi().searchLongDistance(condition.getCityId(),
                                condition.endLocation.lat, condition.endLocation.lng, condition.startLocation.lat,
                                condition.startLocation.lng, condition.index, condition.size)
                                .onErrorResumeNext(showErrorAndGoOn());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleSearchLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleSearchLine>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Same tagging as searchRidingLongRoute: lineType 7 on each line of a
                            // non-empty result.
                            if (!ValidateUtils.isEmptyList(result.data)){
                                for (ShuttleSearchLine ssl:result.data){
                                    ssl.lineType = 7;
                                }
                            }
                            mView.onLongRouteSearchSuccess(result.data);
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
    public void switchRidingRoute(final RouteSearchCondition condition) {
        if (mBusEtaDisposable != null) {
            mBusEtaDisposable.dispose();
        }
        mBusEtaDisposable = Flowable.interval(0L, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<ShuttleSearchLineResult>>>() {
                    @Override
                    public Flowable<ApiResult<ShuttleSearchLineResult>> apply(Long aLong) throws Exception {
                        // Swapped form of searchRidingRoute: the end coordinates are sent as the
                        // start and the start coordinates as the end.
                        return ShuttleApi.getLineApi().searchLine(condition.getCityId(),
                                condition.endLocation.lat, condition.endLocation.lng, condition.startLocation.lat,
                                condition.startLocation.lng, condition.index, condition.size)
                                .onErrorResumeNext(showErrorAndGoOn());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleSearchLineResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleSearchLineResult> result) throws Exception {
                        if (result.isSuccess()) {
                            List<ShuttleSearchLine> busLineList = new ArrayList<>();
                            busLineList.addAll(result.data.lineList);
                            List<ShuttleSearchLine> customLineList = new ArrayList<>();
                            // Custom lines are tagged lineType 6 here as well, so both search
                            // directions hand the view lines tagged the same way.
                            for (ShuttleSearchLine ssl:result.data.customLineList){
                                ssl.lineType = 6;
                            }
                            customLineList.addAll(result.data.customLineList);
                            mView.onRouteSearchSuccess(busLineList, customLineList);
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

    /**
     * Made for onErrorResumeNext in the polled searches: a failed request shows its message and
     * the interval goes on with the next request.
     */
    private <T> Function<Throwable, Flowable<T>> showErrorAndGoOn() {
        // The type parameter lets one helper serve both the list poll and the
        // ShuttleSearchLineResult poll.
        return new Function<Throwable, Flowable<T>>() {
            @Override
            public Flowable<T> apply(final Throwable throwable) throws Exception {
                // Emits no item, so flatMap adds nothing for the failed tick and the outer
                // interval keeps running; the message is shown on completion, after switching to
                // the mHandler scheduler so the view is called there and not on the io thread.
                return Flowable.<T>empty()
                        .observeOn(PausedHandlerScheduler.from(mHandler))
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
            }
        };
    }
}
