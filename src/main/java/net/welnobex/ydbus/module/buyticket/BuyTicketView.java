package net.welnobex.ydbus.module.buyticket;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Buying tickets of one line by date, departure time and stations.
 */
public interface BuyTicketView extends BaseView {
    void showNoLinePlan();

    void showTicketInfo(QueryTicketResponse.Body data);

    void onOrderCreated(UserOrder order, String orderId);

    void showUnpaidOrderDialog();

    void openOrderDetail(UserOrder unpaidOrder);
}
