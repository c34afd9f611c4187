package net.welnobex.ydbus.module.eventsline.view;

import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Lines of an event and their buy flow.
 */
public interface EventRoutesView extends BaseView {

    void showRoutes(List<Route> routes, String eventDate);

    void openPayPage(UserOrder order, String ticketTime);

    void showUnpaidOrderDialog();

    void showBuyDialog(TicketInfo ticketInfo, Route route);
}
