package net.welnobex.ydbus.module.elecboard.presenter;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.request.ListBusLineTrailRequest;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecLineView;

/**
 * One line (older e-board): its stations, the buses coming to a station (every 15 s until
 * stopRefresh), its trail and its favourite type. Arrival reminders are not kept here, as in the
 * newer line screen's presenter.
 */
public class ElecLinePresenter extends BasePresenter<ElecLineView> {
    private Disposable mRefresh;

    public void loadLineDetail(String lineId, String direction) {
        addSubscribe(BusLineModel.getsInstance().getStaticLineInfo(lineId, direction)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        response.data.favoriteType = BusLineModel.getsInstance().getFavoriteType(response.data);
                        getView().showLineDetail(response.data);
                    }
                }, this::handleAPIServerError));
    }

    public void loadStationBuses(BusStation station, String lineId, String direction) {
        stopRefresh();
        addSubscribe(mRefresh = Observable.interval(0, 15, TimeUnit.SECONDS)
                .flatMap(tick -> BusStationModel.getsInstance().getLineRealTimeBus(station.stationdId, lineId, direction))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showStationBuses(response.data.realTimeBuses, response.data.trafficColors);
                        getView().showRealTimeBuses(response.data.realTimeBuses);
                    }
                }, this::handleAPIServerError));
    }

    public void loadRealTimeBuses(String lineId, String direction, String stationId) {
        addSubscribe(BusStationModel.getsInstance().getLineRealTimeBus(stationId, lineId, direction)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showRealTimeBuses(response.data.realTimeBuses, response.data.nodeTraffics);
                    }
                }, this::handleAPIServerError));
    }

    public void loadLineRoute(String lineId, String direction) {
        addSubscribe(Api.getBusService().loadLineTrail(new ListBusLineTrailRequest(lineId, direction).toMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showStationsAndRoute(response.data.stations, response.data.routeNodes);
                    }
                }, this::handleAPIServerError));
    }

    public void checkFavoriteType(BusLineDetail lineDetail) {
        if (hasView() && lineDetail != null) {
            getView().setFavoriteType(BusLineModel.getsInstance().getFavoriteType(lineDetail));
        }
    }

    public void updateFavorite(BusLineDetail lineDetail) {
        saveFavoriteType(lineDetail);
    }

    public void saveFavoriteType(BusLineDetail lineDetail) {
        BusLineModel.getsInstance().saveFavoriteType(lineDetail);
    }

    public void loadRemindState(String lineIdWithDir) {
    }

    public void addRemind(String lineIdWithDir, int choice, int stationIndex) {
    }

    public void cancelRemind(BusLineDetail lineDetail) {
    }

    public void stopRefresh() {
        if (mRefresh != null) {
            mRefresh.dispose();
        }
    }
}
