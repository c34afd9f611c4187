/*
 * Drives a small-bus trip screen: each public method sends one or more RxJava requests through
 * SmallBusApi and passes the result to the view held in mView. Every stream subscribes on the io
 * scheduler. Each one delivers results either on the Android main thread or through
 * PausedHandlerScheduler.from(mHandler). Each is bound to the lifecycle, so it ends at ON_DESTROY.
 * The four Disposable fields are the only state kept between calls; they let the two pollers and
 * two countdown timers be stopped or replaced. destroy() stops the ticket poll and the tips poll,
 * and one-shot requests keep no handle and end on their own or with the lifecycle.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.annotation.SuppressLint;
import android.text.TextUtils;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.body.order.AddPassengerBody;

/**
 * Lint's CheckResult warning is suppressed because most subscribe calls below drop the returned
 * Disposable and rely on bindUntilEvent(ON_DESTROY) to end them; only the pollers and timers keep
 * their handle in a field.
 */
@SuppressLint("CheckResult")
public class SmallBusRoutePresenter extends SmallBusRouteContract.ISmallBusRoutePresenter {

    /**
     * Handle of the 3-second tips poll started by matchTips; it is disposed by
     * clearBusTipsDisposable, by destroy, or by a new matchTips call.
     */
    private Disposable mBusTipsDisposable;
    /**
     * Handle of the 5-second ticket poll from queryTicketByIdPoll, held so a new poll can replace
     * the old one and so disposableQueryTicketByIdPoll and destroy can stop it.
     */
    private Disposable mQueryTicketDisposable;
    /**
     * Handle of the per-second timer from countDown; a new countDown call disposes it before
     * starting another.
     */
    private Disposable mCountDownDisposable;
    /**
     * Handle of the per-second arrival timer; while it is live, further countDownArrivalStation
     * calls are ignored.
     */
    private Disposable mCountDownArrivalStationDisposable;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The lifecycle provider and paused handler go to the superclass; every subscription below
     * binds to the provider, and several deliver results through a scheduler built from the
     * handler.
     */
    public SmallBusRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Asks the event API to share the ticket named by condition.ticketId and shows the returned
     * ShareEvent, or the server message when the result is not a success.
     */
    @Override
    public void doShare(final SmallBusRouteCondition condition) {
        // onBackpressureDrop comes before subscribeOn here, unlike in most other methods; for a
        // single response the order makes no difference to what the view receives.
        SmallBusApi.getEventApi().share(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ShareEvent>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShareEvent>>() {
                    @Override
                    public void accept(ApiResult<ShareEvent> apiResult) throws Exception {
                        if (apiResult.isSuccess())
                            mView.showShareSuccess(apiResult.data);
                        else
                            mView.showError(apiResult.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Adds passengers to an order and reports back through onAddPssangerSuccess, in two cases
     * besides a plain failure.
     */
    @Override
    public void  addPassenger(AddPassengerBody body) {
        SmallBusApi.getOrderApi().addPassenger(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CallBusRes>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallBusRes>>() {
                    @Override
                    public void accept(ApiResult<CallBusRes> apiResult) throws Exception {
                        // A success whose data is null does not count as success; it falls to the
                        // 10097 check and then to the error branch.
                        if(apiResult.isSuccess() && apiResult.data !=null){
                            mView.onAddPssangerSuccess(apiResult.data);
                        }else if(apiResult.getCode() == 10097){
                            // Result code 10097 is not shown as an error. A CallBusRes is built
                            // that holds only the server message as tips and the code, so the view
                            // gets it on the success path and can branch on getCode() == 10097
                            // itself.
                            CallBusRes callBusRes = new CallBusRes();
                            callBusRes.setTips(apiResult.getMessage());
                            callBusRes.setCode(apiResult.getCode());
                            mView.onAddPssangerSuccess(callBusRes);
                        }else{
                            // The server message is logged as well as shown.
                            mView.showError(apiResult.getMessage());
                            Log.d("lgq", "accept: "+apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());
                        // Unlike most handlers here, this one shows the raw throwable message
                        // rather than ExceptionUtil.getMessage, so the text can be null or
                        // technical.
                        mView.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Asks the server to keep calling a bus for condition.ticketId and reports the outcome through
     * the continue/cancel callbacks of the view.
     */
    @Override
    public void continueCallBus(SmallBusRouteCondition condition) {
        SmallBusApi.getOrderApi().continueCallBus(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult baseResult) throws Exception {
                        if (baseResult.isSuccess()) {
                            mView.showContinueCallBusSuccess(baseResult);
                        } else {
                            // Failures read meta.desc directly instead of getMessage(), so the
                            // result must carry a meta object, and they go to the cancel-query
                            // error callback rather than showError.
                            mView.showCancelQueryError(baseResult.meta.desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelQueryError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Submits a passenger rating for condition.ticket; the ticket must be set, because ticketId is
     * read from it before any request is made.
     */
    @Override
    public void addPassengerAppraise(SmallBusRouteCondition condition) {
        // Parameters are sent as a plain map. ticketId, serviceScore and appraiseLabel are always
        // put, even when null, because HashMap accepts null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ticketId", condition.ticket.ticketId);
        params.put("serviceScore", condition.serviceScore);
        // detail is added only when it is neither null nor empty. A blank comment therefore omits
        // the key rather than sending "".
        if (!TextUtils.isEmpty(condition.detail))
            params.put("detail", condition.detail);
        params.put("appraiseLabel", condition.appraiseLabel);
        SmallBusApi.getUserApi().addPassengerAppraise(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showAddAppraiseSuccess();
                        } else {
                            mView.showError(apiResult.getMessage());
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
     * Loads the rating already given for condition.ticket, using the ticket id as a string, and
     * passes the PassengerAppraise, which may be null on success, to the view.
     */
    @Override
    public void queryPassengerAppraise(SmallBusRouteCondition condition) {
        SmallBusApi.getUserApi().queryPassengerAppraise(String.valueOf(condition.ticket.ticketId))
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<PassengerAppraise>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerAppraise>>() {
                    @Override
                    public void accept(ApiResult<PassengerAppraise> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showPassengerAppraiseSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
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
     * Loads any complaint filed for condition.ticket and passes it to the view; it works the same
     * way as queryPassengerAppraise, through the complaint endpoint.
     */
    @Override
    public void queryPassengerComplaint(SmallBusRouteCondition condition) {
        SmallBusApi.getUserApi().queryComplaint(String.valueOf(condition.ticket.ticketId))
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<PassengerComplaint>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerComplaint>>() {
                    @Override
                    public void accept(ApiResult<PassengerComplaint> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showPassengerComplaintSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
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
     * Ends the trip for condition.ticket by posting its id in a TicketBody; it has no return value
     * and reports only success or an error message.
     */
    @Override
    public void end(SmallBusRouteCondition condition) {
        // Without a ticket no request is made and the view gets the generic failure callback.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        int ticketId = condition.ticket.ticketId;
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = ticketId;
        SmallBusApi.getOrderApi().end(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess())
                            mView.showEndSuccess();
                        else
                            mView.showError(apiResult.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only I/O failures, such as no network or a timeout, produce a readable
                        // message; any other throwable is reported as showError(null), so the view
                        // must handle a null message.
                        if (throwable instanceof IOException) {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.showError(null);
                        }
                    }
                });
    }

    /**
     * Polls the ticket's state. The first query is sent at once and then one every 5 seconds, and
     * each answer is passed to the view until the poll is disposed or the lifecycle ends.
     */
    @Override
    public void queryTicketByIdPoll(long ticketId) {
        // Any previous poll is stopped first, so at most one ticket poll runs and its handle stays
        // in mQueryTicketDisposable.
        disposableQueryTicketByIdPoll();
        // interval(0, 5, SECONDS) ticks at 0 s, 5 s, 10 s and so on. flatMap turns each tick into
        // a new query and merges the replies, so if one reply takes longer than 5 seconds two
        // queries can be in flight at once.
        mQueryTicketDisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Ticket>>>() {
                    @Override
                    public Flowable<ApiResult<Ticket>> apply(Long aLong) throws Exception {
                        // The ticket version is read again on every tick, so a version updated in
                        // BaseCondition between ticks is used by the next query.
                        return SmallBusApi.getOrderApi().query(ticketId, BaseCondition.getTicketVersion());
                    }
                })
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showTicketSuccess(apiResult.data);
                        } else {
                            mView.showTicketFailure(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from any one query ends the whole merged stream, so after
                        // showTicketError no more polling happens until queryTicketByIdPoll is
                        // called again.
                        mView.showTicketError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Opens the ticket for condition.ticket and shows the Ticket returned by the server. Both a
     * failure result and a thrown error go to showOpenTicketFailure.
     */
    @Override
    public void openTicket(SmallBusRouteCondition condition) {
        // A missing ticket gives the generic failure with no request sent.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        int ticketId = condition.ticket.ticketId;
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = ticketId;
        SmallBusApi.getOrderApi().open(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> ticketApiResult) throws Exception {
                        if (ticketApiResult.isSuccess())
                            mView.showOpenTicketSuccess(ticketApiResult.data);
                        else
                            mView.showOpenTicketFailure(ticketApiResult.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOpenTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Fetches the route polyline for condition.ticketId and hands it to doProcessRoute. A failure
     * result does not reach the view.
     */
    @Override
    public void queryTicketPolyLine(SmallBusRouteCondition condition) {
        SmallBusApi.getOrderApi().queryTicketPolyLine(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<LineRoute>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LineRoute>>() {
                    @Override
                    public void accept(ApiResult<LineRoute> lineRouteApiResult) throws Exception {
                        if (lineRouteApiResult.isSuccess())
                            mView.doProcessRoute(lineRouteApiResult.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Stops the ticket poll if one is running; calling it with no poll, or twice in a row, does
     * nothing beyond the log line.
     */
    @Override
    public void disposableQueryTicketByIdPoll() {
        LogUtils.d("disposableQueryTicketByIdPoll", "停止请求---");
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
    }


    /**
     * Runs a per-second countdown for the start-station marker. Each call replaces any countdown
     * already running, so the latest condition wins.
     */
    @Override
    public void countDown(final SmallBusRouteCondition condition) {
        disposableCountDown();

        // The first tick comes at once with value 0, so the marker shows the full countDownTime
        // right away.
        mCountDownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The value shown is countDownTime minus the ticks so far. For example,
                        // with countDownTime 60 the view gets 60, 59, 58 and so on. Nothing here
                        // stops at zero: after tick 61 the value is -1, so the timer runs until
                        // disposableCountDown or ON_DESTROY. The field is read from condition on
                        // every tick, so changing it while running shifts the remaining values.
                        int value = (int) (condition.countDownTime - aLong);
                        mView.addStartStationMarker(condition.countType, value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());
                    }
                });
    }

    /**
     * 到站倒计时
     */
    @Override
    public void countDownArrivalStation(final SmallBusRouteCondition condition) {
        // Unlike countDown, this keeps a running timer and returns at once. A second call with a
        // new countDownArrivalTime has no effect until disposableCountDownArrivalStation has been
        // called.
        if (mCountDownArrivalStationDisposable!=null ){
            if(!mCountDownArrivalStationDisposable.isDisposed()){
                return;
            }
        }
        mCountDownArrivalStationDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The value is countDownArrivalTime minus elapsed seconds. With 30 the
                        // view sees 30, 29 and so on, and negative values after 30 seconds unless
                        // the timer is stopped.
                        int value = (int) (condition.countDownArrivalTime- aLong);
                        mView.showCountDownArrivalStation(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Stops the start-station countdown if it is live; destroy does not call this, so otherwise
     * only the ON_DESTROY binding ends it.
     */
    @Override
    public void disposableCountDown() {
        Log.d("lgq", "disposableCountDown: ");
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed())
            mCountDownDisposable.dispose();
    }

    /**
     * Stops the arrival countdown; this is the only way, short of ON_DESTROY, to let
     * countDownArrivalStation start a fresh timer.
     */
    @Override
    public void disposableCountDownArrivalStation() {
        if (mCountDownArrivalStationDisposable != null && !mCountDownArrivalStationDisposable.isDisposed())
            mCountDownArrivalStationDisposable.dispose();
    }

    /**
     * Fetches a price for the ticket given its passenger counts and shows the ConfirmBusPriceBean.
     */
    @Override
    public void priceByTicketId(int ticketId,int adultNum,int childrenNum) {
        // The total count is sent alongside the split. For example, 2 adults and 1 child send 3,
        // 2, 1 after the ticket id.
        SmallBusApi.getOrderApi().priceByTicketId(ticketId,adultNum+childrenNum,adultNum,childrenNum)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<ConfirmBusPriceBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmBusPriceBean>>() {
                    @Override
                    public void accept(ApiResult<ConfirmBusPriceBean> result) throws Exception {
                        // A success with no data counts as a failure and shows the server message,
                        // which is also logged.
                        if(result.isSuccess() && result.data !=null){
                            mView.showQueryCarPoolSuccess(result.data);
                        }else{
                            mView.showError(result.getMessage());
                            Log.d("lgq", "accept: "+result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());
                        mView.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Refunds or abandons the trip for condition.ticket and tells the view. The wording on success
     * depends on condition.refundType.
     */
    @Override
    public void refund(SmallBusRouteCondition condition) {
        Ticket ticket = condition.ticket;
        // Without a ticket nothing is sent and the generic failure callback runs.
        if (ticket == null) {
            mView.showFailed();
            return;
        }
        int ticketId = ticket.ticketId;
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = ticketId;
        SmallBusApi.getOrderApi().refund(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // refundType 1 passes a fixed notice text to showRefundSuccess; any
                            // other value passes null, so the view must supply its own text then.
                            if (condition.refundType == 1){
                                mView.showRefundSuccess("您已放弃本次行程");
                            }else{
                                mView.showRefundSuccess(null);
                            }
                        }else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A NullPointerException is shown as showError(null); every other
                        // throwable is turned into text by ExceptionUtil.getMessage.
                        if (throwable instanceof NullPointerException) {
                            mView.showError(null);
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * Stops the tips poll from matchTips if it is still live; it is also called from inside that
     * poll once matching is done.
     */
    @Override
    public void clearBusTipsDisposable() {
        if (mBusTipsDisposable == null || mBusTipsDisposable.isDisposed())
            return;
        mBusTipsDisposable.dispose();
    }

    /**
     * Stops the ticket poll and the tips poll when the presenter is destroyed. The two countdowns
     * and the one-shot requests are left to their ON_DESTROY binding.
     */
    @Override
    protected void destroy() {
        disposableQueryTicketByIdPoll();
        clearBusTipsDisposable();
    }

    /**
     * Queries the bus position for condition.ticket once and shows it. With no ticket the method
     * returns without telling the view.
     */
    @Override
    public void queryBusLocation(final SmallBusRouteCondition condition) {
        Ticket ticket = condition.ticket;
        if (ticket == null)
            return;
        Flowable<ApiResult<Bus>> flowable;
        // The endpoint depends on linePlanId. When it is 0 or negative only the ticket id is sent,
        // and when it is positive the line plan id goes first, before the ticket id.
        if (ticket == null || ticket.linePlanId <= 0) {
            flowable = SmallBusApi.getBusApi().queryBusPosition(condition.ticket.ticketId);
        } else {
            flowable = SmallBusApi.getBusApi().queryBusPosition(condition.ticket.linePlanId, condition.ticket.ticketId);
        }
        flowable.subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Bus>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Bus>>() {
                    @Override
                    public void accept(ApiResult<Bus> busApiResult) throws Exception {
                        if (busApiResult.isSuccess()) {
                            mView.showBusLocation(busApiResult.data);
                        } else {
                            // A failure shows meta.desc, so the result must carry its meta object.
                            mView.showBusLocationFailure(busApiResult.meta.desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showBusLocationFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Polls the call-bus tips for condition.ticketId every 3 seconds, starting at once, and passes
     * each meta object to the view until matching reports code 1.
     */
    @Override
    public void matchTips(final SmallBusRouteCondition condition) {
        // Any earlier tips poll is disposed first, so only one runs and its handle is the one kept
        // in mBusTipsDisposable.
        if (mBusTipsDisposable != null && !mBusTipsDisposable.isDisposed())
            mBusTipsDisposable.dispose();
        mBusTipsDisposable = Flowable.
                interval(0L, 3L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<SmallBusCallTips>>>() {
                    @Override
                    public Flowable<ApiResult<SmallBusCallTips>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getCommonApi().callBusTips(condition.ticketId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<SmallBusCallTips>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusCallTips>>() {
                    @Override
                    public void accept(ApiResult<SmallBusCallTips> result) throws Exception {
                        // meta.code 1 marks the end of matching. The poll is disposed first so no
                        // further ticks fire, and the final meta is still passed to the view on
                        // the next line. The meta field is read directly here, so every reply must
                        // include it.
                        if (result.meta.code == 1) {
                            clearBusTipsDisposable();
                        }
                        mView.showMatchTipSuccess(result.meta);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error ends the poll, because flatMap passes the error
                        // downstream. The view gets showMatchFailed and no more tips arrive unless
                        // matchTips is called again.
                        mView.showMatchFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * Loads the cancellation details for condition.ticketId and shows them, or shows the server
     * message when the result is not a success.
     */
    @Override
    public void cancelDetailQuery(SmallBusRouteCondition condition) {
        // A null condition yields the generic failure. Here the null check is on the condition
        // itself, not on its ticket.
        if (condition == null) {
            mView.showFailed();
            return;
        }
        SmallBusApi.getOrderApi().cancelDetail(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CancelDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelDetail>>() {
                    @Override
                    public void accept(ApiResult<CancelDetail> cancelDetailApiResult) throws Exception {
                        if (cancelDetailApiResult.isSuccess()) {
                            mView.showCancelQuerySuccess(cancelDetailApiResult.data);
                        } else {
                            mView.showCancelQueryError(cancelDetailApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors give only the generic failure callback, with no message
                        // text.
                        mView.showFailed();
                    }
                });
    }

    /**
     * Loads the route info for the ticket and prepares its station list before showing it.
     */
    @Override
    public void queryBusRouteInfo(SmallBusRouteCondition condition) {
        SmallBusApi.getBusApi().queryBusRouteInfo(condition.ticketId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<SmallbusRouteBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallbusRouteBean>>() {
                    @Override
                    public void accept(ApiResult<SmallbusRouteBean> smallbusRouteBeanApiResult) throws Exception {
                        // Success here means data is present and the station list is non-empty. An
                        // empty list falls to the meta branch and shows meta.desc as an error. A
                        // null result reaches neither branch, so the view hears nothing.
                        if (smallbusRouteBeanApiResult != null && smallbusRouteBeanApiResult.data != null && smallbusRouteBeanApiResult.data.getStationPassengerInfoList().size() != 0) {
                            List<SmallbusRouteBean.StationPassengerInfoListBean> stationPassengerInfoListBeans = smallbusRouteBeanApiResult.data.getStationPassengerInfoList();
                            // Each station gets its position in the list, and only the last one is
                            // flagged. For example, with 3 stations the indexes are 0, 1 and 2 and
                            // only index 2 has lastItem set. The beans are changed in place before
                            // the view gets the same objects.
                            for (int i = 0; i < stationPassengerInfoListBeans.size(); i++) {
                                stationPassengerInfoListBeans.get(i).setIndex(i);
                                if (i == stationPassengerInfoListBeans.size() - 1) {
                                    stationPassengerInfoListBeans.get(i).setLastItem(true);
                                }
                            }
                            mView.queryBusRouteInfoSuccess(smallbusRouteBeanApiResult.data);
                        } else if (smallbusRouteBeanApiResult != null && smallbusRouteBeanApiResult.meta != null){
                            mView.queryBusRouteInfoError(smallbusRouteBeanApiResult.meta.desc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.queryBusRouteInfoError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Loads the service areas for condition.city.cityId and shows the list on success. The city
     * must be set, because its id is read before the request.
     */
    @Override
    public void queryServiceArea(SmallBusRouteCondition condition) {
        SmallBusApi.getCommonApi().queryServiceArea(condition.city.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<List<ServiceArea>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess())
                            mView.showQueryServiceAreaSuccess(listApiResult.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Loads the fee breakdown for condition.ticketId and shows it, or shows the server message on
     * failure.
     */
    @Override
    public void queryFeeDetail(SmallBusRouteCondition condition) {
        SmallBusApi.getOrderApi().queryfeeDetailParam(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<FeeDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<FeeDetail>>() {
                    @Override
                    public void accept(ApiResult<FeeDetail> feeDetailApiResult) throws Exception {
                        if (feeDetailApiResult.isSuccess())
                            mView.showFeeDetail(feeDetailApiResult.data);
                        else
                            mView.showError(feeDetailApiResult.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Confirms the ticket by id and passes the updated Ticket to showConfirmSuccess. Failure
     * results and thrown errors both go to showConfirmFailure, and each outcome is logged.
     */
    @Override
    public void confirm(int ticketId) {
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = ticketId;
        SmallBusApi.getOrderApi().confirm(ticketBody)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<Ticket>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            Log.d("payqql", "confirm: ApiResult----- showConfirmSuccess");
                            mView.showConfirmSuccess(result.data);
                        } else {
                            mView.showConfirmFailure(result.getMessage());
                            Log.d("payqql", "confirm: ApiResult----- showConfirmFailure");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("payqql", "confirm: ApiResult----- showConfirmFailure+Throwable");
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Asks whether service operates at the given latitude and longitude, and passes the
     * CheckOperation to the view only on success with data.
     */
    @Override
    public void checkOperation(double slat, double slon) {
        // A coordinate of exactly zero on either axis is treated as unset and no request is made.
        // The float literal 0f widens to the double 0.0 for the comparison.
        if (slat == 0f || slon == 0f) {
            return;
        }
        SmallBusApi.getAddressApi().checkOperation(slat, slon)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<CheckOperation>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        if (result.isSuccess() && result.data != null) {
                            mView.onCheckOperationSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the view is not told.
                        Log.d("lgq", "accept: "+throwable.getMessage());
                    }
                });
    }

    /**
     * Fetches the purchase tip text for the area id and shows it on success, even when data is
     * null.
     */
    @Override
    public void  queryBuyTipInfoByAreaId(final int areaId) {
        SmallBusApi.getOrderApi().getBuyTipInfoByAreaId(areaId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.<ApiResult<BuyTipInfoBean>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<BuyTipInfoBean>>() {
                    @Override
                    public void accept(ApiResult<BuyTipInfoBean> apiResult) throws Exception {
                        if(apiResult.isSuccess()){
                            mView.onBuyTipInfoSuccess(apiResult.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


}
