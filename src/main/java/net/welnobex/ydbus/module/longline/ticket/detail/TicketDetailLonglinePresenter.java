/*
 * Loads and acts on one ticket for a detail screen: it fetches the ticket, checks whether it can
 * be opened, opens it, shares it and cancels a reservation, then reports each result to mView.
 * Every request follows the same pipeline. It subscribes on the RxJava io scheduler and delivers
 * results through PausedHandlerScheduler built from mHandler. It is bound to the lifecycle so it
 * stops at ON_DESTROY, and each outcome is routed to a matching view callback. mView, mHandler and
 * mLifecycleProvider come from the contract's base presenter and are the only state the methods
 * share. No call depends on another having run first.
 */
package net.welnobex.ydbus.module.longline.ticket.detail;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.CanOpenTicketRequest;
import net.welnobex.ydbus.api.response.CheckCanOpenTicketResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.CanOpenTicketResult;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.bean.apibean.response.CancelReservationTicketResult;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.ticket.OpenTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class TicketDetailLonglinePresenter extends TicketDetailLonglineContract.ITicketDetailLonglinePresenter {

    /**
     * The lifecycle provider and handler given here drive the bindUntilEvent and observeOn steps
     * of every request below, so both must be live before any method is called.
     */
    public TicketDetailLonglinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void getTicketDetail(TicketDetailCondition condition) {
        // Only the first comma-separated segment is sent: "A1,B2" becomes "A1". A null or empty
        // ticketPrintId becomes "" rather than reaching split().
        String id = TextUtils.isEmpty(condition.ticketPrintId) ? "" : condition.ticketPrintId.split(",") [0];
        ApiService.getTicketApi().getTicketDetail(id,condition.linePlanId).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<TicketDetail>>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final ApiResult<List<TicketDetail>> response) throws Exception {
                        // Success updates the view at once. The two failure branches and the error
                        // consumer post through mHandler.sendAction with a delay of 300 instead.
                        if (response.status == 200) {
                            mView.showTicketSuccessV2(response.data);
                        } else if (response.isNotFound()) {
                            mHandler.sendAction(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showTicketError("该车票已经取消");
                                }
                            }, 300);
                        } else {
                            mHandler.sendAction(new Runnable() {
                                @Override
                                public void run() {
                                    mView.showTicketError(response.msg);
                                }
                            }, 300);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final Throwable throwable) throws Exception {
                        // Transport errors are turned into text by ExceptionUtil.getMessage and go
                        // to the same showTicketError callback as failed statuses.
                        mHandler.sendAction(new Runnable() {
                            @Override
                            public void run() {
                                mView.showTicketError(ExceptionUtil.getMessage(throwable));
                            }
                        }, 300);
                    }
                });
    }

    @Override
    public void getCanOpenTicket(String lineNo) {
        // The second argument is always the fixed string "szt". lineNo is passed through
        // unchanged.
        ApiService.getTicketApi().getCanOpenTicket(lineNo, "szt")
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CanOpenTicketResult>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ApiResult<CanOpenTicketResult> response) throws Exception {
                        // Only status 200 reaches the view. Any other status is dropped without a
                        // callback.
                        if (response.status == 200) {
                            mView.showCanOpenTicketSuccess(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are consumed here so they do not surface as undelivered Rx errors.
                    // The view gets no callback, so it keeps whatever it showed before.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void openTicket(TicketDetailCondition condition) {
        // The last location known to UserKeeper goes into the request. When it is null, lat and
        // lng are both sent as 0.0.
        LatLng location = UserKeeper.getInstance().getLocation();
        OpenTicketBody ticketBody = new OpenTicketBody();
        // Unlike getTicketDetail, the whole ticketPrintId string is sent, including any commas.
        ticketBody.ticketPrintId = condition.ticketPrintId;
        if (location!=null){
            ticketBody.lat = location.latitude;
            ticketBody.lng = location.longitude;
        }else {
            ticketBody.lat =0.0;
            ticketBody.lng =0.0;
        }
        ApiService.getTicketApi().openTicket(ticketBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TicketDetail>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ApiResult<TicketDetail> response) throws Exception {
                        // 200 passes the ticket to the success callback. 403 still passes
                        // response.data, to the forbidden callback. Every other status shows
                        // response.msg.
                        if (response.status == 200) {
                            mView.showOpenTicketSuccess(response.data);
                        } else if (response.status == 403) {
                            mView.showOpenTicketForbidden(response.data);
                        } else {
                            mView.showOpenTicketFail(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // Network or parsing failures use the same fail callback as non-200/403
                        // statuses, so the view cannot tell them apart.
                        mView.showOpenTicketFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void share(TicketDetailCondition condition) {
        // Sharing goes through Api.getOrderService rather than ApiService, with null as the fourth
        // argument. Success is judged by isSuccess() instead of a status code.
        Api.getOrderService().ticketShare(condition.ticketPrintId, condition.userId, condition.token, null)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TicketShare>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ApiResult<TicketShare> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showShareSuccess(result.data);
                        } else {
                            mView.showOperationError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelPreordain(TicketDetailCondition condition) {
        // The reservation is cancelled through the SZT API by orderId plus ticketPrintId, so both
        // must be set on the condition.
        ApiService.getSZTApi().cancelPreordain(condition.orderId,condition.ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ApiResult<CancelReservationTicketResult> result) throws Exception {
                        if (result.isSuccess()){
                            // On success the view gets a fixed confirmation text. Any data in the
                            // result is not used.
                            mView.showOperationSuccess("取消预约成功");
                        }else {
                            mView.showOperationError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void checkCanOpenTicket(TicketDetailCondition condition) {
        // The request body is a map built from ticketPrintId and userId by
        // CanOpenTicketRequest.toMap().
        Api.getOrderService().checkCanOpenTicket(new CanOpenTicketRequest(condition.ticketPrintId, condition.userId).toMap())
                .subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CheckCanOpenTicketResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull CheckCanOpenTicketResponse response) throws Exception {
                        // On 200 the two fields canOpenTicket and openTime are read from
                        // response.data. Any other status shows msg through
                        // showCheckTicketOpenFailed.
                        if (response.status == 200)
                            mView.showCheckTicketOpen(response.data.canOpenTicket, response.data.openTime);
                        else
                            mView.showCheckTicketOpenFailed(response.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // Transport failures here go to showTicketError, not
                        // showCheckTicketOpenFailed, so they appear as ticket-level errors.
                        mView.showTicketError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing needs releasing here, because every subscription above already ends at ON_DESTROY
     * through bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }
}
