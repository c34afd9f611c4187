package net.welnobex.ydbus.module.user.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.GetAlterTicketsRequest;
import net.welnobex.ydbus.api.request.OrderDetailRequest;
import net.welnobex.ydbus.api.request.RefundTicketInfoRequest;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.view.UserOrderDetailView;

/**
 * 订单详情: 订单、支付状态、可退与可改签的车票
 */
public class UserOrderDetailPresenter extends BasePresenter<UserOrderDetailView> {

    private static String userId() {
        return UserKeeper.getInstance().getUserId();
    }

    private <T extends BaseResponse> void request(Observable<T> call, Consumer<T> onAnswer) {
        addSubscribe(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView()) {
                        getView().hideProgress();
                        onAnswer.accept(response);
                    }
                }, this::handleAPIServerError));
    }

    private Observable<OrderDetailResponse> orderDetail(String orderId) {
        return Api.getOrderService().getOrderDetailById(new OrderDetailRequest(userId(), orderId).toMap());
    }

    public void loadOrderDetail(UserOrder order) {
        request(orderDetail(order.orderId), response -> {
            if (response.isResponseOK() && response.mUserOrderDetail != null && response.mUserOrderDetail.order != null) {
                getView().showOrderDetail(response.mUserOrderDetail.order, response.time);
            } else {
                getView().toastMessage(response.msg);
                getView().closePage();
            }
        });
    }

    public void queryPayStatus(String orderId) {
        getView().showProgress();
        request(orderDetail(orderId), response -> {
            if (response.isResponseOK() && response.mUserOrderDetail != null && response.mUserOrderDetail.order != null
                    && UserOrder.PAY_STATE_PAID_STR.equals(response.mUserOrderDetail.order.orderStatus)) {
                getView().reloadOrder();
            } else {
                getView().showPayStatusFailed();
            }
        });
    }

    public void requestRefundTickets(UserOrder order) {
        getView().showProgress();
        request(Api.getOrderService().listCanRefundTicket(new RefundTicketInfoRequest(userId(), order.orderId).toMap()), response -> {
            if (response.isResponseOK() && response.data != null) {
                getView().showRefundTickets(response.data.refundTicketList);
            } else if (response.status == BaseResponse.OUT_OF_RANGE) {
                getView().showRefundTimesExhausted();
            } else {
                getView().toastMessage(response.msg);
            }
        });
    }

    public void requestAlterTickets(UserOrder order) {
        getView().showProgress();
        request(Api.getOrderService().loadCanAlterTicket(new GetAlterTicketsRequest(userId(), order.orderId).toMap()), response -> {
            if (response.isResponseOK() && response.data != null) {
                getView().showAlterTickets(response.data.canAlterTickets);
            } else {
                getView().toastMessage(response.msg);
            }
        });
    }
}
