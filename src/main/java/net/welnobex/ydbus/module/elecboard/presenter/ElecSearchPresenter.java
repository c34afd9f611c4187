package net.welnobex.ydbus.module.elecboard.presenter;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.model.HistoryModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecSearchView;

/**
 * Search of places, stations and lines (older e-board); picked places and stations go to the
 * search history, picked routes to the route-plan history.
 */
public class ElecSearchPresenter extends BasePresenter<ElecSearchView> {

    public void search(String keyword) {
        addSubscribe(BusStationModel.getsInstance().fuzzyQueryStation(keyword, false, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showSearchResults(response.data.addressList, response.data.busStationList, response.data.lineList);
                    }
                }, this::handleAPIServerError));
    }

    public void loadSearchHistory() {
        addSubscribe(HistoryModel.getsInstance().load20History(false, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(histories -> {
                    if (hasView()) {
                        getView().showSearchHistory(histories);
                    }
                }, this::handleAPIServerError));
    }

    public void clearSearchHistory() {
        HistoryModel.getsInstance().clearSearchHistory();
        if (hasView()) {
            getView().showSearchHistory(new ArrayList());
        }
    }

    public void onAddressSelected(Address address) {
        HistoryModel.getsInstance().saveAddressHistory(address);
    }

    public void onStationSelected(BusStation station) {
        HistoryModel.getsInstance().saveStationHistory(station);
    }

    public void onRouteSelected(Address start, Address end) {
        BusRouteDesignModel.getInstance().saveRouteDesignHistory(start, end);
    }
}
