/*
 * Drives the ticket detail screen: it sends ticket, refund, change, gift, notice, shop-order and
 * bus-location requests and passes each result to the view. Each request method builds a request
 * from the condition or id it is given and runs it on the RxJava io scheduler. It then switches
 * either to a scheduler made from the constructor's handler or to the Android main thread. Each
 * subscription is tied to the lifecycle provider, so it ends on destroy, or on pause for the
 * bus-location poll. Results where isSuccess() is true go to a success callback; other results and
 * thrown errors go to showActionFailed or to a callback specific to that method. The only state
 * kept here is the polling subscription, which queryBusLocation replaces and destroy disposes.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.annotation.SuppressLint;
import android.text.TextUtils;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePassengerNotice;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleRefundDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketChangeCalender;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketGive;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicketMsg;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsInfoBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Lint's CheckResult warning flags Disposables returned by subscribe() that are then ignored. Here
 * only the polling subscription is kept; the others end through bindUntilEvent and are not
 * disposed by hand.
 */
@SuppressLint("CheckResult")
public class ShuttleTicketDetailPresenter extends ShuttleTicketDetailContract.ITicketDetailPresenter {

    /**
     * Subscription of the bus-location poll, null until the first poll starts. It is kept so that
     * a new queryBusLocation call or destroy() can stop the old poll; the lifecycle binding also
     * ends it on pause.
     */
    private Disposable mBusDisposable;

