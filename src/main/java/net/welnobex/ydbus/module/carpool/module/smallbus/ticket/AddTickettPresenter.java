/*
 * Presenter for the small-bus ticket screen that turns view requests into SmallBusApi calls and
 * reports each outcome to the inherited mView. Each request runs on the io scheduler, delivers its
 * callbacks through a scheduler built from mHandler (or the main thread for polling and refund),
 * and is cut off at ON_DESTROY by the lifecycle provider. Server results are split by isSuccess or
 * meta.code, and thrown errors are turned into text by ExceptionUtil.getMessage. The only mutable
 * state is the ticket-polling subscription, which queryTicketResult starts and destroy or
 * stopQuery cancels.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.annotation.SuppressLint;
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
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

/**
 * Lint's CheckResult warning is suppressed because most subscribe calls here discard their
 * Disposable and rely on bindUntilEvent(ON_DESTROY) to end them.
 */
@SuppressLint("CheckResult")
public class AddTickettPresenter extends AddTickettContract.IAddTickettPresenter{

    /**
     * The provider and handler are handed to the superclass; every request below uses them to bind
     * its lifetime and to pick the thread that runs its callbacks.
     */
    public AddTickettPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    public void checkOperation(double lat, double lng) {
        // A zero latitude or longitude counts as having no location, so the call returns without
        // any view callback. For example, lat 0.0 and lng 116.4 skips the request.
        if (lat == 0 || lng == 0) {
            return;
        }
        // The response is delivered through PausedHandlerScheduler.from(mHandler), not directly on
        // the main thread, and the subscription ends when the lifecycle reaches ON_DESTROY.
        SmallBusApi.getAddressApi().checkOperation(lat, lng).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<CheckOperation>>() {
            @Override
            public void accept(ApiResult<CheckOperation> result) throws Exception {
                // A non-success result and a thrown error both end in onCheckOperationSuccessFail,
                // so the view cannot tell them apart.
                if (result.isSuccess()) {
                    mView.showCheckOperationSuccess(result.data);
                } else {
                    mView.onCheckOperationSuccessFail();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("lgq", "accept: " + throwable.getMessage());
                mView.onCheckOperationSuccessFail();
            }
        });
    }

