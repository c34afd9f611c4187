/*
 * Declares the contract between the small-bus route booking screen and its presenter. The
 * presenter receives requests, most of them carrying a SmallBusRouteCondition, and reports results
 * through the IView callbacks. Most requests have a success callback, and many also have a failure
 * callback that carries a message string. The presenter is built with a lifecycle provider and a
 * paused handler, which it passes to its base class, and it is bound to IView through the base
 * class's generic type.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;

/**
 * 小站走线下单界面
 */
public interface BookingRouteContract {

    /**
     * Callbacks through which the presenter reports to the screen. Those taking a String receive a
     * message to show for a failed request.
     */
    interface IView extends AppBaseView<IPresenter> {

        void showFailed();

        void queryBusRouteInfoSuccess(SmallbusRouteBean routeBean);

        void queryBusRouteInfoError(String msg);

        void showTicketSuccess(Ticket ticket);

        void showTicketFailure(String msg);

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String message);

        void showEndSuccess();

        void showTicketError(String msg);

        void showOpenTicketSuccess(Ticket ticket);

        void showOpenTicketFailure(String msg);

        void doProcessRoute(LineRoute lineRoute);

        /**
         * Receives two integer status codes for the start-station marker; their meaning is set by
         * the implementing code.
         */
        void addStartStationMarker(int status, int boardStatus);

        void showBusLocation(Bus bus);

        void showBusLocationFailure(String msg);

        void showFeeDetail(FeeDetail feeDetail);

        //订单取消查询详情
        void showCancelQuerySuccess(CancelDetail cancelDetail);
        void showCancelQueryError(String msg);
        //订单退票
        void showRefundSuccess(String msg);
        //分享成功
        void showShareSuccess(ShareEvent shareEvent);

        //查询服务区域线路
        void showQueryServiceAreaSuccess(List<ServiceArea> serviceArea);

        //查询乘客投诉信息
        void showPassengerComplaintSuccess(PassengerComplaint complaint);

        //查询乘客评价信息
        void showPassengerAppraiseSuccess(PassengerAppraise passengerAppraise);

        //新增乘客评价信息
        void showAddAppraiseSuccess();

        void onBuyTipInfoSuccess(BuyTipInfoBean buyTipInfoBean);
    }

    /**
     * Declared as an abstract class rather than an interface so that it can extend the shared
     * activity presenter base and pass its constructor arguments through.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<BookingRouteContract.IView> {


        /**
         * Both arguments go straight to the base class; this constructor adds no state of its own.
         */
        public IPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void doShare(final SmallBusRouteCondition condition);

        public abstract void cancelDetailQuery(final SmallBusRouteCondition condition);

        /**
         * Takes no arguments; it belongs with queryTicketByIdPoll, and the other no-argument
         * methods, disposableCountDown and clearBusTipsDisposable, follow the same pattern.
         */
        public abstract void disposableQueryTicketByIdPoll();

        public abstract void countDown(final SmallBusRouteCondition condition);

        /**
         * Pairs with countDown(condition).
         */
        public abstract void disposableCountDown();

        /**
         * Takes a long ticket id, while confirm takes an int; a caller holding one form must
         * convert to the other.
         */
        public abstract void queryTicketByIdPoll(long ticketId);

        public abstract void queryTicketPolyLine(final SmallBusRouteCondition condition);

        public abstract void addPassengerAppraise(final SmallBusRouteCondition condition);

        public abstract void queryPassengerAppraise(SmallBusRouteCondition condition);

        public abstract void queryPassengerComplaint(final SmallBusRouteCondition condition);

        public abstract void queryServiceArea(final SmallBusRouteCondition condition);

        /**
         * One of three requests that take a bare value instead of a SmallBusRouteCondition, the
         * others being queryTicketByIdPoll and queryBuyTipInfoByAreaId.
         */
        public abstract void confirm(int ticketID);

        public abstract void refund(final SmallBusRouteCondition condition);

        public abstract void openTicket(final SmallBusRouteCondition condition);

        /**
         * The result is reported through queryBusRouteInfoSuccess with a SmallbusRouteBean or
         * queryBusRouteInfoError with a message.
         */
        public abstract void queryBusRouteInfo(final SmallBusRouteCondition condition);

        /**
         * Takes no arguments, unlike most requests here.
         */
        public abstract void clearBusTipsDisposable();

        public abstract void queryBusLocation(final SmallBusRouteCondition condition);

        public abstract void queryFeeDetail(final SmallBusRouteCondition condition);


        /**
         * Keyed by an int area id instead of a condition; its result is reported through
         * onBuyTipInfoSuccess, which has no failure counterpart in IView.
         */
        public abstract void queryBuyTipInfoByAreaId(final int areaId);
    }
}
