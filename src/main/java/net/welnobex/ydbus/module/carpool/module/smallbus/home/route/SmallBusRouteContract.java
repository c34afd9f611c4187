/*
 * Declares the view and presenter pair for the small bus route screen. The presenter is built with
 * a lifecycle provider and a PausedHandler. It takes a SmallBusRouteCondition or plain ids for
 * each request and answers through the view callbacks, whose names pair with the requests. For
 * example, queryBusRouteInfo pairs with queryBusRouteInfoSuccess and queryBusRouteInfoError, and
 * openTicket pairs with showOpenTicketSuccess and showOpenTicketFailure. countDown,
 * countDownArrivalStation and queryTicketByIdPoll each have a matching disposable method.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.network.body.order.AddPassengerBody;

/**
 * Only groups the two nested types. Their type parameters bind each side to the other, so a view
 * can hold only an ISmallBusRoutePresenter and the presenter base is typed to ISmallBusRouteView.
 */
public interface SmallBusRouteContract {

    /**
     * Every result reaches the screen through one of these methods. The callback that is called,
     * not a status value, tells the screen which outcome happened, so implementations must keep
     * each one distinct even where several take only a String message.
     */
    interface ISmallBusRouteView extends AppBaseView<ISmallBusRoutePresenter> {

        /**
         * 显示订单详情
         *
         * @param smallbusRouteBean
         */
        void queryBusRouteInfoSuccess(SmallbusRouteBean smallbusRouteBean);

        /**
         * 订单详情接口异常
         */
        void queryBusRouteInfoError(String msg);

        /**
         * Takes a bare int marker type and a position; the values it accepts are defined by the
         * implementation, not by this contract.
         */
        void addStartStationMarker(int markerType,int index);

        /**
         * Receives a prepared LineRoute object rather than raw coordinates.
         */
        void doProcessRoute(LineRoute mRoute);

        /**
         * showTicketSuccess delivers a Ticket, while the failure, error and recovery callbacks
         * below carry only a message.
         */
        void showTicketSuccess(Ticket ticket);

        /**
         * Shares its String signature with showTicketError and showTicketRecovery, so only the
         * method name separates these outcomes.
         */
        void showTicketFailure(String errorMsg);

        /**
         * 接口异常
         *
         * @param errorMsg
         */
        void showTicketError(String errorMsg);

        /**
         * 恢复状态
         *
         * @param errorMsg
         */
        void showTicketRecovery(String errorMsg);

        /**
         * 接口失败（失败弹框）（bus已被开启运营中）
         */
        void showOpenTicketFailure(String errorMsg);

        /**
         * 显示订车成功
         *
         * @param ticket
         */
        void showOpenTicketSuccess(Ticket ticket);


        /**
         * 约车失败
         */
        void showFailed();

        /**
         * 约车成功
         *
         * @param
         */
        void showConfirmSuccess(Ticket ticket);

        /**
         * 显示匹配失败
         */
        void showMatchFailed(String errorMsg);

        /**
         * 显示约车失败界面
         *
         * @param message
         */
        void showConfirmFailure(String message);

        /**
         * 显示取消详情成功
         *
         * @param cancelDetail
         */
        void showCancelQuerySuccess(CancelDetail cancelDetail);

        /**
         * 显示取消线路失败
         *
         * @param message
         */
        void showCancelQueryError(String message);

        /**
         * 显示退款成功
         *
         * @param message
         */
        void showRefundSuccess(String message);

        /**
         * 显示结束行程
         */
        void showEndSuccess();

        /**
         * 显示乘车评价
         *
         * @param mPassengerAppraise
         */
        void showPassengerAppraiseSuccess(PassengerAppraise mPassengerAppraise);


        /**
         * 提交成功，显示订单详情
         */
        void showAddAppraiseSuccess();

        /**
         * 显示乘车投诉的建议
         */
        void showPassengerComplaintSuccess(PassengerComplaint complaint);

        /**
         * 显示车辆位置
         */
        void showBusLocation(Bus bus);

        /**
         * 查询车辆位置失败
         */
        void showBusLocationFailure(String s);

        /**
         * 运营查询成功
         */
        void onCheckOperationSuccess(CheckOperation check);

        /**
         * 获取到站倒计时信息
         */
        void showCountDownArrivalStation(int second);

        /**
         * 显示支付提示信息
         */
        void onBuyTipInfoSuccess(BuyTipInfoBean data);

        /**
         * 分享成功
         *
         * @param event 分享事件
         */
        void showShareSuccess(ShareEvent event);

        /**
         * 展示一口价中的费用
         *
         * @param item 拼车订单费用明细
         */
        void showFeeDetail(FeeDetail item);

        /**
         * 加单成功
         *
         * @param callBusRes
         */
        void onAddPssangerSuccess(CallBusRes callBusRes);

        /**
         * 获取匹配提示成功
         *
         * @param meta
         */
        void showMatchTipSuccess(ApiResult.Meta meta);

