/*
 * Connects screens to two back ends for bus lines. The bus service, reached through Api, handles
 * recommendations, static line details, buses through a station and boarding. The local BusDbDao
 * store holds favourites, open counts and cached station lists. Most local operations come in
 * three parallel forms, for ordinary, feeder and park-bus lines, each calling the matching DAO
 * method. Bad input to the network methods is reported either as an Observable that errors on
 * subscribe or, in loadThroughStationLine, as a null return. The save methods fill serialized byte
 * fields on the passed BusLineDetail before handing it to the DAO, so they change the caller's
 * object.
 */
package net.welnobex.ydbus.api.model;

import com.amap.api.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.GetRecommendLineRequest;
import net.welnobex.ydbus.api.request.GetStaticLindInfoRequest;
import net.welnobex.ydbus.api.request.TakeBusRequest;
import net.welnobex.ydbus.api.request.ThroughStationBusRequest;
import net.welnobex.ydbus.api.response.RecommendLineResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.api.response.ThroughStationBusResponse;
import net.welnobex.ydbus.api.service.BusService;
import net.welnobex.ydbus.utils.BusDbDao;
import net.welnobex.ydbus.utils.ValidateUtils;

public class BusLineModel {

    /**
     * Created lazily on the first getsInstance call; the synchronized accessor keeps two threads
     * from building separate instances.
     */
    private static BusLineModel sInstance;

    private BusLineModel() {
    }

    public static synchronized BusLineModel getsInstance() {
        if (sInstance == null) {
            sInstance = new BusLineModel();
        }
        return sInstance;
    }

    /**
     * Returns what the DAO reports as the line's favourite type; the feeder and park-bus variants
     * below do the same for their tables.
     */
    public int getFavoriteType(BusLineDetail line) {
        return BusDbDao.getInstance().getLineFavoriteType(line);
    }

    public int getFeederFavoriteType(BusLineDetail line) {
        return BusDbDao.getInstance().getFeederLineFavoriteType(line);
    }

    public int getParkBusFavoriteType(BusLineDetail line) {
        return BusDbDao.getInstance().getParkBusLineFavoriteType(line);
    }

    /**
     * Combines the stored favourite and recent lines with the given position into one
     * recommendation request. zip pairs the emitted list with the single LatLng, so one request is
     * built per subscription, and flatMap turns that request into the service call.
     */
    public Observable<RecommendLineResponse> getRecommendLine(LatLng latlng) {
        Observable<List<BusLineDetail>> lineObservable = loadAllFavoriteLineAndRecent();
        Observable<LatLng> latLngObservable = Observable.just(latlng);
        return Observable.zip(lineObservable, latLngObservable, new BiFunction<List<BusLineDetail>, LatLng, GetRecommendLineRequest>() {
            @Override
            public GetRecommendLineRequest apply(List<BusLineDetail> busLineDetails, LatLng latLng) {
                StringBuilder builder = new StringBuilder();
                String seperate = "_";
                // Builds lineId_direction pairs joined by commas, with no trailing comma. For
                // example, lines (12, direction 0) and (34, direction 1) give "12_0,34_1", and an
                // empty list gives an empty string.
                for (int i = 0; i < busLineDetails.size(); i++) {
                    BusLineDetail detail = busLineDetails.get(i);
                    builder.append(detail.lineId).append(seperate).append(detail.direction);
                    if (i != busLineDetails.size() - 1) {
                        builder.append(",");
                    }
                }

                GetRecommendLineRequest request = new GetRecommendLineRequest();
                // Coordinates are sent as decimal strings produced by String.valueOf.
                request.lat = String.valueOf(latLng.latitude);
                request.lng = String.valueOf(latLng.longitude);
                request.lineIdList = builder.toString();
                return request;
            }
        }).flatMap(new Function<GetRecommendLineRequest, Observable<RecommendLineResponse>>() {
            @Override
            public Observable<RecommendLineResponse> apply(GetRecommendLineRequest request) {
                return Api.getBusService().getRecommendLine(request.toMap());
            }
        });
    }

