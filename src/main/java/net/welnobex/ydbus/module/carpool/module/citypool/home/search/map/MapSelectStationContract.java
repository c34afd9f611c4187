/*
 * Defines the contract between a map screen for picking a station and its presenter. The view
 * interface receives the outcome of each lookup: nearby addresses and stations, operation checks,
 * end-station checks, the current city and service areas. The abstract presenter declares the
 * requests that produce those outcomes. Each request takes a MapSelectCondition. Implementations
 * report back through the view's show methods.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search.map;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * Groups the view and presenter types so that both sides of this screen are declared in one place.
 */
public interface MapSelectStationContract {

    /**
     * Each method reports the result of one presenter request, and the failure variants take a
     * message ready for display.
     */
    interface IMapSelectStationView extends AppBaseView<IMapSelectStationPresenter> {
        void showSearchLocationSuccess(List<Address> addresses);

        void showSearchLocationFailed(String message);

        /**
         * Called instead of showSearchLocationFailed when the nearest-station search fails with a
         * specific result code.
         */
        void showNotInOperation();

        void showSearchStationSuccess(List<Station> stations);

        void showCheckOperationSuccess(CheckOperation checkOperation);

        void showEndStationSuccess();

        void showEndStationFailed(String message);

        void showCurrentCitySuccess(OperationCity city);

        void showQueryServiceAreaSuccess(List<ServiceArea> data);
    }

    /**
     * An abstract class rather than an interface, so implementations inherit the lifecycle-aware
     * base presenter behaviour.
     */
    abstract class IMapSelectStationPresenter extends AppBaseActivityPresenter<IMapSelectStationView> {

        /**
         * Passes the lifecycle provider and paused handler straight to AppBaseActivityPresenter,
         * which is where subclasses get mLifecycleProvider.
         */
        public IMapSelectStationPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * 搜索附近上车或下车站点
         *
         * @param condition
         */
        public abstract void searchNearestAddress(MapSelectCondition condition);

        /**
         * 检查上车运营时间
         *
         * @param condition
         */
        public abstract void checkOperation(MapSelectCondition condition);

        /**
         * 记录地址
         *
         * @param condition
         */
        public abstract void insertAddress(MapSelectCondition condition);

        /**
         * 判断是否能到达终点站点
         *
         * @param condition
         */
        public abstract void judgeEndStation(MapSelectCondition condition);

        /**
         * 查询城市地址
         *
         * @param condition
         */
        public abstract void queryCurrentCity(MapSelectCondition condition);

        /**
         * 查询起点服务区域
         *
         * @param condition
         */
        public abstract void queryServiceArea(MapSelectCondition condition);
    }
}
