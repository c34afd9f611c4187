/*
 * Pairs an abstract presenter with a view interface for a deprecated multi-ticket detail screen,
 * and each side is typed by the other through the base generic classes. Every presenter operation
 * takes a TicketDetailCondition and returns nothing, so results can only reach the screen through
 * the view callbacks, which come in success, failure and error variants.
 */
package net.welnobex.ydbus.module.user.ticket.detail.multi;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;

/**
 * 电子车票详情的View
 */
@Deprecated()
public interface TicketMultiDetailContract {

    /**
     * A concrete presenter must implement all nine operations, and the lifecycle provider and
     * paused handler go unchanged to the base presenter.
     */
    abstract class  ITicketDetailPresenter extends AppBaseActivityPresenter<ITicketDetailView> {
        public ITicketDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        public abstract void getTicketDetail(TicketDetailCondition condition);

        public abstract void refundTicket(TicketDetailCondition condition);

        public abstract void cancelPreordain(TicketDetailCondition condition);

        public abstract void loadAlterTicketData(TicketDetailCondition condition);

        public abstract void alterTicket(TicketDetailCondition condition);

        public abstract void checkCanOpenTicket(TicketDetailCondition condition);

        public abstract void openTicket(TicketDetailCondition condition);

        public abstract void getValidTicket(TicketDetailCondition condition);

        public abstract void share(TicketDetailCondition condition);
    }

    /**
     * Ticket results arrive in two list shapes: PrintTicket through showTicketSuccess and
     * TicketDetail through showTicketSuccessV2.
     */
    interface ITicketDetailView extends AppBaseView<ITicketDetailPresenter> {
        void showOpenTicketSuccess(TicketDetail ticket);

        void showOpenTicketFail(String message);

        void showTicketError(String message);

        void showOperationError(String message);

        void showAlterTicketsSuccess(List<AlterTicketInfo> tickets);

        void showOpenTicketForbidden(TicketDetail data);

        void showShareSuccess(TicketShare data);

        void showOperationSuccess(String message);

        void showTicketSuccess(List<PrintTicket> ticket);

        void showTicketSuccessV2(List<TicketDetail> ticket);

        /**
         * Carries a readiness flag together with a reason string, unlike the failure callback
         * below, which takes only a message.
         */
        void showCheckTicketOpen(boolean isReady, String failReason);

        void showCheckTicketOpenFailed(String message);
    }

}
