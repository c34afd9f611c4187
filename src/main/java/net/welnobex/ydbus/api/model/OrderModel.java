/*
 * Turns order actions (fare-adjustment payment, cancelling, creating, and paged order lists) into
 * request objects, converts each with toMap(), and passes the map to the order service from Api,
 * returning that service's Observable. The enum singleton keeps no state of its own, and the user
 * id and login status are read from UserKeeper on each call. Some methods build the request when
 * they are called and others build it inside a flatMap at subscription time, which changes when
 * the login check happens.
 */
package net.welnobex.ydbus.api.model;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.CancelOrderRequest;
import net.welnobex.ydbus.api.request.CancelPreordainRequest;
import net.welnobex.ydbus.api.request.CreateFareAdjustmentRequest;
import net.welnobex.ydbus.api.request.CreateOrderRequest;
import net.welnobex.ydbus.api.request.FetchOrderRequest;
import net.welnobex.ydbus.api.request.GetUnPayOrderRequest;
import net.welnobex.ydbus.api.response.ApplyOrderPaymentResponse;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.FetchOrdersResponse;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.api.response.UnpaidOrderResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.NetWorkUtils;

public enum  OrderModel {
    INSTANCE;

    /**
     * 创建补差价支付订单，未登录时返回错误
     */
    public Observable<ApplyOrderPaymentResponse> applyFareAdjustmentPayment(final String paymentType,
                                                                            final String orderId) {
        CreateFareAdjustmentRequest request = new CreateFareAdjustmentRequest();
        // The request is built and login is checked when this method runs, not when the Observable
        // is subscribed, so a logout between the two goes unseen.
        if (UserKeeper.getInstance().isLogin()) {
            request.setUserId(UserKeeper.getInstance().getUserId());
            request.setCreateIp(NetWorkUtils.getIPAddress(true));
            request.setOrderId(orderId);
            request.setPaymentType(paymentType);
            // Fixed literal, the same one ApplyOrderPaymentRequest sets in its constructor;
            // changing one leaves the other as it was.
            request.setVersion("6.0.41");

            // just().flatMap() postpones the service call until subscription, and each new
            // subscription calls createFareAdjustment again with the same request object.
            return Observable.just(request)
                    .flatMap(new Function<CreateFareAdjustmentRequest, Observable<ApplyOrderPaymentResponse>>() {
                        @Override
                        public Observable<ApplyOrderPaymentResponse> apply(@NonNull CreateFareAdjustmentRequest createFareAdjustmentRequest) throws Exception {
                            return Api.getOrderService().createFareAdjustment(createFareAdjustmentRequest.toMap());
                        }
                    });
        }

        // Reached only when isLogin() is false: subscribers get onError with this exception and no
        // service call is made.
        return Observable.error(new IllegalArgumentException("userId错误"));
    }

    public Observable<BaseResponse> cancelOrder(UserOrder userOrder) {
        // The user id is read without a login check, and the service method is invoked as soon as
        // this method runs; a null userOrder throws NullPointerException here.
        String userId = UserKeeper.getInstance().getUserId();
        BaseRequest request = new CancelOrderRequest(userId, userOrder.orderId);
        return Api.getOrderService().cancelOrder(request.toMap());
    }

    /**
     * 取消预订
     * */
    public Observable<OrderDetailResponse> cancelPreordain(final String orderId) {
        // Unlike applyFareAdjustmentPayment, login is checked inside the flatMap, so it reflects
        // the state at subscription; a logged-out user sends the request without a user id instead
        // of getting an error.
        return Observable.just(orderId).flatMap(new Function<String, ObservableSource<OrderDetailResponse>>() {
            @Override
            public ObservableSource<OrderDetailResponse> apply(@NonNull String s) throws Exception {
                CancelPreordainRequest request = new CancelPreordainRequest();
                request.setOrderId(s);
                if (UserKeeper.getInstance().isLogin()) {
                    request.setUserId(UserKeeper.getInstance().getUserId());
                }
                return Api.getOrderService().cancelPreordain(request.toMap());
            }
        });
    }

    /**
     * 创建订单
     *
     * @param tickets  票 ID 列表
     * @param upstationId 上车站id
     * @param downStationId  下车站id
     */
    @Deprecated
    public Observable<CreateOrderResponse> createOrder(String tickets, String upstationId, String downStationId
            , String lineId, String userId, String channelId) {
        // The arguments are passed in the constructor's order: line, user, tickets, boarding
        // station, alighting station, channel.
        BaseRequest request = new CreateOrderRequest(lineId, userId, tickets, upstationId, downStationId, channelId);
        return Api.getOrderService().createOrderSync(request.toMap());
    }

    /**
     * 搜索用户最近订单（第一页）
     */
    public Observable<FetchOrdersResponse> initialLoadUserOrder() {
        FetchOrderRequest request = new FetchOrderRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        // A logged-out user still sends the request, with the user id left unset.
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        // The first page is fixed at index 0 and size 10, both sent as strings, and it goes to
        // fetchRecentOrder rather than to the per-type endpoints below.
        request.setIndex(String.valueOf(0));
        request.setSize(String.valueOf(10));
        return Api.getOrderService().fetchRecentOrder(request.toMap());
    }

    /**
     * 刷新未支付订单信息
     */
    public Observable<UnpaidOrderResponse> loadUnPaidOrder(String userId) {
        // just() evaluates its argument immediately, so the request object is created when this
        // method runs; only the getUnPaidOrderSync call waits for subscription.
        return Observable
                .just(new GetUnPayOrderRequest(userId))
                .flatMap(new Function<GetUnPayOrderRequest, Observable<UnpaidOrderResponse>>() {
                    @Override
                    public Observable<UnpaidOrderResponse> apply(GetUnPayOrderRequest getUnPayOrderRequest) {
                        return Api.getOrderService().getUnPaidOrderSync(getUnPayOrderRequest.toMap());
                    }
                });
    }

    /**
     * 分页搜索用户包车订单
     */
    public Observable<FetchOrdersResponse> loadUserCharter(int index, int pageSize) {
        // Follows the same pattern as the commute and intercity loaders: an optional user id, then
        // index and size as strings (index 2 and pageSize 20 become "2" and "20"). Only the
        // service method differs.
        FetchOrderRequest request = new FetchOrderRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        request.setIndex(String.valueOf(index));
        request.setSize(String.valueOf(pageSize));
        return Api.getOrderService().fetchCharter(request.toMap());
    }

    /**
     * 分页搜索用户通勤订单
     */
    public Observable<FetchOrdersResponse> loadUserCommuteOrder(int index, int pageSize) {
        FetchOrderRequest request = new FetchOrderRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        request.setIndex(String.valueOf(index));
        request.setSize(String.valueOf(pageSize));
        return Api.getOrderService().fetchCommuteOrder(request.toMap());
    }

    /**
     * 分页搜索用户城际订单
     */
    public Observable<FetchOrdersResponse> loadUserInterCityOrder(int index, int pageSize) {
        FetchOrderRequest request = new FetchOrderRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        request.setIndex(String.valueOf(index));
        request.setSize(String.valueOf(pageSize));
        return Api.getOrderService().fetchInterCityOrder(request.toMap());
    }

    /**
     * Overload for callers that already hold a CancelOrderRequest; it forwards the request as it
     * is, with no login check and no user id filled in.
     */
    public Observable<BaseResponse> cancelOrder(CancelOrderRequest request) {
        return Api.getOrderService().cancelOrder(request.toMap());
    }
}
