/*
 * Pairs a view and presenter for changing a station. The presenter takes a ChangeCondition or a
 * list of area ids, and the view receives stations, service areas, target cities and a yes-or-no
 * verdict on whether a point is inside the given areas. The presenter is built with a lifecycle
 * provider and a PausedHandler, which CityBusChangePresenter uses to bind each request and to
 * deliver results.
 */
package net.welnobex.ydbus.module.citybus.module;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

public interface CityBusChangeStationContract {


    interface ICityBusSearchView extends AppBaseView<ICityBusSearchPresenter> {

        /**
         * 查询站点请求成功
         *
         * @param gaodePoiStationList
         */
        void onStationListSuccess(List<Station> gaodePoiStationList);

        /**
         * 获取门口失败
         *
         * @param message
         */
        void onStationListFailed(String message);


        /**
         * 当前服务地址区域
         *
         * @param serviceAreas
         */
        void onServiceAreaSuccess(List<ServiceArea> serviceAreas);

        /**
         * 改签城市区域
         *
         * @param data
         */

        void onQueryCityAreaSuccess(List<OperationCity> data);

        /**
         * 门口点判断
         */

        void onJudgeStationSuccess();

        /**
         * 门口点判断错误
         *
         * @param message
         */
        void onJudgeStationError(String message);


    }

    /**
     * Abstract presenter for ICityBusSearchView; CityBusChangePresenter supplies every query.
     */
    abstract class ICityBusSearchPresenter extends AppBaseActivityPresenter<ICityBusSearchView> {

        public ICityBusSearchPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * 查询地址 经纬度查询周边的站点数据
         *
         * @param condition
         */
        public abstract void queryStationList(ChangeCondition condition);

        /**
         * 查询站点区域详情
         *
         * @param listAreaId
         */
        public abstract void queryAreaInfoQuery(ArrayList<Integer> listAreaId);

        /**
         * Asks which cities the given area can change to. The answer arrives in
         * onQueryCityAreaSuccess, which in CityBusChangePresenter gets null for an empty list or a
         * failure.
         */
        public abstract void queryEndAreaList(int areaId);

        /**
         * Checks whether the condition's point lies inside its area ids. The verdict comes back as
         * onJudgeStationSuccess, or as onJudgeStationError with a message.
         */
        public abstract void queryJudgePointInArea(ChangeCondition condition);
    }

}
