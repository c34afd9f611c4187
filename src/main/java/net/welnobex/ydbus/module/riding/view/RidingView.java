package net.welnobex.ydbus.module.riding.view;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.base.ListItem;

/**
 * Today's rides (RidingFragment) and the tickets of one ride (UserRouteTicketActivity), both
 * driven by RidingPresenter; each screen takes the results it shows.
 */
public interface RidingView extends BaseView {

    default void showRoutes(List<ListItem> items) {
    }

    default void showTickets(List<PrintTicket> tickets) {
    }

    default void addTicket(PrintTicket ticket) {
    }

    default void scheduleRefresh() {
    }

    default void resumeRefresh() {
    }

    default void showOpenTicketError(String ticketPrintId) {
    }

    default void showCannotOpenTicketDialog(PrintTicket ticket) {
    }

    default void showWarningDialog(boolean shouldShowWarning, String openCodeTime, String ticketPrintId) {
    }
}
