/*
 * Declares the two sides of the city ride confirmation screen. IConfirmView lists the callbacks
 * through which results and failures reach the screen. IConfirmViewPresenter is an abstract
 * presenter bound to that view, and each request method is left for a subclass to implement.
 */
package net.welnobex.ydbus.module.citybus.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.citybus.bean.CityAreaTimeBean;
import net.welnobex.ydbus.module.citybus.bean.ConfirmPriceBean;

public interface CityConfirmContract {

    /**
     * Result callbacks for the screen. Several failures arrive as a single message string, and
     * only some operations have a failure callback declared here.
     */
    interface IConfirmView extends AppBaseView<IConfirmViewPresenter> {

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String message);

        void showQueryPricesSuccess(ConfirmPriceBean data);

        void showQueryPricesFailed(String message);

        void showMatchCarSuccess(CallBusRes callBusRes);

        void showMatchCarFailed(String message);

        void onQueryCityAreaSuccess(List<OperationCity> data);

        void onAreaTimeQuerySuccess(CityAreaTimeBean data);

        void onServiceAreaSuccess(List<ServiceArea> data);

        void onJudgeEndStationSuccess();

        void onJudgeEndStationError(String message);
    }

    /**
     * A concrete presenter must implement all seven request methods. It inherits the lifecycle
     * provider and handler setup from AppBaseActivityPresenter.
     */
    abstract class IConfirmViewPresenter extends AppBaseActivityPresenter<IConfirmView> {

        /**
         * Passes both arguments unchanged to the base presenter.
         */
        public IConfirmViewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void confirm(MatchCondition matchCondition);

        public abstract void queryPrices(MatchCondition mConfirmCondition);

        public abstract void confirmMatchCar(MatchCondition condition);

        /**
         * Declared with ArrayList, so callers must pass that concrete type rather than any List.
         */
        public abstract void queryAreaInfoQuery(ArrayList<Integer> ids);

        public abstract void queryEndAreaList(int startCityId);

        public abstract void judgeEndStation(MatchCondition condition);

        public abstract void queryAreaTimeQuery(int areaId);
    }
}
