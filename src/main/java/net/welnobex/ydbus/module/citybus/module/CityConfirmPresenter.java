/*
 * Presenter for a city bus confirmation screen: each public method builds a request from a
 * MatchCondition or area ids, calls a SmallBusApi endpoint on the io scheduler, and reports the
 * outcome to mView through callbacks. Every call is bound to the lifecycle with
 * bindUntilEvent(ON_DESTROY), so results arriving after destruction are not delivered. Some
 * methods deliver on the Android main thread, others on a scheduler built from mHandler. Matching,
 * end-station judging and area-time queries give up after 5 seconds and report the timeout through
 * their error path. The class holds no state of its own beyond what the superclass provides.
 */
package net.welnobex.ydbus.module.citybus.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.bean.CityAreaInfoBody;
import net.welnobex.ydbus.module.citybus.bean.CityAreaTimeBean;
import net.welnobex.ydbus.module.citybus.bean.CityMatchBody;
import net.welnobex.ydbus.module.citybus.bean.ConfirmPriceBean;

/**
 * mView, mLifecycleProvider and mHandler used below all come from the superclass; methods here
 * only read them and send results back to mView.
 */
public class CityConfirmPresenter extends CityConfirmContract.IConfirmViewPresenter {

    /**
     * The lifecycle provider limits how long every request below can deliver, and the handler
     * backs the PausedHandlerScheduler used by several of them.
     */
    public CityConfirmPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void confirm(MatchCondition condition) {
        // Only the ticket id is sent. This chain keeps the latest item under backpressure and
        // observes on the main thread, unlike most methods here.
        TicketBody body = new TicketBody();
        body.ticketId = condition.ticketId;
        SmallBusApi.getOrderApi()
                .confirmCityBus(body)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        // A server-side failure reports ApiResult.getMessage, while a thrown error
                        // (network, parsing) goes through ExceptionUtil in the second consumer;
                        // both end in showConfirmFailure.
                        if (ticketApiResult.isSuccess()) {
                            mView.showConfirmSuccess(ticketApiResult.data);
                        } else {
                            mView.showConfirmFailure(ticketApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void confirmMatchCar(MatchCondition condition) {
        // Route, station, city and passenger fields are copied one to one from the condition into
        // the match request body.
        CityMatchBody body = new CityMatchBody();
        body.cityId = condition.cityId;
        body.endLat = condition.endLat;
        body.endLng = condition.endLng;
        body.endName = condition.endName;
        body.endStationId = condition.endStationId;
        body.startLat = condition.startLat;
        body.startLng = condition.startLng;
        body.startName = condition.startName;
        body.passengerNum = condition.passengerNum;
        body.startStationId = condition.startStationId;
        // The coupon is set only when positive, so a condition with userCouponId 0 or below leaves
        // the body's coupon field at its default.
        if (condition.userCouponId > 0) {
            body.userCouponId = condition.userCouponId;
        }
        body.chooseEarliestTime = condition.chooseEarliestTime;
        body.chooseLatestTime = condition.chooseLatestTime;
        // The request start time is taken from the earliest chosen time, so startTime and
        // chooseEarliestTime are always equal in the body.
        body.startTime = condition.chooseEarliestTime;

        LogUtils.d("matchCarpost", "--car/carpool/match?\n" + body.toString());
        // If no response arrives within 5 seconds, timeout emits a TimeoutException, which lands
        // in the error consumer and calls showMatchCarFailed.
        SmallBusApi.getOrderApi().matchCarCitybus(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallBusRes>>() {
                    @Override
                    public void accept(ApiResult<CallBusRes> callBusApiResult) throws Exception {
                        if (callBusApiResult.isSuccess()) {
                            // The meta code and errInfo are copied into the payload so the view
                            // gets them together with the match data.
                            callBusApiResult.data.setCode(callBusApiResult.meta.code);
                            callBusApiResult.data.setErrInfo(callBusApiResult.meta.errInfo);
                            mView.showMatchCarSuccess(callBusApiResult.data);
                        } else {
                            // failures are also passed on as a result carrying the error code and info
                            CallBusRes res = new CallBusRes();
                            // The tips text comes from meta.desc, so the view must tell success
                            // from failure by the code it finds in the result, not by which
                            // callback fired.
                            res.setTips(callBusApiResult.meta.desc);
                            res.setCode(callBusApiResult.meta.code);
                            res.setErrInfo(callBusApiResult.meta.errInfo);
                            mView.showMatchCarSuccess(res);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only thrown errors such as network faults or the 5 second timeout reach
                        // showMatchCarFailed; server rejections go through showMatchCarSuccess
                        // above.
                        mView.showMatchCarFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void judgeEndStation(MatchCondition condition) {
        // Only the start and end coordinates are sent; the station ids and names in the condition
        // play no part in this check.
        SmallBusApi.getAddressApi().cityJudgeEndStation(condition.startLat, condition.startLng, condition.endLat, condition.endLng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ApiConfirmResult>>() {
                    @Override
                    public void accept(ApiResult<ApiConfirmResult> apiConfirmResultApiResult) throws Exception {
                        // On success the result's payload is not used; the view is only told that
                        // the end station passed.
                        if (apiConfirmResultApiResult != null && apiConfirmResultApiResult.isSuccess()) {
                            mView.onJudgeEndStationSuccess();
                        } else {
                            mView.onJudgeEndStationError(apiConfirmResultApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable's own message is passed through as is, rather than through
                        // ExceptionUtil as in confirm and matching.
                        mView.onJudgeEndStationError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryAreaInfoQuery(ArrayList<Integer> listareaId) {
        CityAreaInfoBody body = new CityAreaInfoBody();
        // The caller's list is placed into the body as the list of area ids to query.
        body.areaIdList = listareaId;
        SmallBusApi.getBusApi().areaInfoQuery(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> checkAreaApiResult) throws Exception {
                        // A non-success result is ignored, and an error is only logged, so in both
                        // cases the view receives no callback at all.
                        if (checkAreaApiResult.isSuccess()) {
                            mView.onServiceAreaSuccess(checkAreaApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Concatenating with an empty string turns the throwable's text into the
                        // log message.
                        LogUtils.e("areaInfoQuery", "" + throwable.toString());
                    }
                });
    }

    @Override
    public void queryAreaTimeQuery(int areaId) {
        // Looks up the time information for one area id, with the same 5 second timeout as
        // matching.
        SmallBusApi.getCommonApi()
                .queryAreaTimeQuery(areaId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CityAreaTimeBean>>() {
                    @Override
                    public void accept(ApiResult<CityAreaTimeBean> cityAreaTimeBeanApiResult) throws Exception {
                        if (cityAreaTimeBeanApiResult != null && cityAreaTimeBeanApiResult.isSuccess()) {
                            mView.onAreaTimeQuerySuccess(cityAreaTimeBeanApiResult.data);
                        } else {
                            // Server-side failures and thrown errors both end in showError,
                            // carrying the result message or the throwable's message.
                            mView.showError(cityAreaTimeBeanApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryEndAreaList(int areaId) {
        // No timeout is applied here, and results are observed on the main thread rather than
        // through the handler scheduler.
        SmallBusApi.getBusApi()
                .citylistArea(areaId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> cityAreaTimeBeanApiResult) throws Exception {
                        if (cityAreaTimeBeanApiResult.isSuccess()) {
                            // An empty or missing list, a non-success result and a thrown error
                            // all call onQueryCityAreaSuccess(null), so the view must treat null
                            // as no areas available.
                            if (ValidateUtils.isNotEmptyList(cityAreaTimeBeanApiResult.data)) {
                                mView.onQueryCityAreaSuccess(cityAreaTimeBeanApiResult.data);
                            } else {
                                mView.onQueryCityAreaSuccess(null);
                            }
                        } else {
                            mView.onQueryCityAreaSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onQueryCityAreaSuccess(null);
                    }
                });
    }

    @Override
    public void queryPrices(MatchCondition body) {
        // Arguments are passed by position; userCouponId is sent as it is, even when zero or
        // negative, unlike confirmMatchCar, which leaves it unset in that case.
        SmallBusApi.getOrderApi()
                .queryPrices(body.startLat, body.startLng, body.endLat, body.endLng,
                        body.passengerNum, body.cityId, body.userCouponId,body.chooseEarliestTime)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmPriceBean>>() {
                    @Override
                    public void accept(ApiResult<ConfirmPriceBean> orderPriceApiResult) throws Exception {
                        // Server failures pass the result message and thrown errors pass
                        // ExceptionUtil's message; both reach showQueryPricesFailed.
                        if (orderPriceApiResult.isSuccess()) {
                            mView.showQueryPricesSuccess(orderPriceApiResult.data);
                        } else {
                            mView.showQueryPricesFailed(orderPriceApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showQueryPricesFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
