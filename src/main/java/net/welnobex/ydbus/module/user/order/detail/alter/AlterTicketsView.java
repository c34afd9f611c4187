/*
 * Callbacks for the ticket-alter flow. They report whether an alter was out of range, fell on the
 * same day or succeeded, and which alter dates exist.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface AlterTicketsView extends BaseMvpView {

    void onAlterOutOfRange(List<PrintTicket> printTickets);

    void onAlterSameDay(List<PrintTicket> printTickets);

    void onAlterSuccess();

    void onCanAlterDateLoaded(List<AlterTicketInfo> alterTickektInfoList);

    void onCanAlterDateNotFound();
}
