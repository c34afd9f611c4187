/*
 * Drives the long-route search screen: it polls two kinds of route search every 30 seconds, runs a
 * one-second ticker for a countdown display, and sends one-shot join and share requests, handing
 * every outcome to mView. Both search methods store their poll in mBusEtaDisposable and cancel it
 * first, so starting either one stops whichever poll was running. The ticker lives in
 * mCountDownDisposable and is cancelled the same way. Every stream is bound to end at ON_DESTROY.
 * Poll results are delivered through mHandler's PausedHandlerScheduler, while the ticker, join and
 * share results are delivered on the Android main thread.
 */
package net.welnobex.ydbus.module.index.fragment.longroute;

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

public class IndexLongRoutePresenter extends IndexLongRouteContract.IIndexLongRoutePresenter {

    /**
     * Current search poll from either searchRidingLongRoute or searchRidingRoute; each of them
     * disposes it before replacing it.
     */
    private Disposable mBusEtaDisposable;
    /**
     * Current ticker started by countDown; replaced, after disposal, on each new call.
     */
    private Disposable mCountDownDisposable;

    public IndexLongRoutePresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void disposableBusEta() {
        // The null check covers a call made before any search has started; disposing an already
        // disposed Disposable does nothing in RxJava.
        if (mBusEtaDisposable != null) {
            mBusEtaDisposable.dispose();
        }
    }

    @Override
    public void disposableCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void countDown(final IndexLongRouteCondition condition) {
        // Stops any earlier ticker, so repeated calls never leave two tickers both calling
        // showCountDown.
        disposableCountDown();
        // The first value, 0, comes at once and then one more comes each second, so showCountDown
        // gets the elapsed seconds: after 5 seconds it receives 5.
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
    public void joinCustomLine(IndexLongRouteCondition condition) {
        CustomLineBody body = new CustomLineBody();
        // The request body carries only the custom line id from the condition.
        body.customLineId = condition.customLineId;
        ShuttleApi.getLineApi().joinCustomLine(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // On success the view gets an empty message; on failure it gets the
                        // server's code and message.
                        if (result.isSuccess()) {
                            mView.showActionSuccess("");

                        } else {
                            mView.showActionFailed(result.getCode(),result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures reach the view with code 0 and a message
                        // built from the exception.
                        mView.showActionFailed(0, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchRidingLongRoute(final IndexLongRouteCondition condition) {
        // Both search methods share mBusEtaDisposable, so this also stops a running
        // searchRidingRoute poll.
        disposableBusEta();
        // The first request goes out at once and then one goes out every 30 seconds. With flatMap
        // a slow request can overlap the next one, and their results may arrive in either order.
        mBusEtaDisposable = Flowable.interval(0, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<ShuttleSearchLine>>>>() {
                    @Override
                    public Flowable<ApiResult<List<ShuttleSearchLine>>> apply(Long aLong) throws Exception {
                        return ShuttleApi.getLineApi().searchLongDistance(condition.getCityId(), condition.start.lat, condition.start.lng, condition.end.lat, condition.end.lng, condition.index, condition.size)
                                .onErrorResumeNext(showErrorAndGoOn());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleSearchLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleSearchLine>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Every returned line is tagged with lineType 7 before the view sees
                            // it; an empty list is passed on unchanged.
                            if (!ValidateUtils.isEmptyList(result.data)) {

                                for (ShuttleSearchLine line: result.data) {
                                    line.lineType = 7;
                                }
                            }
                            mView.onLongRouteSearchSuccess(result.data);
                        } else {
                            // This branch reads the msg field directly, where share uses
                            // getMessage().
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures are absorbed upstream, so this mainly receives
                        // exceptions thrown by the success consumer. In RxJava such an exception
                        // also cancels the interval, which ends polling.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchRidingRoute(final IndexLongRouteCondition condition) {
        disposableBusEta();
        mBusEtaDisposable = Flowable.interval(0, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<ShuttleSearchLineResult>>>() {
                    @Override
                    public Flowable<ApiResult<ShuttleSearchLineResult>> apply(Long aLong) throws Exception {
                        return ShuttleApi.getLineApi().searchLine(condition.getCityId(), condition.start.lat, condition.start.lng, condition.end.lat, condition.end.lng, condition.index, condition.size)
                                .onErrorResumeNext(showErrorAndGoOn());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleSearchLineResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleSearchLineResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Both lineList and customLineList must be non-null: addAll or the
                            // loop would throw on null, and that would end the poll through the
                            // error consumer.
                            List<ShuttleSearchLine> lineList = new ArrayList<>();
                            lineList.addAll(result.data.lineList);
                            List<ShuttleSearchLine> customLineList = new ArrayList<>();
                           // Custom lines are tagged with lineType 6 in place before they are
                           // copied, so the view can tell them apart from regular lines, which
                           // keep the server's value.
                           for (ShuttleSearchLine line :result.data.customLineList) {
                               line.lineType = 6;
                           }
                            customLineList.addAll(result.data.customLineList);

                            mView.onRouteSearchSuccess(lineList, customLineList);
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
        // A single request with no polling; the condition's ids and type are passed through
        // unchanged.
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
     * Made for onErrorResumeNext in the polled searches: a failed request shows its message and
     * the interval goes on with the next request.
     */
    private <T> Function<Throwable, Flowable<T>> showErrorAndGoOn() {
        return new Function<Throwable, Flowable<T>>() {
            @Override
            public Flowable<T> apply(final Throwable throwable) throws Exception {
                // empty() completes at once, so doOnComplete shows the error on mHandler's
                // scheduler, and no item reaches the success consumer for that tick. The generic T
                // lets both searches share this helper.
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
