package net.welnobex.ydbus.module.search.presenter;

import com.baidu.mapapi.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.request.ListBusLineTrailRequest;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.api.response.ListLineBusResponse;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.RecommendLineResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.api.response.ThroughStationBusResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.search.view.ElecNearView;

/**
 * Real-time bus map: lines recommended near me, nearby stations, the lines through a station with
 * their buses, one line's buses and its trail.
 */
public class ElecNearPresenter extends BasePresenter<ElecNearView> {
    private static final Consumer<Throwable> IGNORE = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    public void loadRecommendLines(LatLng latLng) {
        addSubscribe(BusLineModel.getsInstance()
                .getRecommendLine(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecommendLineResponse>() {
                    @Override
                    public void accept(RecommendLineResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status == 200 && response.data != null) {
                            getView().showLineList(response.data.passLineList);
                        } else {
                            getView().hideLines();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().hideLines();
                        }
                    }
                }));
    }

    public void loadNearStations(double latitude, double longitude) {
        addSubscribe(BusStationModel.getsInstance()
                .getNearByStation(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(SearchNearbyStationResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status == 200 && response.data != null) {
                            getView().showNearStations(response.data.nearbyStationList);
                        } else {
                            getView().toastMessage("获取附近站点失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().toastMessage("获取附近站点失败");
                        }
                    }
                }));
    }

    public void loadStationRealTime(final BusStation station, LatLng latLng) {
        addSubscribe(BusLineModel.getsInstance()
                .loadThroughStationLine(station, false, false)
                .flatMap(new Function<ThroughStationBusResponse, Observable<ListRealTimeInfoResponse>>() {
                    @Override
                    public Observable<ListRealTimeInfoResponse> apply(ThroughStationBusResponse response) {
                        if (response.status == 200) {
                            return BusStationModel.getsInstance().queryRealTimeByStation(response.data.throughLineList, station);
                        }
                        return Observable.error(new IOException(response.msg));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(ListRealTimeInfoResponse response) {
                        if (hasView()) {
                            getView().showStationRealTime(response.status == 200 ? response.data.busLineDetails : null, station);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().showStationRealTime(null, station);
                        }
                    }
                }));
    }

    public void loadLineRealTime(BusLineDetail lineDetail, int stationIndex) {
        BusStation station = lineDetail.busStations.get(stationIndex);
        addSubscribe(BusStationModel.getsInstance()
                .getLineRealTimeBus(station.stationdId, lineDetail.lineId, lineDetail.direction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListLineBusResponse>() {
                    @Override
                    public void accept(ListLineBusResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status == 200 && response.data != null) {
                            getView().showRealTimeBuses(response.data.realTimeBuses);
                        } else {
                            getView().clearRealTimeBuses();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().clearRealTimeBuses();
                        }
                    }
                }));
    }

    public void loadLineTrail(BusLineDetail lineDetail) {
        addSubscribe(Api.getBusService()
                .loadLineTrail(new ListBusLineTrailRequest(lineDetail.lineId, lineDetail.direction).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BusLineTrailResponse>() {
                    @Override
                    public void accept(BusLineTrailResponse response) {
                        if (hasView() && response.status == 200) {
                            getView().showLineTrail(response.data);
                        }
                    }
                }, IGNORE));
    }
}
