package net.welnobex.ydbus.module.customroute.view;

import java.util.List;

import net.welnobex.model.entity.BusGpsEntity;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * One line on the map with its stations, buses and tickets.
 */
public interface RidingRouteView extends BaseView {
    void onRouteLoaded(Route route);

    void onOrderCreated(UserOrder order, String serverTime);

    void showUnpaidOrderDialog();

    void showTicketInfo(TicketInfo ticketInfo);

    void showBusMarkers(List<BusGpsEntity> mBusGPSInfo);

    void shareWebpage(String webpageUrl, String title, String description);
}
