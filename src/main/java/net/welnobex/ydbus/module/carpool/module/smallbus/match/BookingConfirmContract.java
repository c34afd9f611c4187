package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;

public interface BookingConfirmContract {

    /**
     * Result sink for the presenter. Failures arrive as message strings or ApiConfirmResult
     * objects, and success payloads arrive as API beans.
     */
    interface IConfirmView extends AppBaseView<IConfirmViewPresenter> {
        void showConfirmSuccess(Ticket mTicket);

        void showConfirmFailure(String msg);

        void showMatchCarSuccess(CallBusRes mApiBusCall);

        void showMatchCarFailed(String msg);

        void showQueryCarPoolSuccess(ConfirmBusPriceBean carPoolBean);

        void showQueryCarPoolFailed(String msg);

        void onJudgeSupportAppointmentSuccess(ApiConfirmResult msg);

        /**
         * Receives the start and end stations together with an operation code; the error variant
         * carries the API result and a type code instead.
         */
        void onJudgeEndStationSuccess(Station station, Station end, int operation);

        void onJudgeEndStationError(ApiConfirmResult msg, int type);

        void showPassengerSuccess(List<ShuttlePassenger> passengerBeanList);

        void onCheckOperationFail();

        void onCheckOperationSuccess(CheckOperation bean);

        void onInProgressOrderSucess(InProgressOrder mInprogressOrder );
    }


    /**
     * Lifecycle handling is left to AppBaseActivityPresenter. The constructor only forwards the
     * lifecycle provider and paused handler, which every concrete presenter has to supply.
     */
    abstract class IConfirmViewPresenter extends AppBaseActivityPresenter<IConfirmView> {
        public IConfirmViewPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler pausedHandler) {
            super(provider, pausedHandler);
        }
        /**
         * confirm, matchCar, queryCarPool and judgeEndStation all take the same MatchCondition, so
         * one condition object can drive several of these calls.
         */
        public abstract void confirm(MatchCondition matchCondition);

        public abstract void matchCar(MatchCondition matchCondition);

        public abstract void queryCarPool(MatchCondition matchCondition);

        public abstract void judgeEndStation(MatchCondition matchCondition);

        public abstract void queryPassenger();

        /**
         * Takes latitude first, then longitude; swapping them would check a different location.
         */
        public abstract void checkOperation(double lat,double lng);

        public abstract void queryInProgressOrders();
    }
}
