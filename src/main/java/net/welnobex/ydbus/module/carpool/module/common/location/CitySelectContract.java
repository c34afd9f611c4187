/*
 * Pairs the city-selection presenter with its view. The presenter exposes one request for each
 * business's city list plus a current-city lookup. The view receives results through
 * showListCitySuccess or showCurrentCitySuccess, and failures arrive through showError, which
 * comes from AppBaseView.
 */
package net.welnobex.ydbus.module.carpool.module.common.location;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;

public interface CitySelectContract {

    abstract class ICitySelectPresenter extends AppBaseActivityPresenter<ICitySelectView> {

        /**
         * Hands the lifecycle provider and handler to the base presenter; subclasses use them as
         * mLifecycleProvider and mHandler to bind requests and deliver results.
         */
        public ICitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        public abstract void listCarpoolCity(CitySelectCondition condition);

        public abstract void listOperationCity(CitySelectCondition condition);

        public abstract void listCitypoolCity();

        public abstract void queryCurrentCity(CitySelectCondition condition);

        public abstract void listCitybusOpenCity();
    }

    interface ICitySelectView extends AppBaseView<ICitySelectPresenter> {
        /**
         * 展示城市列表成功
         *
         * @param cities 城市列表
         */
        void showListCitySuccess(List<OperationCity> cities);

        /**
         * 展示当前位置城市成功
         *
         * @param city 当前位置城市
         */
        void showCurrentCitySuccess(OperationCity city);
    }
}
