/*
 * Declares the presenter and view halves of the ticket-adding screen, each typed against the other
 * through generics. The abstract presenter forwards its lifecycle provider and paused handler to
 * AppBaseActivityPresenter and leaves every operation to a subclass. The view interface lists the
 * callbacks through which a presenter can deliver results, lists or error messages.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;

public interface AddTickettContract {

    abstract  class IAddTickettPresenter extends AppBaseActivityPresenter<IAddTicketthView> {

        /**
         * Passes both arguments straight to the base presenter; a subclass supplies them when it
         * is constructed.
         */
        public IAddTickettPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }


        public abstract void queryServiceArea(MatchCondition mcd);

        /**
         * There are two overloads: one takes the match condition, the other takes latitude and
         * longitude as plain doubles.
         */
        public abstract void checkOperation(MatchCondition condition);

        public abstract void checkOperation(double latitude, double longitude);

        public abstract void searchNeareastStation(MatchCondition condition);

        //查询价格
        public abstract void queryCarPool(MatchCondition condition);

        public abstract void patchTicketCallBus(MatchCondition condition);

        /**
         * Takes an int code, as refund does; the meaning of the code is set by the implementing
         * class.
         */
        public abstract void queryTicketResult(int requestCode);

        public abstract void stopQuery();

        public abstract void confirm(MatchCondition condition);

        public abstract void checkStartEndStation(Station startStation,Station endStation);

        /**
         * Takes a keyword and a boarding code. The only view callback that takes a list of
         * BusNoListBean is onSearchBusNoSuccess.
         */
        public abstract void doGetBuListByKeyword(String keyword,String boardingCode);

        public abstract void refund(int reqCode);
    }

    /**
     * Results come back through these methods as beans, lists or plain message strings. A few,
     * such as onTicketResultFailure, also carry an int code.
     */
    interface IAddTicketthView extends AppBaseView<IAddTickettPresenter> {


        void showError(String msg);

        void showQueryServiceAreaSuccess(List<ServiceArea> serviceAreas);

        void showCheckOperationSuccess(CheckOperation checkOperation);

        void showSearchStationSuccess(List<Station> stations);

        void showSearchLocationFailed(String message);

        void showQueryCarPoolFailed(String errorMsg);

        void showQueryCarPoolSuccess(ConfirmBusPriceBean confirmBusPriceBean);

        void onPatchTicketCallBusSuccess(CallBusRes callBusRes);

        void onTicketResultSuccess();

        void onTicketResultFailure(int code, String msg);

        void onPatchTicketCallBusFail(String message);

        void onCheckOperationSuccessFail();

        void showConfirmSuccess(Ticket bean);

        void showConfirmFailure(String msg);

        void showNotInOperation();

        //核对上下车站成功
        void checkStartEndStationSuccess();

        //核对上下车站失败
        void checkStartEndStationFail(String msg);

        void onSearchBusNoSuccess(List<BusNoListBean> busNoListBeans);

        void onRefundSuccess();

        void onRefundFail(String message);
    }


}
