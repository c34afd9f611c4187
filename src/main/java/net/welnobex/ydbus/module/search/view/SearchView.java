package net.welnobex.ydbus.module.search.view;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.response.NearestTicketResponse;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * Commute-line home: the nearest ticket, suggested routes and the banner events.
 */
public interface SearchView extends BaseView {
    void showTicket(NearestTicketResponse.InternelTicket ticket);

    void showRoutes(List<Route> routes);

    void showIssuedEvents(List<IssuedEvent> results);

    void onUserLoggedIn();

    void onHidden();
}
