/*
 * Presenter for the booking confirmation screen that sends small-bus and shuttle API requests and
 * passes each outcome to the view. Each public method builds its request from a MatchCondition or
 * from its arguments, subscribes on the io scheduler, and delivers the result either through a
 * scheduler built from the presenter's PausedHandler or on the Android main thread. The
 * subscription is bound to the lifecycle, and success, server failure and thrown errors are mapped
 * onto view callbacks. The methods do not depend on each other's results, and network errors reach
 * the view as failure callbacks instead of being rethrown.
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
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

@SuppressLint("CheckResult")
public class BookingConfirmPresenter extends BookingConfirmContract.IConfirmViewPresenter {

    /**
     * Released in destroy only if it is set and not already disposed.
     */
    private Disposable mSearchNearestDisposable;

    public BookingConfirmPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    @Override
    public void checkOperation(double latitude, double longitude) {
        // A coordinate of exactly 0.0 on either axis skips the request entirely, so the view gets
        // neither callback.
        if (latitude == 0.0 || longitude == 0.0) {
            return;
        }
        // Delivered through the PausedHandler scheduler and dropped at ON_DESTROY, so a response
        // that arrives after the screen is destroyed never reaches mView.
        SmallBusApi.getAddressApi().checkOperation(latitude, longitude).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        // Success needs both a successful status and non-null data; a successful
                        // reply with empty data is reported as a failure.
                        if (result.isSuccess() && result.data != null) {
                            mView.onCheckOperationSuccess(result.data);
                        } else {
                            mView.onCheckOperationFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                        mView.onCheckOperationFail();
                    }
                });
    }

    /**
     * Sends only the ticket id from the condition; all other MatchCondition fields are ignored
     * here.
     */
    @Override
    public void confirm(MatchCondition condition) {
        TicketBody body = new TicketBody();

        body.ticketId = condition.ticketId;

        // Unlike most methods here, the result is observed on the main thread rather than through
        // the PausedHandler scheduler.
        SmallBusApi.getOrderApi().confirm(body)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showConfirmSuccess(result.data);
                        } else {
                            mView.showConfirmFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the throwable into the text shown to the user, the
                        // same conversion matchCar and queryCarPool use.
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }

    @Override
    public void judgeEndStation(MatchCondition condition) {
        // Positional argument order must match judgeEndStationv2's parameter list; the literal 2
        // is passed as given.
        SmallBusApi.getAddressApi().judgeEndStationv2(
                condition.startLat,
                condition.startLng,
                condition.endLat,
                condition.endLng,
                condition.rideType,
                condition.startStationId,
                condition.endStationId,
                condition.tracks,
                2,
                condition.orderType,
                condition.chooseEarliestTime,
                condition.chooseLatestTime
        )
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ApiConfirmResult>>() {
                    @Override
                    public void accept(ApiResult<ApiConfirmResult> o) throws Exception {
                        if (o == null || o.data == null) {
                            mView.onJudgeEndStationError(null, 0);
                            return;
                        }
                        // Called for every non-null reply before the resultCode check, so the view
                        // sees the appointment data even when the outcome is an error.
                        mView.onJudgeSupportAppointmentSuccess(o.data);
                        // Only resultCode 0 counts as success; any other code passes the whole
                        // data object to the error callback so the view can inspect it.
                        if (o.data != null && o.data.resultCode == 0) {
                            mView.onJudgeEndStationSuccess(o.data.nearStartStationRes, o.data.nearStationRes, o.data.isDesignatedVehicles);
                        } else {
                            mView.onJudgeEndStationError(o.data, 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onJudgeEndStationError(null, 0);
                    }
                });
    }

    @Override
    public void matchCar(MatchCondition condition) {
        MatchBody body = new MatchBody();
        body.cityId = condition.cityId;
        body.endLat = condition.endLat;
        body.endLng = condition.endLng;
        body.endName = condition.endName;
        body.endStationId = condition.endStationId;
        body.endStationType = condition.endStationType;
        // A level of 0 is sent as 1, while any other value passes through unchanged; for example,
        // 0 becomes 1 and 3 stays 3.
        body.estimateArrivalLevel = condition.estimateArrivalLevel == 0 ? 1 : condition.estimateArrivalLevel;
        body.orderType = condition.orderType;
        body.passengerNum = condition.passengerNum;
        body.startLat = condition.startLat;
        body.startLng = condition.startLng;
        body.startName = condition.startName;
        body.startStationType = condition.startStationType;

        // Coupon ids of 0 or below are left out, so the body keeps its default value.
        if (condition.userCouponId > 0)
            body.userCouponId = condition.userCouponId;
        body.startStationId = condition.startStationId;
        body.adultNum = condition.adultNum;
        body.childrenNum = condition.childrenNum;
        body.chooseEarliestTime = condition.chooseEarliestTime;
        body.chooseLatestTime = condition.chooseLatestTime;
        body.orderAppointment = condition.orderAppointment;
        body.rideType = condition.rideType;
        body.trackList = condition.trackList;
        body.resultCode = condition.resultCode;
        // An empty or null bus number is not copied, leaving the body field at its default.
        if (!TextUtils.isEmpty(condition.appointmentBusNo)) {
            body.appointmentBusNo = condition.appointmentBusNo;
        }
        final int timeOut = 5;
        // Logs the full request body through LogUtils before sending.
        LogUtils.d("matchCarpost", "--car/carpool/match?\n" + body.toString());
        SmallBusApi.getOrderApi().matchCarPool(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(timeOut, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        new Consumer<ApiResult<CallBusRes>>() {
                            @Override
                            public void accept(ApiResult<CallBusRes> result) throws Exception {
                                if (result.isSuccess()) {

                                    // Copies the status code and error info from meta onto the
                                    // payload, so the view can read them from one object.
                                    result.data.setCode(result.meta.code);
                                    result.data.setErrInfo(result.meta.errInfo);

                                    mView.showMatchCarSuccess(result.data);
                                } else {
                                    // A non-success reply is still delivered through
                                    // showMatchCarSuccess, as a fresh CallBusRes holding the meta
                                    // description as tips plus the code and error info; the view
                                    // tells the cases apart by code.
                                    CallBusRes res = new CallBusRes();
                                    res.setTips(result.meta.desc);
                                    res.setCode(result.meta.code);
                                    res.setErrInfo(result.meta.errInfo);
                                    mView.showMatchCarSuccess(res);

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Only transport errors and timeouts reach showMatchCarFailed.
                                mView.showMatchCarFailed(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    @Override
    public void queryCarPool(MatchCondition body) {
        // Argument order must match the query endpoint exactly; the trailing true is passed as
        // given.
        SmallBusApi.getOrderApi().query(
                body.startStationId, body.endStationId,
                body.startStationType, body.endStationType,
                body.startLat, body.startLng,
                body.endLat, body.endLng,
                body.passengerNum, body.cityId,
                body.userCouponId, body.tabPosition,
                body.sysStartLat, body.sysStartLng,
                body.sysEndLat, body.sysEndLng,
                body.adultNum, body.childrenNum,
                body.orderAppointment, body.tracks, true
        )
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
    public void queryInProgressOrders() {
        // Bound to ON_PAUSE rather than ON_DESTROY, so the request is dropped as soon as the
        // screen pauses and must be reissued after resume.
        SmallBusApi.getOrderApi().queryInProgressOrders()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn((PausedHandlerScheduler.from(mHandler)))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<InProgressOrder>>() {
                    @Override
                    public void accept(ApiResult<InProgressOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onInProgressOrderSucess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Passes the raw throwable message, which can be null, unlike the
                        // ExceptionUtil conversion used elsewhere.
                        mView.showError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryPassenger() {
        // Uses the shuttle passenger API and its own ApiResult type, which is why the consumer
        // spells out the fully qualified class.
        ShuttleApi.getPassengerApi().queryPassengerList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<List<ShuttlePassenger>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<List<ShuttlePassenger>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPassengerSuccess(result.data);
                        } else {
                            // An unsuccessful reply and a thrown error both produce an empty list
                            // through the success callback, so the view handles them on a single
                            // path.
                            mView.showPassengerSuccess(new ArrayList<ShuttlePassenger>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPassengerSuccess(new ArrayList<ShuttlePassenger>());
                    }
                });
    }

}
