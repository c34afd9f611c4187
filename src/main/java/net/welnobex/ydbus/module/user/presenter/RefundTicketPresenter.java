package net.welnobex.ydbus.module.user.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.RefundTicketInfoRequest;
import net.welnobex.ydbus.api.request.RefundTicketRequest;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.view.RefundTicketView;

/**
 * 退票: 订单中可退的车票, 提交所选车票(逗号分隔的车票编号)与退款金额
 */
public class RefundTicketPresenter extends BasePresenter<RefundTicketView> {

    public void loadRefundTickets(UserOrder order) {
        addSubscribe(Api.getOrderService().listCanRefundTicket(new RefundTicketInfoRequest(UserKeeper.getInstance().getUserId(), order.orderId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView()) {
                        getView().updateRefundTickets(response.isResponseOK() && response.data != null
                                && response.data.refundTicketList != null ? response.data.refundTicketList : new ArrayList<>());
                    }
                }, this::handleAPIServerError));
    }

    public void submitRefund(UserOrder order, String ticketPrintIds, String refundPrice) {
        getView().showProgress();
        addSubscribe(Api.getOrderService().refundOrderItem(new RefundTicketRequest(UserKeeper.getInstance().getUserId(), order.orderId, ticketPrintIds, refundPrice).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    getView().hideProgress();
                    if (response.isResponseOK()) {
                        getView().onRefundApplied();
                    } else {
                        getView().onRefundFailed();
                    }
                }, throwable -> {
                    if (hasView()) {
                        getView().hideProgress();
                        getView().onRefundFailed();
                    }
                }));
    }
}
