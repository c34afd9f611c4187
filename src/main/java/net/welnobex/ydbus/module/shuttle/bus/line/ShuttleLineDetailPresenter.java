/*
 * Drives the shuttle line detail screen: each public method builds one request through ShuttleApi,
 * runs it on the io scheduler and hands the outcome to mView, with a success callback for a
 * successful ApiResult and a message or error callback otherwise. One-shot calls (collect, line
 * detail, enterprise line, ticket, share) are bound to ON_DESTROY, so their callbacks stop once
 * the lifecycle is destroyed, and line detail and ticket results are delivered through the
 * PausedHandler given to the constructor. Two polls, ETA every 3 seconds and bus location every 2
 * seconds, are held in the two Disposable fields. Each poll is replaced on a new call and is bound
 * to ON_PAUSE, so it must be started again after the screen resumes.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.util.Log;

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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBus;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.api.LineApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleLineDetailPresenter extends ShuttleLineDetailContract.ILineDetailPresenter {

    /**
     * Subscription of the bus-location poll started by queryBusLocation; destroy and stopQuryEta
     * dispose this one.
     */
    private Disposable mBusETADisposable;
    /**
     * Subscription of the ETA poll started by queryBusEtaInfo; it is disposed only when
     * queryBusEtaInfo runs again, otherwise it ends with the ON_PAUSE binding.
     */
    private Disposable mBusEtaDisposable;

    /**
     * @param mLifecycleProvider 提供生命周期
     */
    public ShuttleLineDetailPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        // The handler is kept by the base class as mHandler and is wrapped by
        // PausedHandlerScheduler in getNewLineById, getRidingRouteDetailById and queryTicket.
        super(mLifecycleProvider, handler);
    }

    /**
     * 取消收藏线路
     */
    @Override
    public void cancelCollectLine(ShuttleLineDetailCondition condition) {

        // The request body holds a single entry, lineId, taken from the condition; collectLine
        // builds the same map.
        Map<String, Object> params = new HashMap<>();
        params.put("lineId", condition.lineId);

        // The request runs on io and the result comes back on the main thread, so the mView calls
        // below touch views safely; bindUntilEvent(ON_DESTROY) drops the result if the lifecycle
        // is destroyed first.
        ShuttleApi.getLineApi().cancelCollectLine(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // A reply that arrives but reports failure shows the server message
                        // through getMessage; only a success reaches showCancelCollectSuccess.
                        if (result.isSuccess()) {
                            mView.showCancelCollectSuccess();
                        } else {
                            mView.showMsg(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors are turned into display text by
                        // ExceptionUtil and shown the same way as a server message.
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void collectLine(ShuttleLineDetailCondition condition) {

        Map<String, Object> params = new HashMap<>();
        params.put("lineId", condition.lineId);

        LogUtils.d("collectLine", "collectLine lineid = " + condition.lineId);

        // Same pipeline as cancelCollectLine, differing only in the endpoint and in calling
        // showCollectSuccess on success.
        ShuttleApi.getLineApi().collectLine(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCollectSuccess();
                        } else {
                            mView.showMsg(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * 数据销毁, 保持生命周期完整
     */
    @Override
    protected void destroy() {
        // The null check covers the case where queryBusLocation never ran, and the isDisposed
        // check skips a poll already ended by ON_PAUSE; the ETA subscription is not touched here.
        if (mBusETADisposable != null && !mBusETADisposable.isDisposed()) {
            mBusETADisposable.dispose();
        }
    }

    /**
     * 查询新接口定制线路
     */
    @Override
    public void getNewLineById(ShuttleLineDetailCondition condition) {
        // observeOn routes the result through the PausedHandler from the constructor instead of
        // straight to the main thread; failure text comes from result.msg rather than getMessage.
        ShuttleApi.getLineApi().queryNewLineDetail(condition.lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleLineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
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
     * 查询按需定制线路
     */
    @Override
    public void getRidingRouteDetailById(ShuttleLineDetailCondition condition) {
        // Same flow as getNewLineById but calls queryLineDetail with a second argument of true,
        // and both outcomes reach the same view methods showLineSuccess and showError.
        ShuttleApi.getLineApi().queryLineDetail(condition.lineId, true)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleLineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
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
     * 查询eta信息
     */
    @Override
    public void queryBusEtaInfo(ShuttleLineDetailCondition condition) {
        // Disposing the earlier ETA subscription first keeps just one ETA poll alive, so calling
        // this again with another stop swaps the poll rather than adding a second.
        if (mBusEtaDisposable != null) {
            mBusEtaDisposable.dispose();
        }
        LogUtils.d("showLineEtaInfoSuccess", "---  lineId" + condition.lineId + "  .opIdx= " + condition.opIdx + " stopId = " + condition.stopId);
        // interval(0, 3, SECONDS) fires at once and then every 3 seconds (0 s, 3 s, 6 s, …);
        // flatMap subscribes to each request as it starts, so a reply slower than 3 seconds can
        // overlap the next one and replies may arrive out of order.
        mBusEtaDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<EtaLineInfo>>>() {
                    @Override
                    public Flowable<ApiResult<EtaLineInfo>> apply(Long aLong) throws Exception {
                        // The condition fields are read inside apply on every emission, so later
                        // changes to the same condition object reach the next request.
                        // A failed request reaches showLineEtaInfoFail and the interval goes on.
                        LineApi lineApi = ShuttleApi.getLineApi();
                        // The fallback is an empty Flowable that completes at once; its
                        // doOnComplete, placed after observeOn to the main thread, calls
                        // showLineEtaInfoFail, and the outer stream receives no item and no error.
                        return lineApi
                                .queryLineDetailEta(condition.lineId, condition.opIdx, condition.stopId, "android")
                                .onErrorResumeNext((Throwable throwable) -> Flowable.<ApiResult<EtaLineInfo>>empty()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> mView.showLineEtaInfoFail()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<EtaLineInfo>>() {
                    @Override
                    public void accept(ApiResult<EtaLineInfo> result) throws Exception {
                        // A non-success result is dropped without calling the view; only a failed
                        // request reaches showLineEtaInfoFail.
                        if (result.isSuccess()) {
                            // result.data is passed as is; a successful reply with no data still
                            // reaches the view.
                            mView.showLineEtaInfoSuccess(result.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reaching this callback ends the ETA poll, since an error terminates the
                        // outer Flowable; the view is told and a new queryBusEtaInfo call is
                        // needed to poll again.
                        mView.showLineEtaInfoFail();
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });

    }

    /**
     * 查询实时车辆位置
     */
    @Override
    public void queryBusLocation(ShuttleLineDetailCondition condition) {
        // Disposing the earlier poll first keeps just one bus-location poll alive; the new
        // subscription replaces it in mBusETADisposable.
        if (mBusETADisposable != null) {
            mBusETADisposable.dispose();
        }
        Log.d("queryshowBusLocation", " lineId = " + condition.lineId + "  scheduleTime = " + condition.scheduleTime + "   startStopId=" + condition.startStopId + "  opIdx = " + condition.opIdx);

        // Ticks at 0 s, 2 s, 4 s, …; each tick sends a fresh request with the condition's current
        // fields, and flatMap lets replies overlap when one takes longer than 2 seconds.
        mBusETADisposable = Flowable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<ShuttleBus>>>() {
                    @Override
                    public Flowable<ApiResult<ShuttleBus>> apply(Long aLong) throws Exception {
                        LineApi lineApi = ShuttleApi.getLineApi();
                        // Arguments are passed in the order lineId, scheduleTime, opIdx,
                        // startStopId, matching queryLineBusLocation's parameter order.
                        return lineApi
                                .queryLineBusLocation(condition.lineId,
                                        condition.scheduleTime,
                                        condition.opIdx,
                                        condition.startStopId)
                                // A failed request comes as a failed result, so the view is told
                                // and the next tick asks again.
                                .onErrorReturn(throwable -> new ApiResult<>());

                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<ShuttleBus>>() {
                    @Override
                    public void accept(ApiResult<ShuttleBus> result) throws Exception {

                        // Every reply reaches the view: a success gives the bus data and anything
                        // else passes result.status to showBusLocationFailed.
                        if (result.isSuccess()) {
                            mView.showBusLocation(result.data);
                        } else {
                            mView.showBusLocationFailed(result.status);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only logged: the view is not told, and an error here ends the location
                        // poll until queryBusLocation is called again.
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * 企业专线
     */
    @Override
    public void queryEnterpriseLine(CompanyCondition condition) {
        // Uses the enterprise API rather than the line API; the city id comes from getCityId and
        // the other three values are read straight from the condition, with the result delivered
        // on the main thread.
        ShuttleApi.getEnterpriseApi().
                queryShuttleEnterpriseLine(condition.getCityId(),
                        condition.enterpriseId,
                        condition.lat,
                        condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseLineDetail> result) throws Exception {

                        if (result.isSuccess()) {
                            mView.showEnterpriseLineSuccess(result.data);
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
     * 查询车票信息
     */
    @Override
    public void queryTicket(ShuttleTicketDetailCondition condition) {

        // The ticket is looked up by ticketId alone; both a failed reply (result.msg) and a thrown
        // error reach showTicketFailed, so the view has one failure path for tickets.
        ShuttleApi.getTicketApi().queryTicketDetail(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicket> result) throws Exception {

                        if (result.isSuccess()) {
                            mView.showTicket(result.data);
                        } else {
                            mView.showTicketFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 线路分享
     */
    @Override
    public void shareLine(ShuttleShareCondition condition) {
        // All five condition fields are sent on every call, including any that are unset for the
        // chosen type; the reply's ShuttleShare data goes to showShareSuccess.
        ShuttleApi.getLineApi().share(
                condition.customLineId,
                condition.lineGroupId,
                condition.lineId,
                condition.touristRouteId,
                condition.type)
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

    @Override
    public void stopQuryEta() {
        // Delegates to destroy, so this stops the bus-location poll only; the ETA poll keeps
        // running until ON_PAUSE or the next queryBusEtaInfo call.
        destroy();
    }
}
