/*
 * Implements the fragment confirm presenter by turning each request into a small-bus or shuttle
 * API call and forwarding the result to the view. Each call subscribes on the io scheduler and is
 * bound to the lifecycle until ON_DESTROY. Depending on the method, results arrive through a
 * PausedHandlerScheduler built from mHandler or directly on the Android main thread. The two
 * station searches keep their subscriptions in fields, so a new search cancels the previous one,
 * and destroy cancels a pending nearest-address search. Server failures and transport errors go to
 * different view callbacks per method, and some are only logged or ignored.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class ConfirmFragmentPresenter extends ConfirmFragmentContract.IConfirmViewPresenter {


    /**
     * Subscription of the latest searchNearestAddress call, kept so a newer search or destroy can
     * cancel it.
     */
    private Disposable mSearchNearestDisposable;
    /**
     * Subscription of the latest searchNearestOnStation call, kept so a newer search can cancel it
     * before starting.
     */
    private Disposable mSearchOnOffNearestDisposable;

    public ConfirmFragmentPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void checkOperation(MatchCondition matchCondition) {
        // The view hears only about success. A non-success result is dropped, and a thrown error
        // is only logged, so the view gets no failure callback from this method.
        SmallBusApi.getAddressApi().checkOperation(matchCondition.lat, matchCondition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCheckOperationSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());
                    }
                });
    }

    @Override
    public void confirm(MatchCondition matchCondition) {
        // Only the ticket id is sent; no other MatchCondition field reaches the confirm request.
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = matchCondition.ticketId;
        // Results are observed on the main thread rather than through mHandler. Both a non-success
        // result and a thrown error end in showConfirmFailure, with the server message or the text
        // ExceptionUtil derives from the exception.
        SmallBusApi.getOrderApi().confirm(ticketBody)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketCommonApiResult) throws Exception {
                        if (ticketCommonApiResult.isSuccess()) {
                            mView.showConfirmSuccess(ticketCommonApiResult.data);
                        } else {
                            mView.showConfirmFailure(ticketCommonApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Runs when the presenter is torn down and cancels a nearest-address search that is still in
     * flight, so its result never reaches the view.
     */
    @Override
    protected void destroy() {
        if (null != mSearchNearestDisposable && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }

    @Override
    public void judgeEndStationV2(MatchCondition matchCondition) {
        // The request carries the start and end coordinates, the ride type and an empty string as
        // the last argument. The 5-second timeout turns a slow reply into an error, which reaches
        // the view as onJudgeEndStationError(null).
        SmallBusApi.getAddressApi().judgeEndStationv2(matchCondition.startLat, matchCondition.startLng, matchCondition.endLat, matchCondition.endLng
                , matchCondition.rideType, "")
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ApiConfirmResult>>() {
                    @Override
                    public void accept(ApiResult<ApiConfirmResult> o) throws Exception {
                        if (o != null && o.data != null) {
                            // A resultCode of 0 counts as success and passes on only
                            // nearStationRes. Any other code passes the whole result, so the view
                            // can read why the check failed.
                            if (null != o.data && o.data.resultCode == 0) {//成功
                                mView.onJudgeEndStationSuccess(o.data.nearStationRes);
                            } else {
                                mView.onJudgeEndStationError(o.data);
                            }
                        }else {
                            // A missing response or missing data is reported the same way as a
                            // network error, with null.
                            mView.onJudgeEndStationError(null);
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onJudgeEndStationError(null);
                    }
                });
    }


    @Override
    public void matchCar(MatchCondition matchCondition) {
        // The request body is built field by field from the condition; fields not copied here keep
        // MatchBody's defaults.
        MatchBody matchBody = new MatchBody();
        matchBody.cityId = matchCondition.cityId;
        matchBody.endLat = matchCondition.endLat;
        matchBody.endLng = matchCondition.endLng;
        matchBody.endName = matchCondition.endName;
        matchBody.endStationId = matchCondition.endStationId;
        matchBody.endStationType = matchCondition.endStationType;
        // A level of 0 is sent as 1, while any other value passes unchanged. For example, 0
        // becomes 1 and 3 stays 3.
        matchBody.estimateArrivalLevel = matchCondition.estimateArrivalLevel == 0 ? 1 : matchCondition.estimateArrivalLevel;
        matchBody.orderType = matchCondition.orderType;
        matchBody.passengerNum = matchCondition.passengerNum;
        matchBody.startLat = matchCondition.startLat;
        matchBody.startLng = matchCondition.startLng;
        matchBody.startName = matchCondition.startName;
        matchBody.startStationType = matchCondition.startStationType;
        // A coupon id of 0 or less is treated as no coupon, and the body's own default value is
        // sent instead.
        if (matchCondition.userCouponId > 0) {
            matchBody.userCouponId = matchCondition.userCouponId;
        }
        matchBody.startStationId = matchCondition.startStationId;
        matchBody.adultNum = matchCondition.adultNum;
        matchBody.childrenNum = matchCondition.childrenNum;
        matchBody.chooseEarliestTime = matchCondition.chooseEarliestTime;
        matchBody.chooseLatestTime = matchCondition.chooseLatestTime;
        matchBody.orderAppointment = matchCondition.orderAppointment;
        matchBody.rideType = matchCondition.rideType;
        SmallBusApi.getOrderApi().matchCarPool(matchBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallBusRes>>() {
                    @Override
                    public void accept(ApiResult<CallBusRes> callBusRes) throws Exception {
                        // On success, the meta code is copied onto the returned data so the view
                        // can read it from the CallBusRes alone.
                        if (callBusRes.isSuccess()) {
                            callBusRes.data.setCode(callBusRes.meta.code);
                            mView.showMatchCarSuccess(callBusRes.data);
                        } else {
                            // A server-side failure is still sent through showMatchCarSuccess, as
                            // a new CallBusRes holding only the meta description as tips and the
                            // meta code. The view must therefore check the code, because only
                            // thrown errors and the 5-second timeout reach showMatchCarFailed.
                            CallBusRes callBusRes1 = new CallBusRes();
                            callBusRes1.setTips(callBusRes.meta.desc);
                            callBusRes1.setCode(callBusRes.meta.code);
                            mView.showMatchCarSuccess(callBusRes1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showMatchCarFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryCarPool(MatchCondition body) {
        // The arguments are positional and must keep this order. They include the system start and
        // end coordinates alongside the picked ones, and end with a literal empty string and true.
        SmallBusApi.getOrderApi().query(body.startStationId, body.endStationId
                , body.startStationType, body.endStationType
                , body.startLat, body.startLng, body.endLat
                , body.endLng, body.passengerNum, body.cityId, body.userCouponId,
                body.tabPosition, body.sysStartLat, body.sysStartLng, body.sysEndLat, body.sysEndLng,
                body.adultNum,
                body.childrenNum,
                body.orderAppointment,
                "",
                true)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmBusPriceBean>>() {
                    @Override
                    public void accept(ApiResult<ConfirmBusPriceBean> queryBuspoolPriceResApiResult) throws Exception {
                        if (queryBuspoolPriceResApiResult.isSuccess()) {
                            mView.showQueryCarPoolSuccess(queryBuspoolPriceResApiResult.data);
                        } else {
                            mView.showQueryCarPoolFailed(queryBuspoolPriceResApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showQueryCarPoolFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryCurrentCity(MatchCondition matchCondition) {
        // This call uses the shuttle module's ApiResult, written with its full name because the
        // small-bus ApiResult is the one imported. A non-success result and any error are both
        // ignored.
        ShuttleApi.getSystemApi().queryCurrentCity(matchCondition.lat, matchCondition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> operationCityApiResult) throws Exception {
                        if (operationCityApiResult.isSuccess()) {
                            mView.showCurrentCitySuccess(operationCityApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    public void queryServiceArea(MatchCondition matchCondition) {
        // Only a successful result reaches the view; an error is logged, and a non-success result
        // is dropped.
        SmallBusApi.getCommonApi().queryServiceArea(matchCondition.cityId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()){
                            mView.showQueryServiceAreaSuccess(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss",""+throwable.toString());
                    }
                });
    }

    @Override
    public void searchNearestAddress(MatchCondition matchCondition) {
        // Any earlier search still in flight is cancelled first, so an older reply cannot
        // overwrite the newer one on the view.
        if (null != mSearchNearestDisposable && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
        // Searches around the picked station with a radius argument of 300, compared with 500 in
        // searchNearestOnStation. The 1-second timeout sends slow replies to
        // showSearchLocationFailed.
        mSearchNearestDisposable = SmallBusApi.getAddressApi().
                searchNeareastStation(matchCondition.station.lat, matchCondition.station.lng, "true", 300d, 6, App.getInstance().getRideType())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> onStationBean) throws Exception {
                        if (onStationBean.isSuccess()) {
                            // The server result has no operationEnum of its own. The request's
                            // value is copied onto it so the view knows which picked point this
                            // answer belongs to.
                            onStationBean.data.operationEnum = matchCondition.station.operationEnum;
                            mView.showSearchLocationSuccess(onStationBean.data);
                        } else {
                            mView.showSearchLocationFailed(onStationBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchNearestOnStation(MatchCondition matchCondition) {
        // Cancels the previous on/off search so only the latest request can deliver a list.
        if (null != mSearchOnOffNearestDisposable && !mSearchOnOffNearestDisposable.isDisposed()) {
            mSearchOnOffNearestDisposable.dispose();
        }
        double mLat = 0.0;
        double mLng = 0.0;
        // ORIGINAL selects the condition's lat/lng, and any other value selects eLat/eLng. Both
        // branches assign the point, so the 0.0 starting values are never sent.
        if (matchCondition.startOffStationOperationEnum == StationOperationEnum.ORIGINAL) {
            mLat = matchCondition.lat;
            mLng = matchCondition.lng;
        } else {
            mLat = matchCondition.eLat;
            mLng = matchCondition.eLng;
        }
        mSearchOnOffNearestDisposable = SmallBusApi.getAddressApi().searchNeareastStation(mLat, mLng, "true", 500d, 6,
                App.getInstance().getRideType())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> onStationBeans) throws Exception {
                        if (onStationBeans.isSuccess()) {
                            // The two result lists are merged into one for the view.
                            List<Station> stationList = new ArrayList<>();
                            // the list whose first entry is closer goes first
                            if (onStationBeans.data.getPoiStationList().size() > 0
                                    && onStationBeans.data.getStationList().size() > 0
                                    && onStationBeans.data.getStationList().get(0).distance < onStationBeans.data.getPoiStationList().get(0).distance) {
                                stationList.addAll(onStationBeans.data.getStationList());
                                stationList.addAll(onStationBeans.data.getPoiStationList());
                            } else {
                                stationList.addAll(onStationBeans.data.getPoiStationList());
                                stationList.addAll(onStationBeans.data.getStationList());
                            }
                            mView.showSearchStationSuccess(stationList);
                        } else {
                            // A server failure and a thrown error both go to showCheckError, which
                            // is this search's only failure callback.
                            mView.showCheckError(onStationBeans.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCheckError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
