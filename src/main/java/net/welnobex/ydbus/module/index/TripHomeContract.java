/*
 * Defines the contract between the trip page's presenter and its view. The abstract presenter
 * declares the requests: current and past trip lists, service areas, operation status, tickets,
 * order cancellation, and "buy again" checks. The view interface declares the callbacks that
 * report each outcome. The presenter is typed to ITravelView and the view to ITravelPresenter, so
 * each side is wired only to the other.
 */
package net.welnobex.ydbus.module.index;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrderSesult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallTicketResult;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;

public interface TripHomeContract {

    ///////////////////
    /// 查询已购票列表
    ////////////////////
    abstract class ITravelPresenter extends AppBaseFragmentPresenter<ITravelView> {

        /**
         * Passes the lifecycle provider and paused handler straight to the base presenter.
         */
        public ITravelPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * The current and history list queries take the same condition type; the view has a
         * separate success and failure callback for each.
         */
        public abstract void QueryTravelList(TravelCondition condition);

        public abstract void QueryHistoryTravelList(TravelCondition condition);

        /**
         * 查询服务区域
         */
        public abstract void queryServiceArea(int type);

        /**
         * 查询运营状态
         */
        public abstract void checkOperation(double lng, double la);

        public abstract void queryTicket(TravelCondition condition);

        public abstract void cancelOrder(String id);

        /**
         * Ticket lookups and the buy-again checks identify an order by a long id, while
         * cancelOrder takes a String id.
         */
        public abstract void queryTicketDetail(long orderId);
        //查询车票信息
        public abstract void queryTicketForTripInfo(int cityId,double startX, double startY);

        public abstract void checkShuttleBuyAgain(long orderId);

        public abstract void checkSamallBuyAgain(long orderId);

        public abstract void queryAppointOrderAgain(long orderId);
    }


    interface ITravelView extends AppBaseView<ITravelPresenter> {

        /**
         * 展示数据
         */
        void showTravelSuccess(List<ShuttleTravel> results);

        void showTravelFail(String msg);

        void showHistoryTravelSuccess(List<ShuttleTravel> results);

        void showHistoryTravelFail(String msg);

        void showQueryServiceAreaSuccess(List<ServiceArea> results);


        void showCheckOperationSuccess(CheckOperation checkOperation);

        /**
         * A general failure callback, separate from the request-specific failure methods below.
         */
        void showError(String msg);

        void showTicketSuccess(Ticket result);

        void showTicketFailed(String msg);

        void showTicketDetail(ShuttleTicket ticket);

        void showTicketDetailFailed(String msg);

        void onTicketForTripInfoSuccess(CityBusTicketBean cityBusTicketBean);

        void onTicketForTripInfoFail(String msg);

        /**
         * Buy-again results split by service: shuttle success and small-ticket success each have
         * their own callback. The small-ticket path also has its own failure method besides the
         * shared onBuyAgainFail.
         */
        void onBuyAgainFail(String msg);

        void onBuyAgainShuttleSucess(ShuttleOrderSesult result);

        void onBuyAgainSmallSucess(SmallTicketResult result);

        void onBuyAgainSmallFail(String msg);

        /**
         * No matching failure callback is declared for the appoint-order request.
         */
        void onOrderAgainSuccess(AppointOrderAgainBean result);
    }


}
