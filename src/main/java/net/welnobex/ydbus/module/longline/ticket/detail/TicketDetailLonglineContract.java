/*
 * Sets out the view and the presenter for the long-line ticket detail screen. Presenter methods
 * take a ticket condition, or a ticket id to check whether a ticket can be issued, and each result
 * comes back to the view as a success or failure callback, as a message string or as ticket data.
 * The view type and the presenter type each name the other through their generic bounds.
 */
package net.welnobex.ydbus.module.longline.ticket.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.CanOpenTicketResult;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;

public interface TicketDetailLonglineContract {

    /**
     * The callbacks split into failure methods that receive a message string and success methods
     * that receive result objects.
     */
    interface ITicketDetailLonglineView extends AppBaseView<ITicketDetailLonglinePresenter> {

        void showOperationError(String msg);

        void showOperationSuccess(String msg);

        void showTicketError(String msg);

        void showCheckTicketOpenFailed(String msg);//判断开单页面失败

        void showShareSuccess(TicketShare ticketShare);

        void showCanOpenTicketSuccess(CanOpenTicketResult result);

        void showCheckTicketOpen(boolean canOpenTicket, String message);

        void showOpenTicketSuccess(TicketDetail ticketDetail);

        /**
         * Receives a list of ticket details, not one ticket.
         */
        void showTicketSuccessV2(List<TicketDetail> ticketDetail);

        void showOpenTicketFail(String msg);//开票失败

        /**
         * Receives the ticket itself rather than a message, unlike the other failure callbacks.
         */
        void showOpenTicketForbidden(TicketDetail ticketDetail);
    }

    /**
     * Extends the app's base activity presenter, which takes a lifecycle provider and a paused
     * handler.
     */
    abstract class ITicketDetailLonglinePresenter extends AppBaseActivityPresenter<ITicketDetailLonglineView> {

        /**
         * Passes both arguments to the base class unchanged.
         */
        public ITicketDetailLonglinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        // 分享
        public abstract void share(TicketDetailCondition condition);

        // 取消预定
        public abstract void cancelPreordain(TicketDetailCondition condition);

        //获取详情
        public abstract void getTicketDetail(TicketDetailCondition condition);

        //判断是否可开票
        public abstract void getCanOpenTicket(String ticketId);

        //判断是否可开单
        public abstract void checkCanOpenTicket(TicketDetailCondition condition);

        //开票
        public abstract void openTicket(TicketDetailCondition condition);
    }
}
