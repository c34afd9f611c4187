/*
 * Presenter for a ticket detail screen that loads, opens, checks, shares and cancels tickets and
 * pays fare adjustments through remote services, reporting each result to mView. Each request
 * method builds its call from a TicketDetailCondition or an id, runs it on the RxJava io
 * scheduler, delivers the result through a scheduler wrapping the shared mHandler, and binds it to
 * the lifecycle so it is disposed at ON_DESTROY. Most methods split a response on its status or
 * success flag into a success callback and an error callback on the view, and turn thrown errors
 * into text with ExceptionUtil.getMessage. The calls are independent and share only mView,
 * mHandler and mLifecycleProvider from the base class.
 */
package net.welnobex.ydbus.module.user.ticket.detail.multi;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.request.CanOpenTicketRequest;
import net.welnobex.ydbus.api.response.ApplyOrderPaymentResponse;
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

/**
 * Every callback below dereferences mView with no null check, so a view must be attached whenever
 * a result can arrive.
 */
public class TicketDetailNewPresenter extends TicketDetailNewContract.ITicketDetailNewPresenter {

    /**
     * The lifecycle provider ends subscriptions at ON_DESTROY. The handler carries result delivery
     * through PausedHandlerScheduler and also runs the delayed error actions in getTicketDetail.
     */
    public TicketDetailNewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Left empty: each request is disposed by its own ON_DESTROY binding rather than here.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void getTicketDetail(final TicketDetailCondition condition) {
        //使用ticketPrintId.split(",")[0];
        String mul = TextUtils.isEmpty(condition.ticketPrintId)?"":condition.ticketPrintId.split(",")[0];
        // Runs on the io scheduler and hands results to mHandler's scheduler. The ON_DESTROY
        // binding disposes the subscription, so a late response is not delivered after the screen
        // is destroyed.
        ApiService.getTicketApi().getTicketDetail(mul,condition.linePlanId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<TicketDetail>>>() {
                    @Override
                    public void accept(@NonNull final ApiResult<List<TicketDetail>> response) throws Exception {
                        // Status 200 shows the whole list at once. Any other status is checked for
                        // not-found before falling back to the server message.
                        if (response.status == 200) {
                            mView.showTicketSuccessV2(response.data);
                        } else if (response.isNotFound()) {
                            // Not-found shows a fixed message instead of response.msg. Like the
                            // other failure paths here, it is posted through mHandler.sendAction
                            // with a delay argument of 300, while success is shown immediately.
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
                    public void accept(@NonNull final Throwable throwable) throws Exception {
                        // Network or parse failures take the same delayed path, with the text
                        // taken from the throwable.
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
    public void openTicket(TicketDetailCondition condition) {
        // The last location held by UserKeeper is attached to the open request, and it may be null
        // when none is known.
        LatLng location = UserKeeper.getInstance().getLocation();
        OpenTicketBody openTicketBody = new OpenTicketBody();
        // Unlike getTicketDetail, this sends the full ticketPrintId, commas included.
        openTicketBody.ticketPrintId = condition.ticketPrintId;
        if (location != null) {
            openTicketBody.lat = location.latitude;
            openTicketBody.lng = location.longitude;
        } else {
            // Without a location the coordinates go out as 0, 0, so the request is still made.
            openTicketBody.lat = 0;
            openTicketBody.lng = 0;
        }
        ApiService.getTicketApi().openTicket(openTicketBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TicketDetail>>() {
                    @Override
                    public void accept(@NonNull ApiResult<TicketDetail> response) throws Exception {
                        // There are three outcomes. 200 opens with the returned detail, 403 passes
                        // the response data to the forbidden view, and any other status shows the
                        // server message.
                        switch (response.status) {
                            case 200:
                                mView.showOpenTicketSuccess(response.data);
                                break;
                            case 403:
                                mView.showOpenTicketForbidden(response.data);
                                break;
                            default:
                                mView.showOpenTicketFail(response.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Thrown errors reuse the same failure view as a rejected status, so the
                        // screen shows both the same way.
                        mView.showOpenTicketFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void getCanOpenTicket(String ticketId) {
        // The second argument is the fixed string "szt" on every call.
        ApiService.getTicketApi()
                .getCanOpenTicket(ticketId,"szt")
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CanOpenTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CanOpenTicketResult> response) throws Exception {
                        // Only status 200 reaches the view; other statuses are ignored.
                        if (response.status == 200) {
                            mView.showCanOpenTicketSuccess(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // This empty consumer keeps errors from going to RxJava's global error
                    // handler. The view is not updated on failure.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void checkCanOpenTicket(TicketDetailCondition condition) {
        // The request is sent as a map built from ticketPrintId and userId by
        // CanOpenTicketRequest.toMap.
        Api.getOrderService().checkCanOpenTicket(
                new CanOpenTicketRequest(condition.ticketPrintId, condition.userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CheckCanOpenTicketResponse>() {
                    @Override
                    public void accept(@NonNull CheckCanOpenTicketResponse checkCanOpenTicketResponse) throws Exception {
                        if (checkCanOpenTicketResponse.status == 200) {
                            // Reads canOpenTicket and openTime from data, so a 200 response must
                            // carry a non-null data object.
                            mView.showCheckTicketOpen(checkCanOpenTicketResponse.data.canOpenTicket, checkCanOpenTicketResponse.data.openTime);
                        } else {
                            mView.showCheckTicketOpenFailed(checkCanOpenTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Thrown errors go to showTicketError, the same view method that
                        // getTicketDetail uses, not to showCheckTicketOpenFailed.
                        mView.showTicketError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void payFare(TicketDetailCondition condition) {
        // Applies the fare adjustment for the condition's paymentType and orderId.
        OrderModel.INSTANCE.applyFareAdjustmentPayment(condition.paymentType, condition.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApplyOrderPaymentResponse>() {
                    @Override
                    public void accept(@NonNull ApplyOrderPaymentResponse createOrderResponse) throws Exception {
                        // Any status other than 200 is an operation error. On 200, data.payment is
                        // handed to showPayment, so data must be present.
                        if (createOrderResponse.status != 200) {
                            mView.showOperationError(createOrderResponse.msg);
                        } else {
                            mView.showPayment(createOrderResponse.data.payment);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void share(TicketDetailCondition condition) {
        // The last argument of ticketShare is passed as null.
        Api.getOrderService().ticketShare(condition.ticketPrintId, condition.userId, condition.token, null)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TicketShare>>() {
                    @Override
                    public void accept(@NonNull ApiResult<TicketShare> ticketShareResult) throws Exception {
                        // Here isSuccess() decides success and getMessage() supplies the text,
                        // instead of the status and msg fields used by the other methods.
                        if (ticketShareResult.isSuccess()) {
                            mView.showShareSuccess(ticketShareResult.data);
                        } else {
                            mView.showOperationError(ticketShareResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
    @Override
    public void cancelFacePreordain(TicketDetailCondition condition) {
        // Sends orderId and ticketPrintId to the cancelFacePreordain endpoint.
        ApiService.getSZTApi().cancelFacePreordain(condition.orderId,condition.ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Success shows a fixed confirmation string rather than any server
                            // message.
                            mView.showOperationSuccess("取消预约成功");
                        } else {
                            mView.showOperationError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelPreordain(TicketDetailCondition condition) {
        // Differs from cancelFacePreordain only in the endpoint called. Both report success with
        // the same fixed message and failures through showOperationError.
        ApiService.getSZTApi().cancelPreordain(condition.orderId,condition.ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOperationSuccess("取消预约成功");
                        } else {
                            mView.showOperationError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
