package net.welnobex.ydbus.module.intercity.view;

import java.util.List;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * 购买跨城的票
 */
public interface BuyInterCityView extends BaseView {

    void showDates(List<String> dates);

    void showRouteAndTickets(Route route, List<TicketInfo> tickets);

    void onOrderCreated(UserOrder userOrder, String expireTime);

    void showUnpaidOrderDialog();

    void showNoTicketDialog();
}
