/*
 * Defines both sides of the long-route screen: the view interface receives lists, the init data
 * and message text, and the abstract presenter declares the requests that produce them. The
 * presenter is built with a lifecycle provider and a paused handler, which it passes to its base
 * class; the implementation uses them to tie each request to the screen's lifecycle and to choose
 * where results are delivered. Every request method takes one LongRouteCondition, and each
 * implementation reads only the fields its endpoint needs.
 */
package net.welnobex.ydbus.module.longroute.main;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.longroute.condition.LongRouteCondition;

public interface LongRouteContract {


    interface ILongRouteView extends AppBaseView<ILongRoutePresenter> {
        void showRecommendLineSuccess(List<ShuttleLine> shuttleLineList);

        void showCityLineSuccess(List<ShuttleLine> shuttleLineList);

        /**
         * The two-argument form also carries the operating city found for the same point; the
         * one-argument form carries the addresses alone.
         */
        void showPositionSuccess(List<ShuttleAddress> shuttleAddressList, OperationCity operationCity);

        void showPositionSuccess(List<ShuttleAddress> shuttleAddressList);

        void showMsg(String msg);

        void showError(String msg);

        /**
         * Kept apart from showError so that a failed city-list load can be reported differently
         * from other failures.
         */
        void showGetCityError(String msg);

        void showInit(ShuttleInit shuttleInit);

        void showCityList(List<OperationCity> operationCities);
    }

    abstract class ILongRoutePresenter extends AppBaseFragmentPresenter<ILongRouteView> {

        public ILongRoutePresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryRecommendLine(LongRouteCondition mCondition);

        /**
         * In LongRoutePresenter this ends only the repeating recommended-line query; the one-shot
         * requests keep running.
         */
        public abstract void stopQuery();

        public abstract void queryLineByCityId(LongRouteCondition mCondition);

        public abstract void queryCurrentPosition(LongRouteCondition mCondition);

        public abstract void queryOtherCurrentPosition(LongRouteCondition mCondition);

        public abstract void cancelOrder(LongRouteCondition mCondition);

        public abstract void init(LongRouteCondition mCondition);

        public abstract void getCityList(LongRouteCondition mCondition);

    }
}
