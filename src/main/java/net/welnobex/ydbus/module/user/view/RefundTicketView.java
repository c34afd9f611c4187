package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.ydbus.module.base.BaseView;

public interface RefundTicketView extends BaseView {
    void onRefundFailed();

    void updateRefundTickets(List<RefundTicketInfo> refundable);

    void onRefundApplied();

    void showRefundResult(int msgId, boolean isSuccess);
}
