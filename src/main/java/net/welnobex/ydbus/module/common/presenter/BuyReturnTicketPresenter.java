/*
 * Loads shuttle line schedules and matching reverse-line stations for buying a return ticket, and
 * passes each result to the view. Each query calls the line API on an IO thread and drops items
 * under backpressure. It delivers the result through a scheduler built from the inherited handler,
 * and ends the stream at the ON_DESTROY lifecycle event. A success goes to a view success
 * callback. A failure goes to a failure callback, and for the two line queries the condition's
 * type field decides which one.
 */
package net.welnobex.ydbus.module.common.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.contract.BuyReturnTicketContract;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Relies on mView, mHandler and mLifecycleProvider inherited from the contract base class; every
 * query below uses all three.
 */
public class  BuyReturnTicketPresenter extends BuyReturnTicketContract.IBuyReturnTicketPresenter {

    /**
     * The lifecycle provider backs the ON_DESTROY binding and the handler backs the delivery
     * scheduler, so both must be usable before any query runs.
     */
    public BuyReturnTicketPresenter(LifecycleProvider<Lifecycle.Event> LifecycleProvide, PausedHandler handler) {
        super(LifecycleProvide, handler);
    }

    /**
     * Nothing is held here to release; each subscription is already cut off at ON_DESTROY by its
     * lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    /**
     * The Disposable returned by subscribe is not kept; the stream ends through bindUntilEvent
     * instead.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryLineTicketInfo(final ShuttleBuyTicketCondition condition) {
        // The request is sent only when both stops are set; if either is null, no request is made
        // and the view gets no callback at all.
        if (condition.onStop != null && condition.offStop != null) {
            ShuttleApi.getLineApi()
                    .queryScheduleV4(condition.linedId, condition.onStop.stopId, condition.offStop.stopId, true)
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                        @Override
                        public void accept(ApiResult<ShuttleLineDetail> shuttleBus) throws Exception {
                            if (shuttleBus.isSuccess()) {
                                mView.showLineSuccess(shuttleBus.data);
                            } else {
                                // Type 0 routes a failed result to showLineFailed; any other type,
                                // for example 1, routes the same message to showError.
                                if (condition.type == 0) {
                                    mView.showLineFailed(shuttleBus.msg);
                                } else {
                                    mView.showError(shuttleBus.msg);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Thrown errors follow the same type split as a failed result, with
                            // the text taken from ExceptionUtil.getMessage.
                            if (condition.type == 0) {
                                mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                            } else {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        }
                    });
        }
    }
    /**
     * 查询匹配的反向线路站点
     */
    @Override
    @SuppressLint("CheckResult")
    public void queryMatchReverseLineStation(Station mStation) {

        // TextUtils.isEmpty treats both null and "" as empty, so both stop ids must hold text or
        // nothing is requested.
        if (!TextUtils.isEmpty(mStation.onStopId) && !TextUtils.isEmpty(mStation.offStopId)) {
            ShuttleApi.getLineApi()
                    .queryMatchReverseLineStation(mStation)
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<ApiResult<ReverseStation>>() {
                        @Override
                        public void accept(ApiResult<ReverseStation> shuttleBus) throws Exception {
                            if (shuttleBus.isSuccess()) {
                                mView.matchLineSuccess(shuttleBus.data);
                            } else {
                                // Unlike the line queries, every failure here goes to
                                // matchLineFailed, with no type check.
                                mView.matchLineFailed(shuttleBus.msg);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mView.matchLineFailed(ExceptionUtil.getMessage(throwable));
                        }
                    });

        }
    }
    /**
     * 查询校车线路票务信息
     */
    @SuppressLint("CheckResult")
    @Override
    public void querySchoolLineTicketInfo(final ShuttleBuyTicketCondition condition) {
        // Missing stops become null ids and the request is still sent, whereas queryLineTicketInfo
        // sends nothing unless both stops are set.
        ShuttleStop onstop = condition.onStop;
        String onStopId = onstop !=null ? onstop.stopId : null;
        ShuttleStop offStop = condition.offStop;
        String offStopId = offStop != null ? offStop.stopId : null;
        ShuttleApi.getLineApi()
                .querySchoolScheduleV4(condition.linedId,onStopId,offStopId,true)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleLineDetail> shuttleLineDetailApiResult) throws Exception {
                        if (shuttleLineDetailApiResult.isSuccess()) {
                            mView.showLineSuccess(shuttleLineDetailApiResult.data);
                        } else {
                            if (condition.type == 0) {
                                // The debug tags tell apart a failed result (11) from a thrown
                                // error (22) on the showLineFailed path.
                                LogUtils.d("showLineFailed", "-----******11");
                                mView.showLineFailed(shuttleLineDetailApiResult.msg);
                            } else {
                                mView.showError(shuttleLineDetailApiResult.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (condition.type == 0) {
                            LogUtils.d("showLineFailed", "-----******22" + ExceptionUtil.getMessage(throwable));
                            mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }

                    }
                });
    }
}
