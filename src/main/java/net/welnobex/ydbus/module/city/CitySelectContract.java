/*
 * Pairs the city-selection screen's view callbacks with the abstract presenter that loads the data
 * for them. Each presenter query reports back through its matching show...Success callback, and
 * failures go through showError. The presenter is built with a lifecycle provider and a
 * PausedHandler, which it passes to its base class.
 */
package net.welnobex.ydbus.module.city;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.LinkedList;
import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;

public interface CitySelectContract {

    interface ICitySelectView extends AppBaseView<ICitySelectPresenter> {
        /**
         * Gets one flat list of all groups, with headerId set on each city to number its group.
         */
        void showListCitySuccess(List<OperationCity> data);

        /**
         * Called only when the current-city query succeeds.
         */
        void showCurrentCitySuccess(OperationCity currentCity);

        /**
         * Gets either the API's message or one taken from a thrown exception.
         */
        void showError(String errorMessage);

        /**
         * 历史列表显示
         */
        void showHistoryCitySuccess(LinkedList<OperationCity> historyCityList);

        /**
         * 按区域搜索结果后的显示回调
         *
         * @param data 城市列表
         */
        void showRegionListCitySuccess(List<OperationCity> data);

        /**
         * 搜索结果回调
         *
         * @param data 搜索结果数据
         */
        void showSearchListCitySuccess(List<OperationCity> data);
    }

    abstract class ICitySelectPresenter extends AppBaseActivityPresenter<ICitySelectView> {

        public ICitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                    PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * Loads the grouped operation cities and answers through showListCitySuccess.
         */
        public abstract void listOperationCity(CitySelectCondition condition);


        /**
         * 查询当前城市
         */
        public abstract void queryCurrentCity(CitySelectCondition condition);


        /**
         * 拼车城市查询
         */
        public abstract void listCarpoolCity(CitySelectCondition condition);

        /**
         * 查询历史城市列表
         */
        public abstract void queryHistoryCityList();


        /**
         * 根据父城市id查询下属城市列表
         *
         * @param cityId 城市id
         */
        public abstract void queryCityByCityId(String cityId);

        /**
         * 模糊搜索运营城市
         */
        public abstract void queryCitySearch(String word);
    }


}