    @Override
    public void checkStartEndStation(Station starStation, Station endStation) {
        // Sends both stations' coordinates and IDs together with the fixed arguments "0" and an
        // empty string.
        SmallBusApi.getAddressApi().judgeEndStationv2(starStation.lat, starStation.lng, endStation.lat, endStation.lng, "0", starStation.stationId,endStation.stationId,"").subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult>() {
            @Override
            public void accept(ApiResult apiResult) throws Exception {
                // Success is decided by meta.code equal to 1 rather than isSuccess. Any other code
                // passes the server's desc text to the view.
                if (apiResult.meta.code==1) {
                    mView.checkStartEndStationSuccess();
                } else {
                    mView.checkStartEndStationFail(apiResult.meta.desc);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.checkStartEndStationFail(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    @Override
    public void confirm(MatchCondition condition) {
        // The confirm body carries only the request and ticket IDs from the condition, plus the
        // app's version name.
        TicketBody body = new TicketBody();
        body.requestId = condition.requestId;
        body.ticketId = condition.ticketId;
        body.version = AndroidUtils.getVersionName(App.Instance());

        SmallBusApi.getOrderApi().confirm(body)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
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
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        // Only the polling subscription is cancelled here; every other request ends through
        // bindUntilEvent. The null check covers the case where no poll has started yet.
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
    }

    @Override
    public void doGetBuListByKeyword(String keyword, String cityid) {
        // Looks up bus numbers matching the keyword in the given city, with the platform sent as
        // the fixed string "android".
        SmallBusApi.getOrderApi().getBuListByKeyword("android", keyword,cityid).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<List<BusNoListBean>>>() {
            @Override
            public void accept(ApiResult<List<BusNoListBean>> result) throws Exception {
                if (result.isSuccess()) {
                    mView.onSearchBusNoSuccess(result.data);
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
    public void patchTicketCallBus(MatchCondition condition) {
        MatchBody body = new MatchBody();
        body.cityId = condition.cityId;
        body.endLat = condition.endLat;
        body.endLng = condition.endLng;
        body.endName = condition.endName;
        body.endStationId = condition.endStationId;
        body.endStationType = condition.endStationType;
        // An estimateArrivalLevel of 0 is treated as unset and sent as 1. For example, 0 becomes 1
        // and 3 stays 3.
        body.estimateArrivalLevel = condition.estimateArrivalLevel == 0 ? 1 : condition.estimateArrivalLevel;
        body.orderType = condition.orderType;
        body.passengerNum = condition.passengerNum;
        body.startLat = condition.startLat;
        body.startLng = condition.startLng;
        body.startName = condition.startName;
        body.startStationType = condition.startStationType;
        // The coupon ID is copied only when it is positive, so 0 or a negative value leaves the
        // body's default in place.
        if (condition.userCouponId > 0) {
            body.userCouponId = condition.userCouponId;
        }
        body.startStationId = condition.startStationId;
        body.adultNum = condition.adultNum;
        body.childrenNum = condition.childrenNum;
        body.chooseEarliestTime = condition.chooseEarliestTime;
        body.chooseLatestTime = condition.chooseLatestTime;
        body.orderAppointment = condition.orderAppointment;
        body.verificationCode = condition.verificationCode;
        body.uid = condition.uid;
        body.busNo = condition.busNo;
        // These are the device's current coordinates from App, separate from the start and end
        // coordinates set above.
        body.setLat(App.getInstance().getLatLng().latitude);
        body.setLng(App.getInstance().getLatLng().longitude);

        // If no response arrives within 5 seconds, timeout raises an error that reaches the error
        // consumer and onPatchTicketCallBusFail.
        SmallBusApi.getOrderApi().patchTicketCallBus(body).subscribeOn(Schedulers.io()).onBackpressureDrop().timeout(5, TimeUnit.SECONDS).observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<CallBusRes>>() {
            @Override
            public void accept(ApiResult<CallBusRes> result) throws Exception {
                // Both branches report through onPatchTicketCallBusSuccess with the server code
                // attached, so the view decides by code. Only a thrown error, including the
                // timeout, reaches the fail callback.
                if (result.isSuccess()) {
                    result.data.setCode(result.meta.code);
                    mView.onPatchTicketCallBusSuccess(result.data);
                } else {
                    // On a non-success result, the server's desc text and code are wrapped in a
                    // new CallBusRes as tips, so the view gets the same type on both paths.
                    CallBusRes callBusRes = new CallBusRes();
                    callBusRes.setTips(result.meta.desc);
                    callBusRes.setCode(result.meta.code);
                    mView.onPatchTicketCallBusSuccess(callBusRes);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.onPatchTicketCallBusFail(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    /**
     * Holds the running ticket poll. Only queryTicketResult assigns it, and destroy reads and
     * disposes it.
     */
    private Disposable mQueryTicketDisposable;

    /**
     * 智乘巴士查询
     */
    @Override
    public void queryCarPool(MatchCondition matchCondition) {
        // The arguments are positional and must stay in the API method's order. The trailing empty
        // string and true are fixed. Unlike patchTicketCallBus, userCouponId is passed through
        // whatever its value.
        SmallBusApi.getOrderApi().query(
                matchCondition.startStationId,
                matchCondition.endStationId,
                matchCondition.startStationType,
                matchCondition.endStationType,
                matchCondition.startLat,
                matchCondition.startLng,
                matchCondition.endLat,
                matchCondition.endLng,
                matchCondition.passengerNum,
                matchCondition.cityId,
                matchCondition.userCouponId,
                matchCondition.tabPosition,
                matchCondition.sysStartLat,
                matchCondition.sysStartLng,
                matchCondition.sysEndLat,
                matchCondition.sysEndLng,
                matchCondition.adultNum,matchCondition.childrenNum,matchCondition.orderAppointment, "", true)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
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
    public void queryServiceArea(MatchCondition condition) {
        // Only a successful result reaches the view. A failed result is ignored and a thrown error
        // is only logged, so the view gets no callback in either case.
        SmallBusApi.getCommonApi().queryServiceArea(condition.cityId).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
            @Override
            public void accept(ApiResult<List<ServiceArea>> result) throws Exception {
                if (result.isSuccess()) {
                    mView.showQueryServiceAreaSuccess(result.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("sss", "" + throwable.toString());
            }
        });
    }

    @Override
    public void queryTicketResult(final int ticketId) {
        // Any earlier poll is cancelled first, so one poll runs at a time. Calling again with
        // another ticketId replaces the previous poll.
        this.destroy();
        // interval(0, 1, SECONDS) ticks at once and then every second, and each tick issues a new
        // queryBusRouteInfo request. flatMap subscribes to every request, so responses can overlap
        // when a request takes longer than a second.
        mQueryTicketDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult>>() {
            @Override
            public Flowable<ApiResult> apply(Long aLong) throws Exception {
                return SmallBusApi.getOrderApi().queryBusRouteInfo(ticketId);
            }
        }).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult>() {
            @Override
            public void accept(ApiResult result) throws Exception {
                // Every tick's response produces a callback, and a success does not end the
                // stream. The view can receive onTicketResultSuccess repeatedly until stopQuery,
                // destroy or ON_DESTROY stops the poll.
                if (result.isSuccess()) {
                    mView.onTicketResultSuccess();
                } else {
                    mView.onTicketResultFailure(result.meta.code, result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A thrown error ends the polling stream and is reported with code -1, which
                // separates it from server codes.
                mView.onTicketResultFailure(-1, ExceptionUtil.getMessage(throwable));
            }
        });
    }

    /**
     * 退款
     * @param ticketId 订单id
     */
    @Override
    public void refund(int ticketId) {
        TicketBody body = new TicketBody();
        body.ticketId = ticketId;
        // The refund body sets isSysCancel to 1 along with the ticket ID.
        body.isSysCancel = 1;
        SmallBusApi.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (!result.isSuccess()) {
                            mView.onRefundFail(result.getMessage());
                        } else {
                            mView.onRefundSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A NullPointerException is reported with a fixed failure text; any other
                        // error uses ExceptionUtil's message.
                        if (throwable instanceof NullPointerException) {
                            mView.onRefundFail("操作失败");
                        } else {
                            mView.onRefundFail(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * 获取站点列表
     */
    @Override
    public void searchNeareastStation(MatchCondition condition) {
        // Besides the user's location, ride type and area number, the call passes the fixed
        // arguments "true", 1000.0 and 0. A 5-second timeout routes a missing response to
        // showSearchLocationFailed.
        SmallBusApi.getAddressApi().searchNeareastStationV3(condition.lat, condition.lng, "true", 1000.0, 0,
                condition.rideType, condition.getAreaNo())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> result) throws Exception {
                        // Success copies the station list into a new ArrayList for the view. Code
                        // 10009 is handled separately and shows the not-in-operation state. Any
                        // other failure shows the server message.
                        if (result.isSuccess()) {
                            List<Station> list = new ArrayList<>();
                            list.addAll(result.data.getStationList());
                            mView.showSearchStationSuccess(list);
                        } else if(result.getCode() == 10009) {
                            mView.showNotInOperation();
                        } else {
                            mView.showSearchLocationFailed(result.getMessage());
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
    public void stopQuery() {
        // Stopping the query only cancels the ticket poll, the same as destroy.
        this.destroy();
    }

    @Override
    public void checkOperation(MatchCondition condition) {
        // The same zero-coordinate rule as the lat/lng overload applies, so the request is skipped
        // without a callback.
        if (condition.lat == 0 || condition.lng == 0) {
            return;
        }
        // Without an operation city from App, no cityId can be sent, so the check is skipped.
        OperationCity operationCity = App.getInstance().getOperationCity();
        if (operationCity == null) {
            return;
        }
        SmallBusApi.getAddressApi()
                .checkOperation(
                        condition.lat,
                        condition.lng,
                        condition.getAreaNo(),
                        operationCity.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<CheckOperation>>() {
            @Override
            public void accept(ApiResult<CheckOperation> result) throws Exception {
                // Only success is reported here. Unlike the lat/lng overload, a failed result
                // gives the view no callback, and an error is only logged.
                if (result.isSuccess()) {
                    mView.showCheckOperationSuccess(result.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d("lgq", "accept: " + throwable.getMessage());
            }
        });
    }
}