        /**
         * 显示查询代替乘车提示语
         *
         * @param data
         */
        void showQueryCarPoolSuccess(ConfirmBusPriceBean data);

        /**
         * 显示继续叫车成功
         *
         * @param data
         */
        void showContinueCallBusSuccess(ApiResult data);

        /**
         * 显示继续叫车失败
         *
         * @param msg
         */
        void showContinueCallBusError(String msg);

        /**
         * 查询服务区响应信息
         */
        void showQueryServiceAreaSuccess(List<ServiceArea> list);
    }

    /**
     * An abstract class rather than an interface because it must extend AppBaseActivityPresenter
     * and inherit its constructor arguments. Most requests take the whole SmallBusRouteCondition.
     * confirm takes only a passenger count, so any other booking data must already be held by the
     * implementation. priceByTicketId takes int ids even though the condition stores ticketId as a
     * long.
     */
    abstract class ISmallBusRoutePresenter extends AppBaseActivityPresenter<ISmallBusRouteView> {

        /**
         * Passes the lifecycle provider and the PausedHandler to the base unchanged; this
         * constructor adds nothing of its own.
         */
        public ISmallBusRoutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * 查询小车线路详情
         *
         * @param smallBusRouteCondition
         */
        public abstract void queryBusRouteInfo(SmallBusRouteCondition smallBusRouteCondition);


        /**
         * 查询车辆位置
         *
         * @param condition
         */
        public abstract void queryBusLocation(SmallBusRouteCondition condition);

        /**
         * 处理上下车点
         */
        public abstract void queryTicketPolyLine(SmallBusRouteCondition condition);

        /**
         * 开启计时器
         *
         * @param condition
         */
        public abstract void countDown(SmallBusRouteCondition condition);

        /**
         * Counterpart to countDown; it is the only method in this contract for stopping that work.
         */
        public abstract void disposableCountDown();

        /**
         * Counterpart to queryTicketByIdPoll, which takes the ticket id as a long.
         */
        public abstract void disposableQueryTicketByIdPoll();

        /**
         * 开始倒计时到站时间
         */
        public abstract void countDownArrivalStation(SmallBusRouteCondition condition);

        /**
         * Counterpart to countDownArrivalStation, whose results arrive through
         * showCountDownArrivalStation.
         */
        public abstract void disposableCountDownArrivalStation();

        /**
         * 确认约车
         */
        public abstract void confirm(int passengerNum);


        /**
         * 获取匹配标签
         */
        public abstract void matchTips(SmallBusRouteCondition condition);

        /**
         * 查询取消详情
         *
         * @param condition
         */
        public abstract void cancelDetailQuery(SmallBusRouteCondition condition);

        /**
         * 退款
         */
        public abstract void refund(SmallBusRouteCondition condition);

        /**
         * 结束行程
         *
         * @param condition
         */
        public abstract void end(SmallBusRouteCondition condition);

        /**
         * 查询乘车评价
         */
        public abstract void queryPassengerAppraise(SmallBusRouteCondition condition);

        /**
         * 提交乘车评价
         */
        public abstract void addPassengerAppraise(SmallBusRouteCondition condition);

        /**
         * 查询乘车投诉信息
         *
         * @param condition
         */
        public abstract void queryPassengerComplaint(SmallBusRouteCondition condition);


        /**
         * 运营查询
         *
         * @param latitude
         * @param longitude
         */
        public abstract void checkOperation(double latitude, double longitude);

        /**
         * 开启订单
         *
         * @param condition
         */
        public abstract void openTicket(SmallBusRouteCondition condition);

        /**
         * 分享
         *
         * @param condition
         */
        public abstract void doShare(SmallBusRouteCondition condition);

        /**
         * 获取订单信息
         *
         * @param ticketId 订单标识
         */
        public abstract void queryTicketByIdPoll(long ticketId);


        /**
         * 查询服务区
         *
         * @param mCondition
         */
        public abstract void queryServiceArea(SmallBusRouteCondition mCondition);


        /**
         * 获取支付提示信息
         *
         * @param areaId 城市id
         */
        public abstract void queryBuyTipInfoByAreaId(int areaId);

        /**
         * 查询费用明细
         *
         * @param condition
         */
        public abstract void queryFeeDetail(SmallBusRouteCondition condition);

        /**
         * 加单
         *
         * @param addPassengerBody
         */
        public abstract void addPassenger(AddPassengerBody addPassengerBody);

        /**
         * 获取代替乘车费用
         *
         * @param ticketId
         * @param startStationId
         * @param endStationId
         */
        public abstract void priceByTicketId(int ticketId, int startStationId,int endStationId);

        /**
         * 继续叫车
         *
         * @param condition
         */
        public abstract void continueCallBus(SmallBusRouteCondition condition);

        /**
         * 清除
         */
        public abstract void clearBusTipsDisposable();
    }

}
