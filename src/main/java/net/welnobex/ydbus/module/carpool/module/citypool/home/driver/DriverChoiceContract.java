/*
 * Pairs a presenter and a view for choosing a driver. The screen asks the presenter for history or
 * search results, passing a DriverChoiceCondition. The presenter answers by calling the view's
 * matching show method with a list of CityCarpoolDriver.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.driver;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;

/**
 * 选择司机
 */

public interface DriverChoiceContract {

    abstract class IDriverChoicePresenter extends AppBaseActivityPresenter<IDriverChoiceView> {

        public IDriverChoicePresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        /**
         * Loads drivers from earlier trips; results come back through showHistoryDrivers.
         */
        public abstract void queryHistoryDrivers(DriverChoiceCondition condition);

        public abstract void querySearchDrivers(DriverChoiceCondition condition);

    }

    public interface IDriverChoiceView extends AppBaseView<DriverChoiceContract.IDriverChoicePresenter> {
        /**
         * Receives the list produced by queryHistoryDrivers.
         */
        void showHistoryDrivers(List<CityCarpoolDriver> historyDrivers);

        /**
         * Receives the list produced by querySearchDrivers.
         */
        void showSearchDrivers(List<CityCarpoolDriver> searchDrivers);

    }

}
