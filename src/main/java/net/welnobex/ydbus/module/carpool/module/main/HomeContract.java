/*
 * Pairs the home screen view with its presenter. The presenter issues the network queries and
 * calls the matching view method with each result. Each presenter method reads its inputs from a
 * HomeCondition. The presenter's constructor takes a lifecycle provider and a PausedHandler and
 * passes both to its base class.
 */
package net.welnobex.ydbus.module.carpool.module.main;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeTab;
import net.welnobex.ydbus.module.carpool.bean.apibean.Version;

public interface HomeContract {

  interface IHomeView extends AppBaseView<IHomePresenter> {

    void showTabs(List<HomeTab> tabs);

    void showEventSuccess(List<HomeEvent> list);

    void showVersion(Version version);

    void showCitySuccess(OperationCity operationCity);

    void showCurrentCitySuccess(OperationCity current);

    /**
     * Receives the initType from the HomeCondition given to init, whether the init request
     * succeeded or failed.
     */
    void showInit(int initType);
  }

  abstract class IHomePresenter extends AppBaseActivityPresenter<IHomeView> {

    public IHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
        PausedHandler handler) {
      super(lifecycleProvider, handler);
    }

    public abstract void queryTabs(HomeCondition condition);

    public abstract void listEventAndUpdate(HomeCondition condition);

    public abstract void listEventOnly(HomeCondition condition);

    public abstract void checkUpdate();

    public abstract void queryCurrentCity(HomeCondition condition);

    public abstract void init(HomeCondition condition);
  }
}
