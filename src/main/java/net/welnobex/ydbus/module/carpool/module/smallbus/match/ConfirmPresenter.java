/*
 * Runs the network requests behind the small-bus trip confirmation screen and hands each outcome
 * to the view held by the base presenter. Each public method builds one RxJava chain. The chain
 * calls SmallBusApi or ShuttleApi on the io scheduler and drops or keeps only the latest items
 * under backpressure. Results are delivered either on the Android main thread or through a
 * scheduler built from the shared mHandler. Almost every chain ends at ON_DESTROY through
 * mLifecycleProvider; the in-progress-order query ends at ON_PAUSE. Success and failure map to
 * separate view callbacks, but a few methods send failures to the success callback with substitute
 * data.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.annotation.SuppressLint;
import android.text.TextUtils;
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

import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.JudgeInRecommendBody;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.RecommendStationResult;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

/**
 * The Disposable returned by each subscribe call is not kept, so this lint check is silenced; each
 * chain's lifetime comes from the lifecycle binding instead.
 */
@SuppressLint("CheckResult")
public class ConfirmPresenter extends ConfirmContract.IConfirmViewPresenter {

    /**
     * Disposed in destroy if it is still live.
     */
    private Disposable mSearchNearestDisposable;

    /**
     * The provider and handler become mLifecycleProvider and mHandler, which every request chain
     * below uses for binding and delivery.
     */
    public ConfirmPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
        // The null and isDisposed checks let destroy run whether or not the subscription was ever
        // set or has already ended.
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }

    /**
     * 是否支持预约
     */
    @Override
    public void judgeEndStation(MatchCondition mCondition) {
        // A coordinate of exactly 0 counts as unset, so nothing is sent and no view callback
        // fires. For example, startLat 0.0 with the other three set returns silently. Past the
        // guard, isAnypoint picks the short overload or the long one. The short overload takes
        // coordinates, rideType and tracks; the long one adds station ids, appointment flag, order
        // type and the time window. Either must answer within 5 seconds or the error path runs.
        if (mCondition.startLat == 0 || mCondition.startLng == 0 || mCondition.endLat == 0 || mCondition.endLng == 0) {
            return;
        }

        (mCondition.isAnypoint
                ? SmallBusApi.getAddressApi()
                    .judgeEndStationv2(mCondition.startLat, mCondition.startLng, mCondition.endLat, mCondition.endLng,
                            mCondition.rideType, mCondition.tracks)
                : SmallBusApi.getAddressApi()
                    .judgeEndStationv2(mCondition.startLat, mCondition.startLng, mCondition.endLat, mCondition.endLng,
                            mCondition.rideType, mCondition.startStationId, mCondition.endStationId, mCondition.tracks,
                            mCondition.orderAppointment, mCondition.orderType, mCondition.chooseEarliestTime, mCondition.chooseLatestTime))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ApiConfirmResult>>() {
                    @Override
                    public void accept(ApiResult<ApiConfirmResult> confirmResultApiResult) throws Exception {
                        // A missing result or missing data is reported as an error with no data
                        // and code 0.
                        if (confirmResultApiResult == null || confirmResultApiResult.data == null) {
                            mView.onJudgeEndStationError(null, 0);
                            return;
                        } else {
                            // This fires for every non-null data before resultCode is checked, so
                            // the view always gets this call first. For example, resultCode 3
                            // gives this call, then onJudgeEndStationError(data, 0).
                            mView.onJudgeSupportAppointmentSuccess(confirmResultApiResult.data);
                            if (confirmResultApiResult.data != null && confirmResultApiResult.data.resultCode == 0) {
                                // Only resultCode 0 passes the nearest start and end stations, the
                                // designated-vehicle flag and the two change-station flags.
                                mView.onJudgeEndStationSuccess(confirmResultApiResult.data.nearStartStationRes, confirmResultApiResult.data.nearStationRes, confirmResultApiResult.data.isDesignatedVehicles,confirmResultApiResult.data.isChangeOnStation(),confirmResultApiResult.data.isChangeOffStation());
                            } else {
                                mView.onJudgeEndStationError(confirmResultApiResult.data, 0);
                            }

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Timeouts after 5 seconds and network errors arrive here and are reported
                        // the same way as a null result.
                        mView.onJudgeEndStationError(null, 0);
                    }
                });
    }

    /**
     * 确认订单
     */
    @Override
    public void confirm(MatchCondition mCondition) {
        // The confirm request carries only the ticket id taken from the condition.
        TicketBody body = new TicketBody();
        body.ticketId = mCondition.ticketId;
        // Unlike most chains here, this one delivers on the main thread, not through mHandler, and
        // keeps only the latest item under backpressure.
        SmallBusApi.getOrderApi().confirm(body)
                .onBackpressureLatest()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        // A failed result shows the server message. A thrown error goes through
                        // ExceptionUtil to get its text.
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

    /**
     * 车辆匹配
     */
    @Override
    public void matchCar(MatchCondition body) {
        // The match body is copied field by field from the condition, so a new field in
        // MatchCondition reaches the server only if it is copied here.
        MatchBody matchBody = new MatchBody();
        matchBody.cityId = body.cityId;
        matchBody.endLat = body.endLat;
        matchBody.endLng = body.endLng;
        matchBody.endName = body.endName;
        matchBody.endStationId = body.endStationId;
        matchBody.endStationType = body.endStationType;
        // A level of 0 is sent as 1, and any other value passes through. For example, 0 becomes 1
        // and 5 stays 5.
        matchBody.estimateArrivalLevel = (body.estimateArrivalLevel == 0 ? 1 : body.estimateArrivalLevel);
        matchBody.orderType = body.orderType;
        matchBody.passengerNum = body.passengerNum;
        matchBody.startLat = body.startLat;
        matchBody.startLng = body.startLng;
        matchBody.startName = body.startName;
        matchBody.startStationType = body.startStationType;
        // A coupon id is set only when it is positive, so 0 or a negative id leaves MatchBody's
        // own default.
        if (body.userCouponId > 0) {
            matchBody.userCouponId = body.userCouponId;
        }
        matchBody.startStationId = body.startStationId;
        matchBody.adultNum = body.adultNum;
        matchBody.childrenNum = body.childrenNum;
        matchBody.chooseEarliestTime = body.chooseEarliestTime;
        matchBody.chooseLatestTime = body.chooseLatestTime;
        matchBody.orderAppointment = body.orderAppointment;
        matchBody.rideType = body.rideType;
        matchBody.trackList = body.trackList;
        // A null or empty bus number is not copied, leaving MatchBody's default.
        if(!TextUtils.isEmpty(body.appointmentBusNo)) {
            matchBody.appointmentBusNo = body.appointmentBusNo;
        }

        LogUtils.d("matchCarpost", "--car/carpool/match?\n"+matchBody.toString());
        // The match request must answer within 5 seconds, or the throwable path reports failure.
        SmallBusApi.getOrderApi().matchCarPool(matchBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallBusRes>>() {
                    @Override
                    public void accept(ApiResult<CallBusRes> callBusResApiResult) throws Exception {
                        // Both branches call showMatchCarSuccess. On success the server's
                        // CallBusRes is stamped with meta code and errInfo. On failure a new
                        // CallBusRes carries meta desc as its tips plus the same code and errInfo.
                        // The view must read the code to tell them apart.
                        if (callBusResApiResult.isSuccess()) {
                            CallBusRes res = callBusResApiResult.data;
                            res.setCode(callBusResApiResult.meta.code);
                            res.setErrInfo(callBusResApiResult.meta.errInfo);
                            mView.showMatchCarSuccess(res);
                        } else {
                            CallBusRes res = new CallBusRes();
                            res.setTips(callBusResApiResult.meta.desc);
                            res.setCode(callBusResApiResult.meta.code);
                            res.setErrInfo(callBusResApiResult.meta.errInfo);

                            mView.showMatchCarSuccess(res);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // showMatchCarFailed is reached only by thrown errors such as the timeout,
                        // never by a server-side failure.
                        mView.showMatchCarFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryCarPool(MatchCondition body) {
        // Arguments are positional, so their order must match the query method's parameter list;
        // the final true is passed as given. This chain has no timeout and delivers on the main
        // thread.
        SmallBusApi.getOrderApi().query(body.startStationId, body.endStationId,
                body.startStationType, body.endStationType,
                body.startLat, body.startLng, body.endLat, body.endLng,
                body.passengerNum, body.cityId, body.userCouponId, body.tabPosition, body.sysStartLat,
                body.sysStartLng, body.sysEndLat, body.sysEndLng,body.adultNum,body.childrenNum,body.orderAppointment,
                body.tracks, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmBusPriceBean>>() {
                    @Override
                    public void accept(ApiResult<ConfirmBusPriceBean> queryBuspoolPriceResApiResult) throws Exception {
                        if (queryBuspoolPriceResApiResult.isSuccess()) {
                            //获取成功
                            mView.showQueryCarPoolSuccess(queryBuspoolPriceResApiResult.data);
                        } else {
                            //获取失败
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
    public void checkOperation(double startLat, double starLon) {
        // Either coordinate equal to 0 skips the request entirely, and no callback fires.
        if (startLat != 0 && starLon != 0) {
            SmallBusApi.getAddressApi().checkOperation(startLat, starLon)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                        @Override
                        public void accept(ApiResult<CheckOperation> checkOperationApiResult) throws Exception {
                            // Success needs both a success result and non-null data; anything else
                            // is treated as failure.
                            if (checkOperationApiResult.isSuccess() && checkOperationApiResult.data != null) {
                                mView.onCheckOperationSuccess(checkOperationApiResult.data);
                            } else {
                                mView.onCheckOperationFail();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error is only logged at debug level before the same failure
                            // callback used for a rejected result.
                            Log.d("dev", "accept: "+throwable.getMessage());
                            mView.onCheckOperationFail();
                        }
                    });
        }
    }

    @Override
    public void queryPassenger() {
        // The passenger list comes from ShuttleApi, whose ApiResult is a different class from the
        // carpool one imported above.
        ShuttleApi.getPassengerApi().queryPassengerList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<List<ShuttlePassenger>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<List<ShuttlePassenger>> shuttlePassengerApiResult) throws Exception {
                        // The view only ever gets showPassengerSuccess. A failed result or a
                        // thrown error passes an empty list, so both look the same as having no
                        // passengers.
                        if (shuttlePassengerApiResult.isSuccess()) {
                            mView.showPassengerSuccess(shuttlePassengerApiResult.data);
                        } else {
                            mView.showPassengerSuccess(new ArrayList<>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPassengerSuccess(new ArrayList<ShuttlePassenger>());
                    }
                });
    }



    @Override
    public void doGetBuListByKeyword(String keyword, String cityid) {
        // The literal "android" is sent as the first argument ahead of the keyword and city id.
        SmallBusApi.getOrderApi().getBuListByKeyword("android",keyword, cityid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<BusNoListBean>>>() {
                    @Override
                    public void accept(ApiResult<List<BusNoListBean>> callBusResApiResult) throws Exception {
                        // An unsuccessful result and a thrown error both end in
                        // onSearchBusNoEmpty, so the view cannot tell an error from no matches.
                        if (callBusResApiResult.isSuccess()) {
                            mView.onSearchBusNoSuccess(callBusResApiResult.data);
                        } else {
                            mView.onSearchBusNoEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onSearchBusNoEmpty();
                    }
                });
    }

    @Override
    public void queryInProgressOrders() {
        // Bound to ON_PAUSE rather than ON_DESTROY, so a response arriving after the screen pauses
        // is not delivered.
        SmallBusApi.getOrderApi().queryInProgressOrders()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<InProgressOrder>>() {
                    @Override
                    public void accept(ApiResult<InProgressOrder> orderApiResult) throws Exception {
                        if (orderApiResult.isSuccess()) {
                            mView.onInProgressOrderSucess(orderApiResult.data);
                        } else {
                            mView.showError(orderApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The raw throwable message is passed, not ExceptionUtil's, so it may be
                        // null.
                        mView.showError(throwable.getMessage());
                    }
                });
    }
    @Override
    public void queryRecommend(JudgeInRecommendBody model) {
        SmallBusApi.getAddressApi().getRecommendSites(model)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RecommendStationResult>>() {
                    @Override
                    public void accept(ApiResult<RecommendStationResult> confirmResultApiResult) throws Exception {
                        // A success result with null data still goes to the failure callback with
                        // the result's message.
                        if(confirmResultApiResult.isSuccess() && confirmResultApiResult.data != null){
                            mView.onRemmondSuccess(confirmResultApiResult.data);
                        }else{
                            mView.onRemmondfial(confirmResultApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onRemmondfial(throwable.getMessage());
                    }
                });
    }
}
