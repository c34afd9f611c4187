/*
 * Declares the presenter base and view callbacks for moving long-line tickets to another date. The
 * presenter loads the dates a printed ticket can move to, loads alterable ticket data for a line
 * and bus, and submits the change; the view receives each outcome.
 */
package net.welnobex.ydbus.module.longline.alter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.localbean.AlterTicket;

public interface LonglineAlterTicketContract {

    public abstract class ILonglineAlterTicketPresenter extends AppBaseActivityPresenter<ILonglineAlterTicketView> {

        public ILonglineAlterTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        /**
         * passagerNum is sent with the ticket's print id; results arrive through
         * onCanAlterDateLoaded, onCanAlterDateNotFound or showMsg.
         */
        public abstract void loadCanAlterTicket(@NonNull PrintTicket ticket, int passagerNum);

        public abstract void loadAlterTicketInfo(String lineId, String busId);

        /**
         * Only each entry's ticketPrintId and ticketId are sent by the implementation.
         */
        public abstract void doAlterRequest(List<AlterTicket> alterTicketList);
    }

    public interface ILonglineAlterTicketView extends AppBaseView<ILonglineAlterTicketPresenter> {

        /**
         * Both lists are calendar grids built by the implementation, and both are null when the
         * server returns no dates.
         */
        void onCanAlterDateLoaded(List<AlterTicketInfo> curList, List<AlterTicketInfo> nextList);

        void onCanAlterDateNotFound(String msg);

        void onAlterOutOfRange(List<PrintTicket> notAvailableData);

        void onAlterSameDay(List<PrintTicket> samedayList);

        void onAlterTicketsLoaded(AlterTicketNew data);

        void onAlterTicketsLoadedFailed(String msg);

        /**
         * 改签成功
         */
        void onAlterSuccess();

        void showMsg(String errorMessage);

        void showError(String errorMessage);
    }
}
