/*
 * Callbacks the presenter uses to report ticket loading, token checks and unlock attempts back to
 * the screen. UserRouteTicketActivity implements all of them.
 */
package net.welnobex.ydbus.module.user.order.detail.ticket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface UserRouteTicketView extends BaseMvpView {

    void onValidTicketLoad(List<PrintTicket> ticketPrintEntityList);

    void onValidTicketFailed(String errorMessage);

    void onCheckTokenSuccess();

    void onCheckTokenAPIError();

    void onOpenTicketForbidden(PrintTicket ticketPrintEntity);

    void onOpenTicketSuccess(PrintTicket ticketPrintEntity);

    void onOpenTicketFail(String ticketId);

    /**
     * openTime is read only when canOpenTicket is false, to choose the forbidden dialog over a
     * plain failure.
     */
    void onCheckTicketSuccess(@NonNull boolean canOpenTicket, @Nullable String openTime, String ticketPrintId);

    void onCheckTicketFailre(String ticketPrintId, String errorMessage);
}
