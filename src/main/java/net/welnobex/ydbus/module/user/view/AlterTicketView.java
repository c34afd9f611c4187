package net.welnobex.ydbus.module.user.view;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.module.base.BaseView;

public interface AlterTicketView extends BaseView {
    void onAlterDatesLoaded(List<AlterTicketInfo> ticketInfos);

    void onSelectionCancelled();

    void onAlterSuccess();

    void onOutOfRange(List<PrintTicket> tickets);

    void onSameDay(List<PrintTicket> tickets);
}
