/*
 * Pairs an abstract presenter, which the ticket detail screen calls to load, cancel, pay for,
 * check, open or share a ticket, with the view interface whose callbacks display tickets,
 * payments, share data and success or failure messages. Each side is typed against the other
 * through the base classes: the presenter is parameterised on the view type and the view on the
 * presenter type.
 */
package net.welnobex.ydbus.module.user.ticket.detail.multi;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.CanOpenTicketResult;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;

/**
 * 车票详情页面
 */
public interface TicketDetailNewContract {
  abstract class ITicketDetailNewPresenter
      extends AppBaseActivityPresenter<ITicketDetailNewView> {
    /**
     * Passes the lifecycle provider and paused handler straight to the base presenter; this class
     * adds no state of its own.
     */
    public ITicketDetailNewPresenter(
        LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
      super(provider, handler);
    }

    /**
     * 获取车票详情
     */
    public abstract void getTicketDetail(TicketDetailCondition condition);

    /**
     * 车票预定取消
     */
    public abstract void cancelPreordain(TicketDetailCondition condition);

    /**
     * 车票人脸识别预定取消
     */
    public abstract void cancelFacePreordain(TicketDetailCondition condition);

    /**
     * 车票支付
     */
    public abstract void payFare(TicketDetailCondition condition);

    /**
     * 检测车票是否可开票
     */
    public abstract void checkCanOpenTicket(TicketDetailCondition condition);

    /**
     * 开票
     */
    public abstract void openTicket(TicketDetailCondition condition);

    /**
     * 获取可开票信息
     */
    public abstract void getCanOpenTicket(String condition);

    /**
     * 车票分享
     */
    public abstract void share(TicketDetailCondition condition);
  }

  public interface ITicketDetailNewView
      extends AppBaseView<ITicketDetailNewPresenter> {
    /**
     * 车票详情展示成功
     */
    void showTicketSuccessV2(List<TicketDetail> tickets);

    /**
     * Carries only the error text; the list callback above covers the success case.
     */
    void showTicketError(String errorMsg);

    void showOperationSuccess(String msg);

    void showOperationError(String errorMsg);

    void showPayment(Payment payment);

    /**
     * available holds the check outcome and msg the text to show with it; a failed check call
     * itself goes to showCheckTicketOpenFailed instead.
     */
    void showCheckTicketOpen(boolean available, String msg);

    void showCheckTicketOpenFailed(String error);

    /**
     * Success and forbidden both receive the ticket, while failure receives only a reason string.
     */
    void showOpenTicketSuccess(TicketDetail ticket);

    void showOpenTicketFail(String reason);

    void showOpenTicketForbidden(TicketDetail ticket);

    void showCanOpenTicketSuccess(CanOpenTicketResult result);

    void showShareSuccess(TicketShare share);
  }
}
