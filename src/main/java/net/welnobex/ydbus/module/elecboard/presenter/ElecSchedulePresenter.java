package net.welnobex.ydbus.module.elecboard.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecScheduleView;

/**
 * The buses of a line coming to one station (older e-board).
 */
public class ElecSchedulePresenter extends BasePresenter<ElecScheduleView> {

    public void queryRealTimeBuses(String lineId, String stationId, String direction) {
        addSubscribe(BusStationModel.getsInstance().getLineRealTimeBus(stationId, lineId, direction)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView()) {
                        if (response.isResponseOK() && response.data != null) {
                            getView().showRealTimeBuses(response.data.realTimeBuses);
                        }
                        getView().onLoadFinished();
                    }
                }, this::handleAPIServerError));
    }
}
