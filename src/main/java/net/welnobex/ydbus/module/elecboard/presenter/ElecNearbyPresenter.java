package net.welnobex.ydbus.module.elecboard.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecNearbyView;

/**
 * Stations around a point (older e-board).
 */
public class ElecNearbyPresenter extends BasePresenter<ElecNearbyView> {

    public void loadNearbyStations(double latitude, double longitude) {
        addSubscribe(BusStationModel.getsInstance().getNearByStation(latitude, longitude)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showStations(response.data.nearbyStationList);
                    }
                }, this::handleAPIServerError));
    }
}
