package net.welnobex.ydbus.module.elecboard.presenter;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecStationView;

/**
 * One station (older e-board): the lines through it with their favourite types, their buses every
 * 15 s until stop, and similar stations.
 */
public class ElecStationPresenter extends BasePresenter<ElecStationView> {
    private Disposable mRefresh;

    public void loadRelevanteLines(BusStation station) {
        addSubscribe(BusLineModel.getsInstance().loadThroughStationLine(station, false, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showRelevanteLines(BusStationModel.getsInstance().queryFavoriteType(response.data.throughLineList));
                    }
                }, this::handleAPIServerError));
    }

    public void loadBusesForLines(LinkedList<BusLineDetail> lines, BusStation station) {
        stop();
        addSubscribe(mRefresh = Observable.interval(0, 15, TimeUnit.SECONDS)
                .flatMap(tick -> BusStationModel.getsInstance().queryRealTimeByStation(lines, station))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().refreshRelevanteLines(response.data.busLineDetails);
                    }
                }, this::handleAPIServerError));
    }

    public void loadLikeStations(BusStation station) {
        addSubscribe(BusStationModel.getsInstance().loadLikedStation(station, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showLikeStations(response.data.likeStations);
                    }
                }, this::handleAPIServerError));
    }

    public void saveFavorite(BusLineDetail line) {
        BusLineModel.getsInstance().saveFavoriteType(line);
    }

    public void stop() {
        if (mRefresh != null) {
            mRefresh.dispose();
        }
    }
}
