/*
 * Callbacks for the refund flow. They report loaded refund info, failure messages and found order
 * items, and they ask for dialogs to be shown, given a message resource id and a dismiss flag.
 */
package net.welnobex.ydbus.module.user.order.detail.refund;

import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.table.OrderItem;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface RefundTicketView extends BaseMvpView {
    void onRefundTicketInfoLoaded(List<RefundTicketInfo> refundTicketInfos);

    void refundTicketFail(String errorMessage);

    void showHaveReceiveRefundDialog();

    void showMessageDialog(int messageId, boolean mustDismiss);

    void onOrderItemFinded(List<OrderItem> orderItems);
}
