/*
 * Drives the payment screen's server calls for order details, coupons, cancelling and pre-payment.
 * Each call builds a request, runs it on an RxJava io thread, delivers the result through a
 * scheduler built from the shared mHandler, and reports to mView. Every chain is bound to the
 * lifecycle provider until ON_DESTROY, so a response that arrives after the screen is destroyed
 * never reaches the view. Methods with the _V1 suffix call the older Api order service with a
 * user-id request map. Their replacements call ApiService with the "v2.7" argument and read an
 * ApiResult wrapper, and queryOrder joins the order and coupon requests into one map before the
 * view sees either.
 */
package net.welnobex.ydbus.module.common.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.Payment;
import net.welnobex.model.table.UserCoupon;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.request.ApplyOrderPaymentRequest;
import net.welnobex.ydbus.api.request.OrderDetailRequest;
import net.welnobex.ydbus.api.response.ApplyOrderPaymentResponse;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.exception.WrongResponseException;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.ApplyCouponBody;
import net.welnobex.ydbus.network.body.order.UntieCouponBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.NetWorkUtils;

public class PayPresenter extends PayContract.IPayPresenter {

    /**
     * Both arguments are passed to the base presenter; the chains below read them as
     * mLifecycleProvider and mHandler.
     */
    public PayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here, because each subscription ends through its ON_DESTROY lifecycle
     * binding rather than being tracked for disposal.
     */
    @Override
    protected void destroy() {
    }

