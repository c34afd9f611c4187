package net.welnobex.ydbus.module.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.Payment;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.request.ApplyOrderPaymentRequest;
import net.welnobex.ydbus.api.request.OrderDetailRequest;
import net.welnobex.ydbus.api.response.ApplyOrderPaymentResponse;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.ApplyCouponBody;
import net.welnobex.ydbus.network.body.order.UntieCouponBody;
import net.welnobex.ydbus.utils.NetWorkUtils;

/**
 * Pays an order: loads it, applies or removes a coupon, asks for a payment of the chosen way,
 * checks that it went through, or cancels the order.
 */
public class PayPresenter extends BasePresenter<PayView> {

    public void loadOrder(String orderId) {
        addSubscribe(Api.getOrderService().getOrderDetailById(new OrderDetailRequest(UserKeeper.getInstance().getUserId(), orderId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(OrderDetailResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status != 200 || response.mUserOrderDetail == null) {
                            getView().onOrderLoadFailed();
                        } else if (UserOrder.PAY_STATE_PAID_STR.equals(response.mUserOrderDetail.order.orderStatus)) {
                            getView().onOrderPaid(response.mUserOrderDetail.order);
                        } else {
                            getView().hideProgress();
                            getView().onOrderUpdated(response.mUserOrderDetail.order);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().onOrderLoadFailed();
                        }
                    }
                }));
    }

    public void createPayment(UserOrder order, String couponId, String payType) {
        getView().showProgress();
        ApplyOrderPaymentRequest request = new ApplyOrderPaymentRequest(order.orderId, UserKeeper.getInstance().getUserId(),
                payType, couponId, NetWorkUtils.getIPAddress(true));
        addSubscribe(Api.getPayService().applyOrderPaymentAsync(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApplyOrderPaymentResponse>() {
                    @Override
                    public void accept(ApplyOrderPaymentResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status == 200 && response.data != null) {
                            getView().onPaymentCreated(response.data.payment);
                        } else {
                            getView().hideProgress();
                            getView().toastMessage(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }

    public void confirmPayment(Payment payment) {
        loadOrder(payment.orderId);
    }

    public void changeCoupon(String couponId, String orderId) {
        Consumer<ApiResult<UserOrder>> onResult = new Consumer<ApiResult<UserOrder>>() {
            @Override
            public void accept(ApiResult<UserOrder> result) {
                if (!hasView()) {
                    return;
                }
                if (result.isSuccess()) {
                    getView().onOrderUpdated(result.data);
                } else {
                    getView().toastMessage(result.msg);
                }
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleAPIServerError(throwable);
            }
        };
        if (couponId == null) {
            UntieCouponBody body = new UntieCouponBody();
            body.orderId = orderId;
            addSubscribe(ApiService.getOrderApi().untieCoupon(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(onResult, onError));
        } else {
            ApplyCouponBody body = new ApplyCouponBody();
            body.orderId = orderId;
            body.userCouponId = couponId;
            addSubscribe(ApiService.getOrderApi().applyCoupon(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(onResult, onError));
        }
    }

    public void cancelOrder(UserOrder order) {
        addSubscribe(OrderModel.INSTANCE.cancelOrder(order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        if (hasView()) {
                            getView().closePage();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().closePage();
                        }
                    }
                }));
    }
}
