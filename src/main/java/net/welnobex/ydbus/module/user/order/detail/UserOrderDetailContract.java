/*
 * Pairs the order detail screen's view callbacks with an abstract presenter. The presenter loads
 * order details, changed tickets and refund info, adjusts fares online, and cancels orders or
 * preordain tickets. The view is typed to the presenter through AppBaseView's type parameter, and
 * the presenter to the view through AppBaseActivityPresenter's, so each side names the other.
 * Every presenter method is void, so results reach the view only through its callback methods.
 */
package net.welnobex.ydbus.module.user.order.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.Payment;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;

public interface UserOrderDetailContract {

    /**
     * The two refund info callbacks take different element types, RefundTicketContainer and
     * RefundTicketInfo, so the presenter picks one depending on which list it has.
     */
    interface IUserOrderDetailView extends AppBaseView<IUserOrderDetailPresenter> {

        void onRefundInfoFobidden();

        void onRefundTicketInfoLoaded_V2(List<RefundTicketContainer> refundTicketInfos);

        void onRefundTicketInfoLoaded(List<RefundTicketInfo> refundTicketInfos);

        void setupOrder(UserOrder userOrder, String fromOrderStr);


        void onApplyFareAdjustmentSuccess(Payment payment);

        /**
         * 取消预订单成功的回调
         *
         * @param order
         */
        void onCancleOrderPreordainSuccess(UserOrder order);


        void onAlterTikcetsLoaded(List<PrintTicket> tickets);

        /**
         * 取消预订单失败的回调
         */
        void onCancleOrderFail();

        void showMsg(String msg);

        void onCloseActivity();

        void showError(String error);

        /**
         * 支付状态加载失败的回调
         */
        void onPayStatusLoadFail();
    }

    abstract class IUserOrderDetailPresenter
            extends AppBaseActivityPresenter<IUserOrderDetailView> {

        /**
         * Passes the lifecycle provider and paused handler straight to the base presenter, so
         * subclasses must supply both.
         */
        public IUserOrderDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                PausedHandler mHandler) {
            super(lifecycleProvider, mHandler);
        }

        abstract public void loadOrderDetail(UserOrder order);
        abstract public void loadAlterTicketInfo( UserOrder order);
        abstract public void loadRefundTicketInfo( UserOrder order);
        abstract public void onlineFareAdjustment( String fareId,  String orderId);
        /**
         * 按预订单取消电子票
         *
         * @param id
         * @param code
         */
        public abstract void cancelPreordain(final String id, final String code);

        /**
         * 取消面对面预定单
         *
         * @param id
         * @param faceCode
         */
        public abstract void cancelFacePreordain(final String id, final String faceCode);


        /**
         * Takes only the order id, unlike the two cancel methods above, which also take a code.
         */
        public abstract void cancelOrder(final String id) ;

    }
}
