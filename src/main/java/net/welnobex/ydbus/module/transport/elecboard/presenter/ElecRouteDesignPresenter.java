/*
 * Reads, saves and clears route-planning history through BusRouteDesignModel, synchronously on the
 * caller's thread. Loading and clearing choose only between the feeder and ordinary stores, while
 * saving also has a separate park-bus store.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.RouteDesignHistory;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ELecRouteDesignView;

public class ElecRouteDesignPresenter extends BaseMvpPresenter<ELecRouteDesignView> {

    public ElecRouteDesignPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    public void loadRouteDesignHistory(boolean isTransBus){
        // Both loaders get the argument 10. The list is loaded even with no view attached, but is
        // delivered only when one is.
        List<RouteDesignHistory> histories = isTransBus ? BusRouteDesignModel.getInstance().loadRouteFeederDesignHistory(10) :
                BusRouteDesignModel.getInstance().loadRouteDesignHistory(10);
        if(isViewAttached() && getView()!=null){
            getView().onHistoryLoad(histories);
        }
    }

    public void saveRouteDesignHistory(Address startAddress,Address endAddress,boolean isTransBus,boolean isParkBus){
        // Park-bus is tested first, so a call with both flags true saves to the park-bus history.
        if(isParkBus){
            BusRouteDesignModel.getInstance().saveParkBusRouteDesignHistory(startAddress,endAddress);
        }else if(isTransBus){
            BusRouteDesignModel.getInstance().saveFeederRouteDesignHistory(startAddress,endAddress);
        }else{
            BusRouteDesignModel.getInstance().saveRouteDesignHistory(startAddress,endAddress);
        }
    }

    public void clearDesignHistory(boolean isTransBus) {
        // With isTransBus false, the ordinary history is cleared; there is no park-bus branch
        // here.
        if(isTransBus){
            BusRouteDesignModel.getInstance().clearRouteFeederDesignHistory();
        }else {
            BusRouteDesignModel.getInstance().clearRouteDesignHistory();
        }
    }
}
