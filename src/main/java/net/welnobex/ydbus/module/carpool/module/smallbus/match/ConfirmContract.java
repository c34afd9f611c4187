/*
 * Defines the MVP contract for the small-bus confirm screen hosted by an activity. IConfirmView
 * lists the callbacks a view implements to receive results, and IConfirmViewPresenter declares the
 * requests a concrete presenter must issue. Requests and callbacks are matched by name, such as
 * queryCarPool with showQueryCarPoolSuccess and showQueryCarPoolFailed, or checkOperation with
 * onCheckOperationSuccess and onCheckOperationFail. The view names its presenter type through
 * AppBaseView, and the presenter names its view type through AppBaseActivityPresenter, so the two
 * are used as a pair.
 */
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
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.JudgeInRecommendBody;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.RecommendStationResult;

public interface ConfirmContract {
    interface IConfirmView extends AppBaseView<IConfirmViewPresenter> {
        void showQueryCarPoolSuccess(ConfirmBusPriceBean queryBuspoolPriceRes);

        void showQueryCarPoolFailed(String msg);

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String msg);

        void showMatchCarSuccess(CallBusRes callBusRes);

        void showMatchCarFailed(String message);

        /**
         * Receives the result together with a separate integer error code, unlike the fragment
         * contract's version, which takes the result alone.
         */
        void onJudgeEndStationError(ApiConfirmResult result, int errorCode);

        /**
         * Delivers the outcome of one end-station check: recommended start and end stations, a
         * start distance and the two flags isS and isE.
         */
        void onJudgeEndStationSuccess(Station startRecommend, Station endRecommend, int startDistance, boolean isS, boolean isE);

        void onJudgeSupportAppointmentSuccess(ApiConfirmResult recommendBean);

        /**
         * Failure side of queryRecommend, which receives only a message string.
         */
        void onRemmondfial(String message);

        void onRemmondSuccess(RecommendStationResult recommendBean);

        void onInProgressOrderSucess(InProgressOrder data);

        void showPassengerSuccess(List<ShuttlePassenger> shuttlePassengers);

        void onCheckOperationSuccess(CheckOperation checkOperation);

        void onCheckOperationFail();

        /**
         * Receives the matches from doGetBuListByKeyword; the no-match case has its own callback,
         * onSearchBusNoEmpty.
         */
        void onSearchBusNoSuccess(List<BusNoListBean> data);

        void onSearchBusNoEmpty();
    }

    /**
     * Abstract presenter for the activity; the lifecycle provider and paused handler go straight
     * to the base class, which subclasses use for binding and delivery.
     */
    abstract class IConfirmViewPresenter extends AppBaseActivityPresenter<IConfirmView> {
        public IConfirmViewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryCarPool(MatchCondition matchCondition);

        public abstract void confirm(MatchCondition matchCondition);

        public abstract void matchCar(MatchCondition matchCondition);

        public abstract void judgeEndStation(MatchCondition matchCondition);

        public abstract void queryRecommend(JudgeInRecommendBody judgeInRecommendBody);

        /**
         * Takes a raw latitude and longitude rather than a MatchCondition, unlike the other checks
         * here.
         */
        public abstract void checkOperation(double sLat, double sLng);

        public abstract void queryInProgressOrders();

        public abstract void queryPassenger();


        //搜索车辆编码
        public abstract void doGetBuListByKeyword(String busNumber, String cityId);
    }
}
