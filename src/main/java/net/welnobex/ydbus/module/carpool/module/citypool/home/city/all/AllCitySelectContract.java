/*
 * Defines the two sides of city selection. The view receives the grouped city list, the located
 * city, search results or errors. The presenter base class declares queries that each take one
 * AllCitySelectCondition carrying their inputs. Through its parent class the presenter is tied to
 * a lifecycle provider and a PausedHandler, which concrete presenters use to bind their requests
 * to the screen's lifecycle.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.city.all;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.AllCity;

public interface AllCitySelectContract {

    interface ICitySelectView extends AppBaseView<ICitySelectPresenter> {
        @Override
        void showError(String error);

        /**
         * Receives city groups whose headerId values the presenter has already set.
         */
        void showListCitySuccess(List<AllCity> allCities);

        void showCurrentCitySuccess(OperationCity city);

        void showSearchCitySuccess(List<OperationCity> cities);

        /**
         * Kept apart from showError so that a failed search can be handled differently from a
         * failed list load.
         */
        void showSearchFailed(String error);
    }

    abstract class ICitySelectPresenter extends AppBaseActivityPresenter<ICitySelectView> {
        public ICitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                    PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void queryAllCity(AllCitySelectCondition condition);

        public abstract void listOperationCity(AllCitySelectCondition condition);

        public abstract void queryCurrentCity(AllCitySelectCondition condition);

        public abstract void listCarpoolCity(AllCitySelectCondition condition);

        public abstract void queryCityByName(AllCitySelectCondition condition);

    }
}
