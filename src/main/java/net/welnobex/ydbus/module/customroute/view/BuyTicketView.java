package net.welnobex.ydbus.module.customroute.view;

import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Buying day tickets of one line from its calendar.
 */
public interface BuyTicketView extends BaseView {
    void updateTotalPrice(List<TicketInfo> selectedTicketInfo, TicketInfo lastTicketInfo);

    void setTicketList(List<TicketInfo> ticketList);

    void onOrderCreated(UserOrder order, String startTime);

    void onCreateOrderFailed();

    void showUnpaidOrderDialog();

    void openOrderDetail(UserOrder userOrder);
}
