package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

public interface UserOrderDetailView extends BaseView {
    void showOrderDetail(UserOrder order, String responseTime);

    void closePage();

    void reloadOrder();

    void showRefundTickets(List<RefundTicketInfo> refundTickets);

    void showRefundTimesExhausted();

    void showAlterTickets(List<PrintTicket> alterTickets);

    void showPayStatusFailed();
}