    public Observable<StaticLineInfoResponse> getStaticLineInfo(final BusLineDetail line) {
        // A null line does not throw here. The returned Observable reports
        // IllegalArgumentException through onError when subscribed, so callers handle it the same
        // way as a failed request.
        if (line == null) {
            return Observable.create(new ObservableOnSubscribe<StaticLineInfoResponse>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<StaticLineInfoResponse> e) throws Exception {
                    e.onError(new IllegalArgumentException());
                }
            });
        }
        // The request constructor takes direction before lineId.
        GetStaticLindInfoRequest request = new GetStaticLindInfoRequest(line.direction, line.lineId);
        return Api.getBusService().getLineDetaile(request.toMap());
    }

    @Deprecated
    public Observable<List<BusLineDetail>> loadAllFavoriteLineAndRecent() {
        // Reads the database when subscribed, not when called. All favourite lines come first,
        // then the lines the open-time query returns for 3 are appended into the favourites list,
        // which is emitted once.
        return Observable.create(new ObservableOnSubscribe<List<BusLineDetail>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BusLineDetail>> e) throws Exception {
                List<BusLineDetail> recentLines = BusDbDao.getInstance().queryAllFavoriteLine();
                List<BusLineDetail> recentLineByTime = BusDbDao.getInstance().queryLineByOpenTime(3);
                recentLines.addAll(recentLineByTime);
                e.onNext(recentLines);
            }
        });
    }

    /**
     * Passes 10 to the open-time query for each line kind and returns the DAO's list directly,
     * synchronously, on the calling thread.
     */
    public List<BusLineDetail> loadFavoriteFeederLineByTimes() {
        return BusDbDao.getInstance().queryFeederLineByOpenTime(10);
    }

    public List<BusLineDetail> loadFavoriteLineByTimes() {
        return BusDbDao.getInstance().queryLineByOpenTime(10);
    }

    public List<BusLineDetail> loadFavoriteParkBusLineByTimes() {
        return BusDbDao.getInstance().queryParkBusLineByOpenTime(10);
    }

    /**
     * specialType 1 selects every favourite feeder line, and any other value goes to the by-type
     * query. The two methods below apply the same rule to ordinary and park-bus lines.
     */
    public List<BusLineDetail> loadSpercialtypeFavoriteFeederLine(int specialType) {
        BusDbDao dao = BusDbDao.getInstance();
        return specialType == 1 ? dao.queryAllFavoriteFeederLine() : dao.queryFeederLineByType(specialType);
    }

    public List<BusLineDetail> loadSpercialtypeFavoriteLine(int specialType) {
        BusDbDao dao = BusDbDao.getInstance();
        return specialType == 1 ? dao.queryAllFavoriteLine() : dao.queryLineByType(specialType);
    }

    public List<BusLineDetail> loadSpercialtypeFavoriteParkLine(int specialType) {
        BusDbDao dao = BusDbDao.getInstance();
        return specialType == 1 ? dao.queryAllParkBusLine() : dao.queryParkBusLineByType(specialType);
    }

    public Observable<ThroughStationBusResponse> loadThroughStationLine(final BusStation station, boolean isTransBus, boolean isParkBus) {
        // Returns null, not an Observable, when station is null, so callers must check before
        // subscribing.
        if (station == null) return null;
        ThroughStationBusRequest request = new ThroughStationBusRequest(station.stationdId, isTransBus, isParkBus,
                station.lat, station.lng);
        BusService busService = Api.getBusService();
        // isTransBus selects the second through-station endpoint. Both flags also travel in the
        // request, together with the station's id and coordinates.
        return isTransBus ? busService.getThroughStationBus2(request.toMap()) :
                busService.getThroughStationBus(request.toMap());
    }

    public List<RealTimeBus> removePassBus(List<RealTimeBus> buses) {
        // Builds a new list and leaves buses as it was; the argument must not be null, or the loop
        // throws.
        List<RealTimeBus> result = new ArrayList<>();
        for (RealTimeBus realBus : buses) {
            // Drops null entries and any entry whose distanceTime is -1.
            if (realBus != null && realBus.distanceTime != -1) {
                result.add(realBus);
            }
        }

        // Sorts the kept buses by distanceTime, smallest first, so times 120, -1, 30 become [30,
        // 120].
        Collections.sort(result, new Comparator<RealTimeBus>() {
            @Override
            public int compare(RealTimeBus lhs, RealTimeBus rhs) {
                return lhs.distanceTime - rhs.distanceTime;
            }
        });
        return result;
    }

    public void saveAddFeederLineOpenTimes(BusLineDetail busLine) {
        // The station list is serialized to UTF-8 JSON only when no cached bytes exist and the
        // list is not empty, so an existing busStationListStr is kept as it is. waitStation is
        // serialized on every call. UTF-8 is a charset every Java platform must support, so the
        // catch blocks do not run in practice.
        if (busLine.busStationListStr == null && ValidateUtils.isNotEmptyList(busLine.busStations)) {
            try {
                busLine.busStationListStr = GsonUtils.toJson(busLine.busStations).getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        try {
            busLine.waitStationStr = GsonUtils.toJson(busLine.waitStation).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        BusDbDao.getInstance().updateFeederLineOpenTimes(busLine);
    }

    /**
     * Prepares the byte fields the same way as the feeder variant above, then records the open for
     * an ordinary line.
     */
    public void saveAddLineOpenTimes(BusLineDetail busLine) {
        if (busLine.busStationListStr == null && ValidateUtils.isNotEmptyList(busLine.busStations)) {
            try {
                busLine.busStationListStr = GsonUtils.toJson(busLine.busStations).getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        try {
            busLine.waitStationStr = GsonUtils.toJson(busLine.waitStation).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        BusDbDao.getInstance().updateLineOpenTimes(busLine);
    }

    /**
     * Prepares the byte fields the same way again, then records the open for a park-bus line.
     */
    public void saveAddParkBusLineOpenTimes(BusLineDetail busLine) {
        if (busLine.busStationListStr == null && ValidateUtils.isNotEmptyList(busLine.busStations)) {
            try {
                busLine.busStationListStr = GsonUtils.toJson(busLine.busStations).getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        try {
            busLine.waitStationStr = GsonUtils.toJson(busLine.waitStation).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        BusDbDao.getInstance().updateParkBusLineOpenTimes(busLine);
    }

    /**
     * Each save writes the favourite type for its line kind through the DAO's insert-or-update
     * call.
     */
    public void saveFavoriteType(BusLineDetail busLine) {
        BusDbDao.getInstance().insertOrUpdateLineFavoriteType(busLine);
    }

    public void saveFeederFavoriteType(BusLineDetail busLine) {
        BusDbDao.getInstance().insertOrUpdateFeederLineFavoriteType(busLine);
    }

    public void saveParkBusFavoriteType(BusLineDetail busLine) {
        BusDbDao.getInstance().insertOrUpdateParkBusLineFavoriteType(busLine);
    }

    public Observable<TakeBusResponse> takeBus(final String lineId, final String direction, final double
            lat, final double lng, final String stationdId, final String onStationId,
                                               boolean isTransBus, boolean isParkBus) {
        // Copies the arguments into a TakeBusRequest and sends it. stationdId becomes the
        // off-station id and onStationId the on-station id, so swapping them reverses the trip.
        TakeBusRequest takeBusRequest = new TakeBusRequest();
        takeBusRequest.setDirection(direction);
        takeBusRequest.setLat(lat);
        takeBusRequest.setLng(lng);
        takeBusRequest.setLineId(lineId);
        takeBusRequest.setOffStationId(stationdId);
        takeBusRequest.setOnStationId(onStationId);
        takeBusRequest.setTransBus(isTransBus);
        takeBusRequest.setParkBus(isParkBus);

        return Api.getBusService().takeBus(takeBusRequest.toMap());
    }

    /**
     * Station-list updates for the three line kinds, each a direct DAO call.
     */
    public void updateFeederLineStations(BusLineDetail busLine) {
        BusDbDao.getInstance().updateFeederLineStationList(busLine);
    }

    public void updateLineStations(BusLineDetail busLine) {
        BusDbDao.getInstance().updateLineStationList(busLine);
    }

    public void updateParkBusLineStations(BusLineDetail busLine) {
        BusDbDao.getInstance().updateParkBusLineStationList(busLine);
    }

    public Observable<StaticLineInfoResponse> getStaticLineInfo(final String lineId, final String
            direction) {
        // An empty lineId or direction yields an Observable that fails with
        // IllegalArgumentException on subscribe instead of sending a request. Direction again goes
        // first in the constructor.
        if (ValidateUtils.isEmptyText(lineId) || ValidateUtils.isEmptyText(direction)) {
            return Observable.create(new ObservableOnSubscribe<StaticLineInfoResponse>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<StaticLineInfoResponse> e) throws Exception {
                    e.onError(new IllegalArgumentException());
                }
            });
        }
        GetStaticLindInfoRequest request = new GetStaticLindInfoRequest(direction, lineId);
        return Api.getBusService().getLineDetaile(request.toMap());
    }

    public Observable<StaticLineInfoResponse> getStaticLineInfo(final String lineId, final String
            direction, boolean isTransBus, boolean isParkBus) {
        // Applies the same checks as the two-argument version, then adds the transfer and park-bus
        // flags to the request.
        if (ValidateUtils.isEmptyText(lineId) || ValidateUtils.isEmptyText(direction)) {
            return Observable.create(new ObservableOnSubscribe<StaticLineInfoResponse>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<StaticLineInfoResponse> e) throws Exception {
                    e.onError(new IllegalArgumentException());
                }
            });
        }
        GetStaticLindInfoRequest request = new GetStaticLindInfoRequest(direction, lineId, isTransBus, isParkBus);
        return Api.getBusService().getLineDetaile(request.toMap());
    }
}
