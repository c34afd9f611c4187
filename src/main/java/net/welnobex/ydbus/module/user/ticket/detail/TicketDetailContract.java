/*
 * Defines the deprecated contract between the ticket detail screen and its presenter. The
 * presenter offers one action per user operation, and each action takes a TicketDetailCondition.
 * The view exposes success and failure callbacks for showing the results. The contract itself does
 * not fix which callback follows which action.
 */
package net.welnobex.ydbus.module.user.ticket.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.TicketShare;

/**
 * 车票详情
 */
@Deprecated
public interface TicketDetailContract {

    /**
     * Most callbacks come in outcome pairs, such as showTicketSuccess and showTicketError.
     * showCheckTicketOpen instead reports in one call whether the ticket can be opened and its
     * open time.
     */
    interface ITicketDetailView extends AppBaseView<ITicketDetailPresenter> {
        void showTicketError(String msg);

        void showTicketSuccess(List<PrintTicket> printTickets);

        void showCheckTicketOpen(boolean canOpen, String openTime);

        void showOpenTicketSuccess(PrintTicket printTicket);

        void showOpenTicketFail(String msg);

        void showOpenTicketForbidden(PrintTicket printTicket);

        void showAlterTicketsSuccess(List<AlterTicketInfo> infoList);

        void showOperationError(String msg);

        void showOperationSuccess(String msg);

        void showCheckTicketOpenFailed(String msg);

        void showShareSuccess(TicketShare ticketShare);
    }

    /**
     * The lifecycle provider and paused handler are passed straight to AppBaseActivityPresenter;
     * subclasses must implement the eight abstract operations below.
     */
    abstract class ITicketDetailPresenter extends AppBaseActivityPresenter<ITicketDetailView> {
        public ITicketDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * 加载正常电子票
         */
        public abstract void getValidTicket(TicketDetailCondition condition);

        /**
         * 检查开票
         */
        public abstract void checkCanOpenTicket(TicketDetailCondition condition);

        /**
         * 开票
         */
        public abstract void openTicket(TicketDetailCondition condition);

        /**
         * 加载改签票
         */
        public abstract void loadAlterTicketData(TicketDetailCondition condition);

        /**
         * 取消预约
         */
        public abstract void cancelPreordain(TicketDetailCondition condition);

        /**
         * 退款
         */
        public abstract void refundTicket(TicketDetailCondition condition);

        /**
         * 改签
         */
        public abstract void alterTicket(TicketDetailCondition condition);

        /**
         * 检验 是否可以分享
         */
        public abstract void share(TicketDetailCondition condition);
    }
}