    /**
     * The handler and lifecycle provider go to the base class, which exposes them as mHandler and
     * mLifecycleProvider for the requests below.
     */
    public ShuttleTicketDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void cancelBreakFastOrder(long goodsOrderId) {
        // The cancel request body carries only the shop order id given by the caller.
        ShopOrderBody shopOrderBody = new ShopOrderBody();
        shopOrderBody.goodsOrderId = goodsOrderId;
        // Unlike the other requests, this one uses onBackpressureLatest. Its single response is
        // delivered through the handler scheduler and is not delivered if the screen is destroyed
        // first.
        ShuttleApi.getShopApi().cancelOrder(shopOrderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void check(ShuttleTicketDetailCondition condition) {
        // Only the ticket id from the condition goes into the check request body.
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
                        if (result.isSuccess()) {

                            // The status is passed along with the data, so the view can tell a
                            // plain success from the 10012 case below, which reuses this callback.
                            mView.showCheckSuccess(result.status, result.data);

                        } else {
                            // The error toast is skipped when the view is the detail activity
                            // itself; any other view shows it before the specific callback runs.
                            // Example: a failed result with status 10012 on another view first
                            // shows the message, then calls showCheckSuccess(10012, data).
                            if (!(mView instanceof ShuttleTicketDetailActivity))
                                mView.showActionFailed(result.msg);
                            // Status 10012 is sent to showCheckSuccess with its status and data
                            // even though isSuccess() was false. Every other failing status goes
                            // to checkTicketFailed with the server message.
                            if (result.status == 10012) {
                                mView.showCheckSuccess(result.status, result.data);
                            }else {
                                mView.checkTicketFailed(result.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same view check as for failed results. A thrown error has no status, so
                        // it always ends in checkTicketFailed and never in showCheckSuccess.
                        if (!(mView instanceof ShuttleTicketDetailActivity))
                            mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                        mView.checkTicketFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void checkSchoolRefund(Object condition) {
        // The condition object is handed to the API unchanged, so its shape is whatever that
        // endpoint accepts.
        ShuttleApi.getTicketApi().checkSchoolRefund(condition)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onCheckSchoolRefundSucess();
                        } else {
                            // The failure callback gets the server status along with the message,
                            // so the view can react to each code differently.
                            mView.onCheckSchoolRefundFailed(result.msg, result.status);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error only reaches the generic failure message.
                        // onCheckSchoolRefundFailed is not called in this case, so the view gets
                        // no status.
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        // Stops only the polling subscription, because the one-shot requests are already bound to
        // ON_DESTROY. The isDisposed check makes repeated calls harmless.
        if (mBusDisposable != null && !mBusDisposable.isDisposed())
            mBusDisposable.dispose();
    }

    @Override
    public void getPassengerNotice(ShuttleTicketDetailCondition mCondition) {
        // The notice flag is looked up by business type and by the city id from the condition.
        ShuttleApi.getSystemApi().queryCityPassengerNotice(mCondition.bizType, mCondition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassengerNotice>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassengerNotice> mapApiResult) throws Exception {
                        if (mapApiResult.isSuccess()) {
                            // The view gets the server's flag on success. 0 is the fallback on any
                            // failure, so a failed lookup looks the same to the view as a server
                            // value of 0.
                            mView.showPassengerNotice(mapApiResult.data.showPassengerNotice);
                        } else {
                            mView.showPassengerNotice(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPassengerNotice(0);
                    }
                });
    }

    @Override
    public void queryBusLocation(final ShuttleTicketDetailCondition condition) {
        // Any earlier poll is stopped first, even if the next line returns early. So a call with
        // an empty stop id ends polling without starting a new one.
        if (mBusDisposable != null) mBusDisposable.dispose();
        // TextUtils.isEmpty covers both null and "", so no poll starts without a start stop.
        if (TextUtils.isEmpty(condition.startStopId)) return;
        LogUtils.d("queryBusLocation", "ticketId = " + condition.ticketId + "  startStopId = " + condition.startStopId);
        // poll the bus location every 3 seconds until the page pauses
        mBusDisposable = Flowable.interval(0, 3, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<EtaLineInfo>>>() {
            @Override
            public Flowable<ApiResult<EtaLineInfo>> apply(Long aLong) throws Exception {
                // Each tick sends a fresh request using the ticket and stop ids captured when
                // polling started. The first tick fires at once (initial delay 0), then at 3, 6
                // and 9 s. Because flatMap merges, a reply slower than 3 s can overlap the next
                // request, and replies may arrive out of order.
                return ShuttleApi.getTicketApi().queryBusLocation(condition.ticketId, condition.startStopId);
            }
        }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<EtaLineInfo>>() {
                    @Override
                    public void accept(ApiResult<EtaLineInfo> result) throws Exception {
                        // A non-success result does not end the stream; the next tick still sends
                        // a query.
                        if (result.isSuccess()) {
                            mView.showBusLocation(result.data);
                        } else {
                            mView.showBusLocationFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error thrown by any poll request ends the whole merged stream.
                        // Polling then stays stopped until queryBusLocation is called again.
                        mView.showBusLocationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryCancelReserve(ShuttleTicketDetailCondition mCondition) {
        Map<String, Object> params = new HashMap<>();
        // The cancel-reserve request sends a map with only the ticket id.
        params.put("ticketId", mCondition.ticketId);
        ShuttleApi.getTicketApi().queryCancelReserve(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult mapApiResult) throws Exception {
                        if (mapApiResult.isSuccess()) {
                            // Success carries no data; the view only learns that the cancel went
                            // through.
                            mView.showCancelReserveSuccess();
                        } else {
                            mView.showActionFailed(mapApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryGoodsInfo(long ticketId) {
        // Fetches the shop order linked to the ticket id.
        ShuttleApi.getShopApi().getGoodsOrderByTicketId(ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<GoodsInfoBean>>() {
                    @Override
                    public void accept(ApiResult<GoodsInfoBean> result) throws Exception {
                        // Only a successful result reaches the view, through onGoodsInfoSuccess.
                        if (result.isSuccess()) {
                            mView.onGoodsInfoSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void queryLineChangeMsg(long ticketId) {
        ShuttleApi.getScheduleApi().queryLineChangeMsg(ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicketMsg>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicketMsg> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineChangeMSGSuccess(result.data);
                        } else {
                            // Both a failed result and a thrown error call the success callback
                            // with null. So showLineChangeMSGSuccess has to treat null as "no
                            // line-change message".
                            mView.showLineChangeMSGSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineChangeMSGSuccess(null);
                    }
                });
    }

    @Override
    public void queryRefundDetail(final ShuttleTicketDetailCondition condition) {
        // Refund details come back as a list, keyed only by the ticket id.
        ShuttleApi.getTicketApi().queryRefundDetail(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleRefundDetailBean>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleRefundDetailBean>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The list of refund entries goes to the view in one call, as the
                            // server returned it.
                            mView.onRefunDetail(result.data);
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

    @Override
    public void queryRefundPrice(final ShuttleTicketDetailCondition condition) {
        // The refund price comes back as a ShuttleTicket, the same type as the detail query. It is
        // shown through showRefundPrice rather than showTicket.
        ShuttleApi.getTicketApi().queryRefundPrice(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRefundPrice(result.data);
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

    @Override
    public void queryShuttleTicketChangeCalender(ShuttleTicketDetailCondition mCondition) {

        //查询改签的日历
        ShuttleApi.getTicketApi().queryTicketChangeCalender(mCondition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicketChangeCalender>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicketChangeCalender> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showChangeCalenderSuccess(result.data);
                        } else {
                            // A failed calendar query uses the shared showActionFailed, not a
                            // callback specific to the calendar.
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

    @Override
    public void queryTicket(ShuttleTicketDetailCondition condition) {
        // Like check, checkSchoolRefund, the cancel, refund and refund queries, this one delivers
        // through the handler scheduler. The notice, poll, cancel-reserve, goods, line-change,
        // calendar, gift and change queries use the main thread directly.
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
                            // Loading the ticket has its own failure callback, used for both
                            // failed results and thrown errors.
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

    @Override
    public void queryTicketCanGive(ShuttleTicketDetailCondition mCondition) {
        ShuttleApi.getTicketApi().queryTicketCanGive(mCondition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicketGive>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicketGive> result) throws Exception {
                        if (result.isSuccess()) {
                            // Gift eligibility arrives as a ShuttleTicketGive on success. A
                            // refusal is only the server message, shown through showActionFailed.
                            mView.showTicketCanGiveSuccess(result.data);
                        } else {
                            //不可赠送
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

    @Override
    public void queryTicketChange(ShuttleTicketDetailCondition mCondition) {
        // 是否可以改签
        Map<String, Object> params = new HashMap<>();
        // The change-eligibility check sends the passenger count, schedule id and ticket id as a
        // map. These key names must match what the endpoint reads.
        params.put("passengerNum", mCondition.passengerNum);
        params.put("scheduleId", mCondition.scheduleId);
        params.put("ticketId", mCondition.ticketId);
        ShuttleApi.getTicketApi().queryTicketChange(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, Long>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, Long>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The result is a map from string keys to long values, handed to the
                            // view unchanged.
                            mView.showTicketChangeSuccess(result.data);
                        } else {
                            //订单不能改签
                            mView.showTicketChangeFailed(result.msg, result.status);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike a refused change, a thrown error carries no status and goes to
                        // the generic showActionFailed. So showTicketChangeFailed is reached only
                        // for server replies.
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void refund(ShuttleTicketDetailCondition condition) {
        ShuttleTicketBody body = new ShuttleTicketBody();
        // The refund body carries only the ticket id.
        body.ticketId = condition.ticketId;
        ShuttleApi.getTicketApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The success message is a fixed string set here, not taken from the
                            // server reply, whose data is not read.
                            mView.showActionSuccess("退票成功");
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
}
