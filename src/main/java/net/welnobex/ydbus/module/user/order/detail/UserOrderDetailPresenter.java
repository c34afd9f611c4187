/*
 * Loads and changes one user order for a detail screen: each request method here issues one
 * network call on the IO scheduler, delivers the result through a scheduler built from mHandler,
 * and binds the subscription to the lifecycle so it is disposed on ON_DESTROY. Replies are routed
 * by status code or isSuccess() to a matching mView callback, and transport errors go through
 * ExceptionUtil.getMessage. mView, mHandler and mLifecycleProvider come from the base presenter
 * and are shared by every chain. The _V1 methods send a map request built with the current user id
 * from UserKeeper, while the others pass order and ticket ids to ApiService endpoints directly.
 */
package net.welnobex.ydbus.module.user.order.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.request.CancelOrderRequest;
import net.welnobex.ydbus.api.request.GetAlterTicketsRequest;
import net.welnobex.ydbus.api.request.OrderDetailRequest;
import net.welnobex.ydbus.api.request.RefundTicketInfoRequest;
import net.welnobex.ydbus.api.response.ApplyOrderPaymentResponse;
import net.welnobex.ydbus.api.response.GetCanAlterTicketResponse;
import net.welnobex.ydbus.api.response.ListCanRefundTicketResponse;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.bean.apibean.response.CancelReservationTicketResult;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Each method is a self-contained fire-and-forget chain; nothing is stored between calls, so calls
 * can arrive in any order.
 */
public class UserOrderDetailPresenter extends UserOrderDetailContract.IUserOrderDetailPresenter {
    /**
     * The lifecycle provider and handler are handed to the base class, where every chain below
     * reads them as mLifecycleProvider and mHandler.
     */
    public UserOrderDetailPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Nothing is released here because no subscription is kept; each chain ends on its own once
     * ON_DESTROY is emitted through bindUntilEvent.
     */
    @Override
    protected void destroy() {
    }

