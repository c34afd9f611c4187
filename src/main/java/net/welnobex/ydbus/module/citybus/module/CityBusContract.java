/*
 * Pairs a view and presenter for the city bus home fragment, built on the fragment presenter base.
 * The presenter queries areas, stations, nearby buses, paged POI stations, operation status,
 * banners, in-progress orders and paged notices, mostly from a CityBusCondition. Each of these
 * results has its own view callback.
 */
package net.welnobex.ydbus.module.citybus.module;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.citybus.bean.CityBusOrderBean;

public interface CityBusContract {

    interface ICityBusView extends AppBaseView<ICityBusPresenter> {

        /**
         * Receives a list of buses to display, as a List of Bus items.
         */
        void onBusList(List<Bus> listItem);


        /**
         * 获取门口失败
         *
         * @param message
         */
        void onStationListFailed(String message);

        /**
         * 查询站点请求成功
         *
         * @param stationList
         */
        void onPoiStationListSuccess(List<Station> stationList);


        /**
         * 当前服务地址区域
         */
        void onQueryServiceAreaSuccess(List<ServiceArea> serviceAreas);

        /**
         * 查询当前故障信息成功
         */
        void onQueryOperationSuccess(CheckOperation checkOperation);

        /**
         * Receives message text when the operation-status lookup does not succeed, as the
         * counterpart to onQueryOperationSuccess.
         */
        void onQueryOperationFail(String msg);

        void showBannerInfoListSuccess(HomeBannerBean homeBannerBean);

        /**
         * 返回trip
         */
        void onInProgressOrder(CityBusOrderBean shuttleOrder);

        /* 展示通知 */
        void showMsg(ShuttleMessage shuttleMessage);

    }

    /**
     * Abstract presenter for ICityBusView; its subclasses implement every query and report through
     * the view callbacks above.
     */
    abstract class ICityBusPresenter extends AppBaseFragmentPresenter<ICityBusView> {

        /**
         * Hands the lifecycle provider and PausedHandler to the fragment presenter base, the same
         * pair of arguments the activity presenters in this module take.
         */
        public ICityBusPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 查询区域
         */
        public abstract void queryAreaList(CityBusCondition cityBusCondition);

        /**
         * 查询站点
         */
        public abstract void queryStationList(CityBusCondition cityBusCondition);

        /**
         * 查找附近的车辆
         *
         * @param cityBusCondition
         */
        public abstract void queryNearByBusList(CityBusCondition cityBusCondition);

        /**
         * 查 询POI点
         *
         * @param cityId
         * @param pageNum
         */
        public abstract void queryPoiStationList(int cityId, int pageNum);


        /**
         * 查询当前线路故障接口
         */
        public abstract void queryOperationRange(CityBusCondition condition);


        /**
         * 查询BannerInfoList
         *
         * @param type
         */
        public abstract void queryBannerInfoList(int type);


        /**
         * 查询进行中的订单接口
         */
        public abstract void queryInProgressOrders();

        /**
         * 查询通知
         */
        public abstract void queryMSG(int type, int pageNumber);
    }

}
