/*
 * Callbacks through which the order-detail logic hands results back to the screen. These include
 * the order with its status, alter tickets, refund info, cancel and fare-adjustment outcomes,
 * pay-status and refund failures, and a request to close.
 */
package net.welnobex.ydbus.module.user.order.detail;

import java.util.List;

import net.welnobex.model.entity.Payment;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface UserOrderDetailView extends BaseMvpView {

    void setupOrder(UserOrder userOrder, String orderStatus);

    void onAlterTikcetsLoaded(List<PrintTicket> printTickets);

    void onRefundTicketInfoLoaded(List<RefundTicketInfo> refundTicketInfos);

    void onPayStatusLoadFail();

    void onRefundInfoFobidden();

    void onCancleOrderPreordainSuccess(UserOrder userOrder);

    void onCancleOrderFail();

    /**
     * Receives the Payment produced by a successful fare adjustment.
     */
    void onApplyFareAdjustmentSuccess(Payment payment);

    void onCloseActivity();
}
