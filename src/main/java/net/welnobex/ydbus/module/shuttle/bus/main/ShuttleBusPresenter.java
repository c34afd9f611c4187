/*
 * Drives the shuttle bus main screen: each public method sends one or more ShuttleApi requests on
 * the io scheduler and hands the outcome to mView. Results arrive either on the Android main
 * thread or on a scheduler built from the PausedHandler given to the constructor. Most requests
 * run once and end on completion or when the lifecycle provider reaches ON_DESTROY. Five streams
 * repeat on a timer: recommended lines, nearby stops and init every 10 seconds, line ETA every 30
 * seconds, and a one-second tick. Each of those keeps its Disposable in a field, so a new call
 * replaces the old stream instead of adding a second one. destroy stops all five, while
 * stopDisposable stops only the line and nearby-stop polls.
 */
package net.welnobex.ydbus.module.shuttle.bus.main;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.AssembleArea;
import net.welnobex.ydbus.bean.apibean.shuttle.CityAreaListResult;
import net.welnobex.ydbus.bean.apibean.shuttle.LineEtaDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearStopLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEtaQueryBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * CheckResult is suppressed because most subscribe calls here discard the returned Disposable.
 * Those streams end through the ON_DESTROY binding, and only the five repeating streams keep
 * theirs in the fields below.
 */
@SuppressLint("CheckResult")
public class ShuttleBusPresenter extends ShuttleBusContract.IShuttlePresenter {

    /**
     * Subscription of the 10-second recommended-lines poll; recommendLines replaces it on each
     * call and disposableRecommendLines clears it.
     */
    private Disposable mRecommendLinesDisposable;
    /**
     * Subscription of the 10-second init poll started by initall.
     */
    private Disposable mInitallDisposable;
    /**
     * Subscription of the 10-second nearby-stop poll. disposableNearbyStopLines disposes it but
     * leaves the reference set, so it can hold a disposed subscription until nearbyStopLines
     * replaces it or destroy clears it.
     */
    private Disposable mNearbyStopLinesDisposable;
    /**
     * Subscription of the one-second tick started by countDown.
     */
    private Disposable mCountDownDisposable;
    /**
     * Subscription of the 30-second ETA poll started by queryLineEta.
     */
    private Disposable mBusEtaLineDisposable;