    /**
     * Old-service refresh of the order. It builds the request map from the stored user id and the
     * order id, and hands the whole order detail to mView.updateOrder only on status 200; any
     * other status and any error are ignored, so the view keeps its current order.
     */
    @Deprecated
    public void updateOrder_V1(String orderId) {
        String userId = UserKeeper.getInstance().getUserId();
        // Subscribing on io keeps the request off the calling thread, observeOn with the
        // handler-backed scheduler brings the result back to the handler's thread before mView is
        // touched, and the ON_DESTROY binding cuts the chain when the screen goes away; every
        // chain below follows this same order.
        Api.getOrderService().getOrderDetailById(new OrderDetailRequest(userId, orderId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(@NonNull OrderDetailResponse orderDetailResponse) throws Exception {
                        if (orderDetailResponse.status == 200) {
                            mView.updateOrder(orderDetailResponse.mUserOrderDetail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An empty error consumer still counts as handling the failure, so RxJava does
                    // not raise it as unhandled, but the view gets no signal.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Same refresh through the newer order API. The detail is read from ApiResult.data and
     * forwarded only on status 200, and failures stay silent as in updateOrder_V1.
     */
    @Override
    public void updateOrder(String orderId) {
        // The same "v2.7" argument is used by all four getOrderById calls in this class, so a
        // change should be made in every one of them.
        ApiService.getOrderApi()
                .getOrderById(orderId, "v2.7")
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderDetailResponse.UserOrderDetail>>() {
                    @Override
                    public void accept(@NonNull ApiResult<OrderDetailResponse.UserOrderDetail> orderDetailResponse) throws Exception {
                        if (orderDetailResponse.status == 200) {
                            mView.updateOrder(orderDetailResponse.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 根据支付信息查询订单详情（旧接口）
     */
    @Deprecated
    public void loadOrderDetail_V1(Payment payment) {
        // A null payment returns at once with no view callback, so the caller sees neither loaded
        // nor failed.
        if (payment == null) {
            return;
        }
        String userId = UserKeeper.getInstance().getUserId();
        final String orderId = payment.orderId;
        Api.getOrderService().getOrderDetailById(new OrderDetailRequest(userId, orderId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(@NonNull OrderDetailResponse orderDetailResponse) throws Exception {
                        if (orderDetailResponse.status == 200) {
                            // The order is passed as received, without the requested id being
                            // copied onto it as the newer method does.
                            mView.onOrderDetailLoaded(orderDetailResponse.mUserOrderDetail.order);
                        } else {
                            // A non-200 status and a thrown error both end in onOrderDetailFailed,
                            // so the view cannot tell them apart.
                            mView.onOrderDetailFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onOrderDetailFailed();
                    }
                });
    }


    /**
     * 根据支付信息查询订单详情
     */
    @Override
    public void loadOrderDetail(Payment payment) {
        // As in the old version, a null payment returns silently with no callback.
        if (payment == null) {
            return;
        }
        // Kept final so the success consumer can stamp this id onto the returned order.
        final String orderId = payment.orderId;
        ApiService.getOrderApi()
                .getOrderById(orderId, "v2.7")
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderDetailResponse.UserOrderDetail>>() {
                    @Override
                    public void accept(@NonNull ApiResult<OrderDetailResponse.UserOrderDetail> orderDetailResponse) throws Exception {
                        if (orderDetailResponse.status == 200) {
                            // The id from the Payment overwrites whatever the response carried, so
                            // the view always gets the order id that was asked for. If data or
                            // data.order is null this line throws inside onNext, and RxJava routes
                            // that throw to the error consumer, which reports onOrderDetailFailed.
                            orderDetailResponse.data.order.orderId = orderId;
                            mView.onOrderDetailLoaded(orderDetailResponse.data.order);
                        } else {
                            mView.onOrderDetailFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onOrderDetailFailed();
                    }
                });
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(UserOrder userOrder) {
        // OrderModel builds the cancel request. Only status 200 reports success; any other status
        // and any thrown error both map to onCancelError.
        OrderModel.INSTANCE.cancelOrder(userOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse baseResponse) throws Exception {
                        if (baseResponse.status != 200) {
                            mView.onCancelError();
                        } else {
                            mView.onCancelSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onCancelError();
                    }
                });
    }

    /**
     * 拉起支付前，向服务器申请支付信息
     *
     * @param userOrder    订单
     * @param userCouponId 优惠券id
     * @param paymentType  支付方式
     */
    @Override
    public void applyOrderPaymentAsync(UserOrder userOrder, String userCouponId, final String paymentType) {
        // userOrder must not be null: its orderId is read while building the request, before
        // anything is sent, so a null throws on the caller's thread.
        String userId = UserKeeper.getInstance().getUserId();
        String clientIp = NetWorkUtils.getIPAddress(true);
        // The request carries the order id, the stored user id, the chosen payment type, the
        // coupon id as given, and the device IP address from NetWorkUtils.
        BaseRequest request = new ApplyOrderPaymentRequest(userOrder.orderId, userId, paymentType, userCouponId, clientIp);
        Api.getPayService().applyOrderPaymentAsync(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApplyOrderPaymentResponse>() {
                    @Override
                    public void accept(
                            @NonNull ApplyOrderPaymentResponse applyOrderPaymentResponse)
                            throws Exception {
                        // On 200 the server's payment data goes to onPrePaySuccess; any other
                        // status shows the server's msg text.
                        if (applyOrderPaymentResponse.status == 200) {
                            mView.onPrePaySuccess(
                                    applyOrderPaymentResponse.data.payment);
                        } else {
                            mView.showError(applyOrderPaymentResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Transport and parsing failures are turned into display text by
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 解绑优惠券
     *
     * @param orderId 订单id
     */
    @Override
    public void orderUntieCoupon(String orderId) {
        UntieCouponBody body = new UntieCouponBody();
        body.orderId = orderId;
        ApiService.getOrderApi().untieCoupon(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UserOrder>>() {
                    @Override
                    public void accept(@NonNull ApiResult<UserOrder> result) throws Exception {
                        // Unbinding answers with the updated order, so it reuses
                        // onApplyCouponSuccess and the view refreshes the same way whether a
                        // coupon was added or removed. A not-found result calls showError with
                        // null, and other failures show the server's msg.
                        if (result.isSuccess()) {
                            mView.onApplyCouponSuccess(result.data);
                        } else if (result.isNotFound()) {
                            mView.showError(null);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A thrown error shows a fixed unbinding-failed text instead of the
                        // exception's message.
                        mView.showError("解绑优惠券失败");
                    }
                });
    }

    /**
     * 绑定优惠券
     *
     * @param orderId      订单id
     * @param userCouponId 优惠券id
     */
    @Override
    public void orderApplyCoupon(String userCouponId, String orderId) {
        // Callers pass the coupon id first and the order id second; swapping them puts each value
        // into the other's field.
        ApplyCouponBody body = new ApplyCouponBody();
        body.orderId = orderId;
        body.userCouponId = userCouponId;
        ApiService.getOrderApi().applyCoupon(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UserOrder>>() {
                    @Override
                    public void accept(@NonNull ApiResult<UserOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onApplyCouponSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Unlike the other error handlers here, this one passes a string resource
                        // id rather than text.
                        mView.showError(net.welnobex.ydbus.R.string.bind_coupon_failed);
                    }
                });
    }

    /**
     * 查询订单详情及可用优惠券
     */
    @Override
    public void queryOrder(String orderId, String lineId, String totalPrice) {
        // The coupon lookup is keyed by line, order and total price, and it is the second source
        // of the combination below.
        final Observable<ApiResult<List<UserCoupon>>> nullCoupon = ApiService.getUserApi().getUserAvailableCoupons(lineId, orderId, totalPrice);

        // combineLatest waits until each source has emitted once, then calls the combiner with the
        // latest pair. For two requests that each emit one response, this yields one map, and an
        // error from either request ends the whole chain in the error consumer.
        Observable<Map<String, Object>> result = Observable.combineLatest(
                ApiService.getOrderApi().getOrderById(orderId, "v2.7"),
                nullCoupon,
                new BiFunction<ApiResult<OrderDetailResponse.UserOrderDetail>, ApiResult<List<UserCoupon>>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ApiResult<OrderDetailResponse.UserOrderDetail> orderDetailResponse, ApiResult<List<UserCoupon>> userCouponsResponse) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        // A failed order response aborts the combination. Throwing here sends the
                        // exception to the error consumer with its message intact.
                        if (!orderDetailResponse.isSuccess()) {
                            throw new WrongResponseException("获取订单信息失败");
                        }
                        // The keys "order" and "coupon" must match the lookups in the success
                        // consumer, which casts each value back.
                        map.put("order", orderDetailResponse.data);

                        // Coupons are optional: not-found stores a null list, which reaches
                        // showOrder as null. Any other coupon failure is reported with the same
                        // order-failure message.
                        if (userCouponsResponse.isSuccess()) {
                            map.put("coupon", userCouponsResponse.data);
                        } else if (userCouponsResponse.isNotFound()) {
                            map.put("coupon", null);
                        } else {
                            throw new WrongResponseException("获取订单信息失败");
                        }

                        return map;
                    }
                });

        result
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> map) throws Exception {
                        // detail can still be null if the order response succeeded without data,
                        // and that case is reported as a failure instead of calling showOrder.
                        OrderDetailResponse.UserOrderDetail detail = (OrderDetailResponse.UserOrderDetail) map.get("order");
                        if (detail == null) {
                            mView.updateOrderFailed("获取订单信息失败");
                        } else {
                            // Unchecked cast of the value stored under "coupon". It is null when
                            // the coupon lookup answered not-found.
                            List<UserCoupon> coupon = (List<UserCoupon>) map.get("coupon");

                            mView.showOrder(detail, coupon);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A WrongResponseException carries the text chosen in the combiner, so it
                        // is shown as is; other throwables get ExceptionUtil's message.
                        if (throwable instanceof WrongResponseException) {
                            mView.updateOrderFailed(throwable.getMessage());
                        } else {
                            mView.updateOrderFailed(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * 查询订单详情及可用优惠券（旧接口）
     */
    @Deprecated()
    public void queryOrder_V1(String orderId, String lineId, String totalPrice) {

        // Only the old order request needs the user id; the coupon source is built the same way as
        // in queryOrder.
        String userId = UserKeeper.getInstance().getUserId();
        final Observable<ApiResult<List<UserCoupon>>> nullCoupon = ApiService.getUserApi().getUserAvailableCoupons(lineId, orderId, totalPrice);

        Observable<Map<String, Object>> result = Observable.combineLatest(
                Api.getOrderService().getOrderDetailById(new OrderDetailRequest(userId, orderId).toMap()),
                nullCoupon,
                new BiFunction<OrderDetailResponse, ApiResult<List<UserCoupon>>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(OrderDetailResponse orderDetailResponse, ApiResult<List<UserCoupon>> userCouponsResponse) throws Exception {
                        Map<String, Object> map = new HashMap<>();
                        // isResponseOK is the old response's success check, in the place where
                        // queryOrder uses ApiResult.isSuccess.
                        if (!orderDetailResponse.isResponseOK()) {
                            throw new WrongResponseException("获取订单信息失败");
                        }
                        // The old response holds the detail in mUserOrderDetail rather than data,
                        // and the success consumer reads it back under the same "order" key.
                        map.put("order", orderDetailResponse.mUserOrderDetail);

                        if (userCouponsResponse.isSuccess()) {
                            map.put("coupon", userCouponsResponse.data);
                        } else if (userCouponsResponse.isNotFound()) {
                            map.put("coupon", null);
                        } else {
                            throw new WrongResponseException("获取订单信息失败");
                        }

                        return map;
                    }
                });

        result
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> map) throws Exception {
                        OrderDetailResponse.UserOrderDetail detail = (OrderDetailResponse.UserOrderDetail) map.get("order");
                        if (detail == null) {
                            mView.updateOrderFailed("获取订单信息失败");
                        } else {
                            List<UserCoupon> coupon = (List<UserCoupon>) map.get("coupon");

                            mView.showOrder(detail, coupon);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof WrongResponseException) {
                            mView.updateOrderFailed(throwable.getMessage());
                        } else {
                            mView.updateOrderFailed(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * Old-service load by a bare order id. It maps outcomes the same way as loadOrderDetail_V1 but
     * has no null guard.
     */
    @Deprecated
    public void loadOrderDetailByOrderId_V1(String orderId) {
        String userId = UserKeeper.getInstance().getUserId();
        Api.getOrderService().getOrderDetailById(new OrderDetailRequest(userId, orderId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(@NonNull OrderDetailResponse orderDetailResponse) throws Exception {
                        if (orderDetailResponse.status == 200) {
                            mView.onOrderDetailLoaded(orderDetailResponse.mUserOrderDetail.order);
                        } else {
                            mView.onOrderDetailFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onOrderDetailFailed();
                    }
                });
    }

    /**
     * Newer-API load by order id. A 200 status passes data.order to the view as received, without
     * overwriting its id; other statuses and errors both report onOrderDetailFailed.
     */
    @Override
    public void loadOrderDetailByOrderId(String orderId) {
        ApiService.getOrderApi()
                .getOrderById(orderId, "v2.7")
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderDetailResponse.UserOrderDetail>>() {
                    @Override
                    public void accept(@NonNull ApiResult<OrderDetailResponse.UserOrderDetail> orderDetailResponse) throws Exception {
                        if (orderDetailResponse.status == 200) {
                            mView.onOrderDetailLoaded(orderDetailResponse.data.order);
                        } else {
                            mView.onOrderDetailFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onOrderDetailFailed();
                    }
                });
    }
}