    @Override
    public void loadOrderDetail(UserOrder userOrder) {
        // The fixed string "v2.7" is sent as the second argument of getOrderById alongside the
        // order id.
        ApiService.getOrderApi()
                .getOrderById(userOrder.orderId, "v2.7")
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderDetailResponse.UserOrderDetail>>() {
                    @Override
                    public void accept(@NonNull final ApiResult<OrderDetailResponse.UserOrderDetail> orderDetailResponse) throws Exception {
                        int status = orderDetailResponse.status;
                        // Three outcomes: 200 shows the order, 503 reports a pay-status load
                        // failure, and any other code, for example 404, shows the server's msg as
                        // an error.
                        if (status == 200) {
                            // On 200 data is read without a null check; under RxJava 2 an
                            // exception thrown in this consumer disposes the chain and is passed
                            // to the error consumer below.
                            UserOrder mUserOrder = orderDetailResponse.data.order;
                            // The response time goes to the view with the order, next to the order
                            // itself.
                            mView.setupOrder(mUserOrder, orderDetailResponse.time);
                        } else if (status == 503) {
                            mView.onPayStatusLoadFail();
                        } else {
                            mView.showError(orderDetailResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Transport and parsing failures are turned into a display message by
                        // ExceptionUtil rather than shown raw.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Deprecated
    public void loadOrderDetail_V1(UserOrder userOrder) {
        // The older endpoint takes a map, so the user id and order id are wrapped in
        // OrderDetailRequest and flattened with toMap().
        BaseRequest request = new OrderDetailRequest(UserKeeper.getInstance().getUserId(),
                userOrder.orderId);
        Api.getOrderService().getOrderDetailById(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(@NonNull OrderDetailResponse orderDetailResponse) throws Exception {
                        int status = orderDetailResponse.status;
                        if (status == 200) {
                            // This reply type exposes the order under mUserOrderDetail instead of
                            // data, but the status branches match loadOrderDetail.
                            UserOrder mUserOrder = orderDetailResponse.mUserOrderDetail.order;
                            mView.setupOrder(mUserOrder, orderDetailResponse.time);
                        } else if (status == 503) {
                            mView.onPayStatusLoadFail();
                        } else {
                            mView.showError(orderDetailResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelPreordain(String orderId, String ticketId) {
        // Both the order id and ticket id are passed to the SZT API; success is judged by
        // isSuccess() rather than by comparing the status with 200.
        ApiService.getSZTApi()
                .cancelPreordain(orderId, ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> orderDetailResponse) throws Exception {
                        if (orderDetailResponse.isSuccess()) {
                            // The order returned by the server is handed to the view so it can
                            // show the state after cancelling.
                            mView.onCancleOrderPreordainSuccess(orderDetailResponse.data.order);
                        } else {
                            // Failures here use showMsg, unlike loadOrderDetail, which uses
                            // showError.
                            mView.showMsg(orderDetailResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Deprecated
    public void cancelPreordain_V1(String orderId) {
        // This variant sends only the order id, and its reply carries the order in an
        // OrderDetailResponse.
        OrderModel.INSTANCE.cancelPreordain(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(@NonNull OrderDetailResponse orderDetailResponse) throws Exception {
                        // Any status other than 200 is treated as failure and its msg is shown.
                        if (orderDetailResponse.status != 200) {
                            mView.showMsg(orderDetailResponse.msg);
                        } else {
                            mView.onCancleOrderPreordainSuccess(orderDetailResponse.mUserOrderDetail.order);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelFacePreordain(String orderId, String ticketId) {
        // Same flow as cancelPreordain but on the cancelFacePreordain endpoint; success reuses the
        // same view callback, so the view cannot tell the two cancellations apart.
        ApiService.getSZTApi().cancelFacePreordain(orderId, ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> cancelReservationTicketResultApiResult) throws Exception {
                        if (cancelReservationTicketResultApiResult.isSuccess()) {
                            mView.onCancleOrderPreordainSuccess(cancelReservationTicketResultApiResult.data.order);
                        } else {
                            mView.showMsg(cancelReservationTicketResultApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void onlineFareAdjustment(String paymentType, String orderId) {
        // The payment type and order id are sent to apply for a fare adjustment payment; on 200
        // the payment object from data is passed to the view.
        OrderModel.INSTANCE.applyFareAdjustmentPayment(paymentType, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApplyOrderPaymentResponse>() {
                    @Override
                    public void accept(@NonNull ApplyOrderPaymentResponse createOrderResponse) throws Exception {
                        // Any non-200 status shows msg and skips onApplyFareAdjustmentSuccess.
                        if (createOrderResponse.status != 200) {
                            mView.showMsg(createOrderResponse.msg);
                        } else {
                            mView.onApplyFareAdjustmentSuccess(createOrderResponse.data.payment);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelOrder(final String orderId) {
        // The user id is read at call time, so the request carries whichever user UserKeeper holds
        // when cancelOrder runs.
        String userId = UserKeeper.getInstance().getUserId();
        BaseRequest request = new CancelOrderRequest(userId, orderId);

        Api.getOrderService().endOrder(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse baseResponse) throws Exception {
                        // On 200 the view is asked to close; any other status calls
                        // onCancleOrderFail without the server's msg, while transport errors still
                        // go to showMsg.
                        if (baseResponse.status == 200) {
                            mView.onCloseActivity();
                        } else {
                            mView.onCancleOrderFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void loadRefundTicketInfo(UserOrder order) {
        // Only the first entry of facetOrderItemList supplies the ticket id; an empty list throws
        // IndexOutOfBoundsException here, on the calling thread, before any request is made.
        String ticketId = order.facetOrderItemList.get(0).ticketId;
        String orderId = order.orderId;
        ApiService.getOrderApi()
                .getCanRefundTicketList(orderId, ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundTicket>>() {
                    @Override
                    public void accept(@NonNull ApiResult<RefundTicket> rdfundTicketInfoResponse) throws Exception {
                        int status = rdfundTicketInfoResponse.status;
                        // 200 passes facetRefundTicketList to the V2 callback, 404 passes an empty
                        // list to the older onRefundTicketInfoLoaded, 413 reports that refund info
                        // is forbidden, and any other status shows msg.
                        if (status == 200) {
                            mView.onRefundTicketInfoLoaded_V2(rdfundTicketInfoResponse.data.facetRefundTicketList);
                        } else if (status == 404) {
                            // A 404 is treated as no refundable tickets rather than as an error,
                            // so the view gets an empty ArrayList.
                            mView.onRefundTicketInfoLoaded(new ArrayList<>());
                        } else if (status == 413) {
                            mView.onRefundInfoFobidden();
                        } else {
                            mView.showMsg(rdfundTicketInfoResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Deprecated
    public void loadRefundTicketInfo_V1(UserOrder order) {
        // The older refund endpoint needs only the user id and order id, not a ticket id, so no
        // order item is read.
        String userId = UserKeeper.getInstance().getUserId();
        BaseRequest request = new RefundTicketInfoRequest(userId, order.orderId);

        Api.getOrderService().listCanRefundTicket(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListCanRefundTicketResponse>() {
                    @Override
                    public void accept(@NonNull ListCanRefundTicketResponse rdfundTicketInfoResponse) throws Exception {
                        int status = rdfundTicketInfoResponse.status;
                        if (status == 200) {
                            // The 200 list is sent to onRefundTicketInfoLoaded, the same callback
                            // the 404 branch of both versions uses.
                            mView.onRefundTicketInfoLoaded(rdfundTicketInfoResponse.data.refundTicketList);
                        } else if (status == 404) {
                            mView.onRefundTicketInfoLoaded(new ArrayList<>());
                        } else if (status == 413) {
                            mView.onRefundInfoFobidden();
                        } else {
                            mView.showMsg(rdfundTicketInfoResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void loadAlterTicketInfo(UserOrder order) {
        String orderId = order.orderId;
        // As in loadRefundTicketInfo, only the first order item's ticket id is sent, and an empty
        // facetOrderItemList throws before the request starts.
        String ticketId = order.facetOrderItemList.get(0).ticketId;
        ApiService.getOrderApi().getCanAlterTicketList(orderId, ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AlterTicketNew>>() {
                    @Override
                    public void accept(@NonNull ApiResult<AlterTicketNew> getCanAlterTicketResponse) throws Exception {
                        // Only 200 counts as success; ticketPrintList is passed on, and every
                        // other status shows msg.
                        if (getCanAlterTicketResponse.status == 200) {
                            mView.onAlterTikcetsLoaded(getCanAlterTicketResponse.data.ticketPrintList);
                        } else {
                            mView.showMsg(getCanAlterTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * The map-based variant of loadAlterTicketInfo; it feeds canAlterTickets into the same
     * onAlterTikcetsLoaded callback, so both versions end in one view method.
     */
    public void loadAlterTicketInfo_V1(UserOrder order) {
        String userId = UserKeeper.getInstance().getUserId();
        BaseRequest request = new GetAlterTicketsRequest(userId, order.orderId);
        Api.getOrderService().loadCanAlterTicket(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetCanAlterTicketResponse>() {
                    @Override
                    public void accept(@NonNull GetCanAlterTicketResponse getCanAlterTicketResponse) throws Exception {
                        if (getCanAlterTicketResponse.status == 200) {
                            mView.onAlterTikcetsLoaded(getCanAlterTicketResponse.data.canAlterTickets);
                        } else {
                            mView.showMsg(getCanAlterTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