    /**
     * The base class receives the lifecycle provider and handler. mView, mLifecycleProvider and
     * mHandler, used throughout, come from it, since none of them is declared here.
     */
    public ShuttleBusPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Loads the assembly area for the condition's city once. A server-reported failure still calls
     * showAssembleArea, passing null instead of data, while a thrown error leaves the view
     * untouched.
     */
    @Override
    public void queryAssembleArea(ShuttleBusCondition condition) {

        // Request shape shared across this class: the call runs on the io scheduler and
        // onBackpressureDrop discards items the downstream has not requested. observeOn moves
        // delivery to the scheduler built from mHandler, and bindUntilEvent ends the stream when
        // the provider emits ON_DESTROY, so no callback reaches a destroyed view.
        ShuttleApi.getSystemApi().queryAssembleArea(condition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AssembleArea>>() {
                    @Override
                    public void accept(ApiResult<AssembleArea> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showAssembleArea(result.data);
                        } else {
                            mView.showAssembleArea(null);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Fetches the city's event list once. Only a successful result reaches the view; a thrown
     * error is logged at debug level and nothing is shown to the user.
     */
    @Override
    public void queryAdvertise(ShuttleBusCondition condition) {
        ShuttleApi.getSystemApi().queryAdvertise(condition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleEvent>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleEvent>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showAdvertiseSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Checks enterprise membership for the city. Unlike the handler-scheduled requests, this one
     * delivers on the Android main thread, and both a failed result and a thrown error go to
     * showError.
     */
    @Override
    public void QueryCheckEnterpriseUser(ShuttleBusCondition condition) {
        ShuttleApi.getEnterpriseApi().queryCheckEnterpriseUser(condition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterprise>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterprise> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCheckEnterpriseUserSuccess(result.data);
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
     * The five condition fields are forwarded unchanged in this order. Success goes to
     * showShareSuccess and any failure to showError, on the main thread.
     */
    @Override
    public void share(ShuttleShareCondition condition) {
        ShuttleApi.getLineApi()
                .share(condition.customLineId, condition.lineGroupId, condition.lineId, condition.touristRouteId, condition.type)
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
     * Polls recommended lines every 10 seconds, starting immediately. The previous poll is
     * disposed first, so repeated calls never stack timers.
     */
    @Override
    public void recommendLines(ShuttleBusCondition condition) {
        disposableRecommendLines();
        // interval(0, 10, SECONDS) emits at 0 s, 10 s, 20 s and so on. flatMap starts one request
        // per tick and merges the answers, so a request slower than 10 seconds can overlap the
        // next one. No per-request error recovery is applied, so one thrown error ends the whole
        // poll after showLineFailed; only a new recommendLines call restarts it.
        mRecommendLinesDisposable = Flowable.interval(0l, 10, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Map<String, List<ShuttleLine>>>>>() {
                    @Override
                    public Flowable<ApiResult<Map<String, List<ShuttleLine>>>> apply(Long aLong) throws Exception {
                        // The condition is captured by reference, so each tick reads its current
                        // city id, lat and lng. Changing those fields between ticks changes the
                        // next request.
                        return ShuttleApi.getLineApi().recommendLines(condition.getCityId(), condition.lat, condition.lng);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleLine>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleLine>>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The response map is keyed by list name, and a missing key yields
                            // null for that list.
                            List<ShuttleLine> groupLineList = result.data.get("lineGroupList");
                            if (ValidateUtils.isNotEmptyList(groupLineList)) {
                                for (ShuttleLine groupLine : groupLineList) {
                                    // Group lines are marked through lineType = 3. The other three
                                    // lists set localLineType instead (4 recommended, 5 nearby, 6
                                    // collected), so each item records which list it came from.
                                    groupLine.lineType = 3;
                                }
                            }
                            List<ShuttleLine> recommendList = result.data.get("recommendList");
                            if (ValidateUtils.isNotEmptyList(recommendList)) {
                                for (ShuttleLine recommendLine : recommendList) {
                                    recommendLine.localLineType = 4;
                                }
                            }
                            List<ShuttleLine> nearbyList = result.data.get("nearbyList");
                            if (ValidateUtils.isNotEmptyList(nearbyList)) {
                                for (ShuttleLine nearby : nearbyList) {
                                    nearby.localLineType = 5;
                                }
                            }
                            List<ShuttleLine> collectList = result.data.get("collectList");
                            if (ValidateUtils.isNotEmptyList(collectList)) {
                                for (ShuttleLine collect : collectList) {
                                    collect.localLineType = 6;
                                }
                            }
                            // The collected, group and recommended lists are pushed on every
                            // successful tick, even when they are null or empty.
                            mView.showCollectLines(collectList);
                            mView.showGroupLines(groupLineList);
                            mView.showRecommendLines(recommendList);
                            //如果全部都是空的 则调用显示空视图
                            if (ValidateUtils.isEmptyList(recommendList) &&
                                    ValidateUtils.isEmptyList(groupLineList) &&
                                    ValidateUtils.isEmptyList(nearbyList)) {
                                // Collected lines are not part of this test. showEmpty is still
                                // called when collectList has items, as long as the recommended,
                                // group and nearby lists are all empty.
                                mView.showEmpty();
                            }

                        } else {
                            // A server-reported failure is shown, but unlike a thrown error it
                            // does not end the poll; the next tick still runs.
                            mView.showLineFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * Polls stops near the condition's position every 10 seconds, replacing any earlier poll.
     */
    @Override
    public void nearbyStopLines(ShuttleBusCondition condition) {
        disposableNearbyStopLines();
        mNearbyStopLinesDisposable = Flowable.interval(0l, 10, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<ShuttleNearStopLine>>>>() {
                    @Override
                    public Flowable<ApiResult<List<ShuttleNearStopLine>>> apply(Long aLong) throws Exception {
                        // Every identity and location field of the condition is sent with each
                        // request and read afresh on each tick.
                        return ShuttleApi.getLineApi().nearbyStationlist(condition.centerToken
                                , condition.centerUid
                                , condition.channel
                                , condition.cityId
                                , condition.deviceId
                                , condition.lat
                                , condition.lng
                                , condition.platform
                                , condition.token
                                , condition.userId
                                , condition.version)
                                .onErrorResumeNext(new Function<Throwable, Flowable<ApiResult<List<ShuttleNearStopLine>>>>() {
                                    // A failed request is logged and turned into an empty
                                    // Flowable, so that tick yields nothing while the interval
                                    // keeps running. Without this, one network error would end the
                                    // poll, as it does in recommendLines.
                                    @Override
                                    public Flowable<ApiResult<List<ShuttleNearStopLine>>> apply(Throwable throwable) throws Exception {
                                        Log.e("okhttp", String.valueOf(throwable.getMessage()));
                                        return Flowable.empty();
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleNearStopLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleNearStopLine>> result) throws Exception {
                        // A failed result is skipped, and the view hears nothing until a later
                        // tick succeeds.
                        if (result.isSuccess()) {
                            mView.showNearbyStasion(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged under the "okhttp" tag, and the view is not told.
                        // A null getMessage() is logged as the text "null".
                        Log.e("okhttp", String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * Polls the init data for the city every 10 seconds, replacing any earlier poll. There is no
     * per-request recovery, so a thrown error calls showError and ends the poll until initall is
     * called again.
     */
    @Override
    public void initall(ShuttleBusCondition condition) {
        disposableInitall();
        mInitallDisposable = Flowable.interval(0l, 10, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<ShuttleInit>>>() {
                    @Override
                    public Flowable<ApiResult<ShuttleInit>> apply(Long aLong) throws Exception {
                        return ShuttleApi.getSystemApi().init(condition.getCityId(), true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleInit>>() {
                    @Override
                    public void accept(ApiResult<ShuttleInit> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showInit(result.data);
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
     * Polls ETA for the lines described by body every 30 seconds, starting at once. The same body
     * object is resent on each tick, so changing it between ticks changes later requests.
     */
    @Override
    public void queryLineEta(ShuttleEtaQueryBody body) {
        disposableQueryLineEta();
        mBusEtaLineDisposable = Flowable.interval(0l, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<LineEtaDetail>>>>() {
                    @Override
                    public Flowable<ApiResult<List<LineEtaDetail>>> apply(Long aLong) throws Exception {
                        // Resuming with an empty Flowable drops a failed tick without ending the
                        // poll, so the view simply gets no ETA update for that 30-second period.
                        return ShuttleApi.getLineApi().queryLineEta(body)
                                .onErrorResumeNext(Flowable.<ApiResult<List<LineEtaDetail>>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<LineEtaDetail>>>() {
                    @Override
                    public void accept(ApiResult<List<LineEtaDetail>> result) throws Exception {
                        // Only successful results reach the view; a failed result is skipped like
                        // a thrown one.
                        if (result.isSuccess()) {
                            mView.showLineEtaSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Disposes the ETA poll only if it is still live, then clears the field. Calling it with no
     * active poll only sets the field to null.
     */
    @Override
    public void disposableQueryLineEta() {
        if (mBusEtaLineDisposable != null && !mBusEtaLineDisposable.isDisposed()) {
            mBusEtaLineDisposable.dispose();
        }
        mBusEtaLineDisposable = null;
    }

    /**
     * Same pattern for the init poll: dispose only a live subscription, then clear the reference
     * so a later call finds no poll.
     */
    @Override
    public void disposableInitall() {
        if (mInitallDisposable != null && !mInitallDisposable.isDisposed()) {
            mInitallDisposable.dispose();
        }
        mInitallDisposable = null;
    }

    /**
     * Same pattern for the recommended-lines poll; it runs at the start of every recommendLines
     * call and from stopDisposable and destroy.
     */
    public void disposableRecommendLines() {
        if (mRecommendLinesDisposable != null && !mRecommendLinesDisposable.isDisposed()) {
            mRecommendLinesDisposable.dispose();
        }
        mRecommendLinesDisposable = null;
    }

    /**
     * Disposes a live nearby-stop poll without clearing the field, so afterwards it holds a
     * disposed subscription. The isDisposed check makes a second call do nothing.
     */
    public void disposableNearbyStopLines() {
        if (mNearbyStopLinesDisposable != null && !mNearbyStopLinesDisposable.isDisposed()) {
            mNearbyStopLinesDisposable.dispose();
        }
    }

    /**
     * Fetches messages once for the city with the fixed arguments 1 and 0. onBackpressureLatest
     * keeps the newest unrequested item rather than dropping it, and only a successful result
     * reaches the view.
     */
    @Override
    public void msg(ShuttleBusCondition condition) {
        ShuttleApi.getSystemApi().msg(condition.getCityId(), 1, 0)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleMessage>>() {
                    @Override
                    public void accept(ApiResult<ShuttleMessage> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showMsg(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Starts a one-second ticker on the main thread, replacing any earlier one. showCountDown
     * receives the elapsed tick count 0, 1, 2 and so on, not a remaining time, so at 5 seconds the
     * value is 5. onBackpressureLatest keeps the newest tick if the main thread falls behind.
     */
    @Override
    public void countDown(ShuttleBusCondition condition) {
        disposableCountDown();
        mCountDownDisposable = Flowable.interval(0l, 1, TimeUnit.SECONDS)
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

    /**
     * Checks a ticket by id. Status 10012 is sent to showCheckSuccess along with plain success,
     * and the status is passed together with the data. Any other status goes to showActionFailed
     * with the server message.
     */
    @Override
    public void check(ShuttleBusCondition condition) {
        // Only ticketId is filled in from the condition.
        ShuttleTicketBody body = new ShuttleTicketBody();
        body.ticketId = condition.ticketId;
        ShuttleApi.getTicketApi().check(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicket> result) throws Exception {
                        if (result.isSuccess() || result.status == 10012) {
                            mView.showCheckSuccess(result.status, result.data);
                        } else {
                            mView.showActionFailed(result.msg);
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
     * Cancels the order named by condition.orderId. Success shows a fixed confirmation message and
     * failure shows the server or exception message, both on the main thread.
     */
    @Override
    public void cancelOrder(ShuttleBusCondition condition) {
        ShuttleOrderBody orderBody = new ShuttleOrderBody();
        orderBody.orderId = condition.orderId;
        ShuttleApi.getOrderApi().cancelOrder(orderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showActionSuccess("订单已取消");
                        } else {
                            mView.showActionFailed(result.msg);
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
     * Stops the one-second ticker if it is still live and clears its field.
     */
    @Override
    public void disposableCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        mCountDownDisposable = null;
    }

    /**
     * Runs all five dispose methods, so every polling stream stops. The three fields are then set
     * to null; for the nearby-stop field this is where its reference gets cleared, because
     * disposableNearbyStopLines leaves it set.
     */
    @Override
    protected void destroy() {
        disposableRecommendLines();
        disposableInitall();
        disposableNearbyStopLines();
        disposableCountDown();
        disposableQueryLineEta();
        mInitallDisposable = null;
        mRecommendLinesDisposable = null;
        mNearbyStopLinesDisposable = null;
    }

    /**
     * Stops only the recommended-lines and nearby-stop polls. Init, the ticker and the ETA poll
     * keep running until their own dispose methods or destroy are called.
     */
    @Override
    public void stopDisposable() {
        disposableRecommendLines();
        disposableNearbyStopLines();
    }

    /**
     * 查询当前位置以及详细城市
     */
    @Override
    public void queryCurrentPosition(ShuttleBusCondition condition) {
        // zip takes one item from each request and pairs them, so the view is updated once, after
        // both have answered. If either request throws, zip fails and the error consumer shows
        // that message.
        Flowable.zip(ShuttleApi.getSearchApi().queryCurrentPosition(condition.lat, condition.lng), ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng), new BiFunction<ApiResult<List<ShuttleAddress>>, ApiResult<OperationCity>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(ApiResult<List<ShuttleAddress>> address, ApiResult<OperationCity> cityApiResult) {
                // Both calls must succeed. If either fails, an empty map marks the failure, and
                // the consumer below turns it into the generic network message.
                if (address.isSuccess() && cityApiResult.isSuccess()) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("address", address.data);
                    result.put("city", cityApiResult.data);
                    return result;
                }
                return new HashMap<>();
            }
        }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> result) throws Exception {
                        if (result != null && !result.isEmpty()) {
                            // These casts are unchecked. They rely on the zipper having stored a
                            // List of ShuttleAddress under address and an OperationCity under
                            // city, so the keys and types above and here must change together.
                            List<ShuttleAddress> addresses = (List<ShuttleAddress>) result.get("address");
                            OperationCity operationCity = (OperationCity) result.get("city");
                            mView.showPositionSuccess(addresses, operationCity);
                        } else {
                            mView.showLineFailed("网络异常");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Loads the area list for a city. Results reach the view only through onAreaSuccess; a server
     * failure, a success with no data and a thrown error are each only logged under the queryarea
     * tag.
     */
    @Override
    public void queryarea(ShuttleAreaCondition condition) {
        ShuttleApi.getSearchApi().searchAreaList(condition.cityId, condition.deviceId, condition.userId, condition.token, condition.channel, condition.platform)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CityAreaListResult>>() {
                    @Override
                    public void accept(ApiResult<CityAreaListResult> areaListResult) throws Exception {
                        if (areaListResult.isSuccess()) {
                            if (areaListResult.data != null) {
                                mView.onAreaSuccess(areaListResult.data.areaList);
                            } else {
                                Log.e("queryarea", areaListResult.getMessage());
                            }
                        } else {
                            Log.e("queryarea", areaListResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("queryarea", ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * 查询当前位置
     */
    @Override
    public void queryOtherCurrentPosition(ShuttleBusCondition condition) {
        // Looks up addresses near lat and lng without the city lookup that queryCurrentPosition
        // adds, and reports through the single-argument showPositionSuccess.
        ShuttleApi.getSearchApi().queryCurrentPosition(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleAddress>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPositionSuccess(result.data);
                        } else {
                            mView.showLineFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Removes a collected line; the id is sent as the single lineId entry of a parameter map. Only
     * the success flag and the message are read from the raw ApiResult.
     */
    @Override
    public void cancelCollectLine(String lineId) {
        Map<String, Object> param = new HashMap<>();
        param.put("lineId", lineId);
        ShuttleApi.getLineApi().cancelCollectLine(param)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCancelCollectSuccess();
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
     * Sends the unverified order and trip ids under the keys orderId and centerTripId. Neither the
     * response nor an error reaches the view.
     */
    @Override
    public void unHomePopNext(ShuttleBusCondition condition) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", condition.unVerifyOrderId);
        param.put("centerTripId", condition.unVerifyTripId);
        ShuttleApi.getOrderApi().unHomePopNext(param)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Confirms payment for orderId once. Success passes the returned order to onPayStatusSuccess,
     * and a failed result or thrown error goes to showError.
     */
    @Override
    public void confirmPay(String orderId) {
        ShuttleApi.getOrderApi().confirm(orderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onPayStatusSuccess(result.data);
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
