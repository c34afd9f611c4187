package net.welnobex.ydbus.module.elecboard.presenter;

import java.util.ArrayList;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecRouteDesignView;

/**
 * Route-plan history (older e-board), kept in the local database.
 */
public class ElecRouteDesignPresenter extends BasePresenter<ElecRouteDesignView> {

    public void loadHistory() {
        if (hasView()) {
            getView().showHistory(BusRouteDesignModel.getInstance().loadRouteDesignHistory(10));
        }
    }

    public void saveHistory(Address start, Address end) {
        BusRouteDesignModel.getInstance().saveRouteDesignHistory(start, end);
    }

    public void clearHistory() {
        BusRouteDesignModel.getInstance().clearRouteDesignHistory();
        if (hasView()) {
            getView().showHistory(new ArrayList<>());
        }
    }
}
