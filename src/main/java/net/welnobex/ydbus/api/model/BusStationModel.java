/*
 * Builds requests to the bus service for station search, per-line arrival times, real-time info
 * and liked stations, and returns the service's Observable for each. The real-time methods turn
 * app entities into a list of RequestParamsLine entries, each holding a line id, a direction and a
 * waiting station id. That list is wrapped in a RealTimeBusRequest and sent through toMap. The
 * getNearByStation overloads with two or four arguments pass a radius of "1000" to the
 * five-argument version. queryFavoriteType is the one method that reads the local database through
 * BusDbDao and returns its result directly.
 */
package net.welnobex.ydbus.api.model;

import com.amap.api.maps.model.LatLng;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseElecRequest;
import net.welnobex.ydbus.api.request.FuzzyQueryRequest;
import net.welnobex.ydbus.api.request.LikeStationRequest;
import net.welnobex.ydbus.api.request.ListLineBusRequest;
import net.welnobex.ydbus.api.request.RealTimeBusRequest;
import net.welnobex.ydbus.api.request.RealTimeBusRequest.RequestParamsLine;
import net.welnobex.ydbus.api.request.SearchNearbyStationRequest;
import net.welnobex.ydbus.api.response.FuzzyQueryResponse;
import net.welnobex.ydbus.api.response.LikeStationResponse;
import net.welnobex.ydbus.api.response.ListLineBusResponse;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.utils.BusDbDao;
import net.welnobex.ydbus.utils.ValidateUtils;

public class BusStationModel {

    /**
     * Shared instance, created on the first getsInstance call and kept for the life of the
     * process.
     */
    private static BusStationModel sInstance;

    private BusStationModel() {
    }

    /**
     * synchronized stops two threads that call this at the same time from each creating an
     * instance.
     */
    public static synchronized BusStationModel getsInstance() {
        if (sInstance == null) {
            sInstance = new BusStationModel();
        }
        return sInstance;
    }

    /**
     * 模糊查询站点
     */
    public Observable<FuzzyQueryResponse> fuzzyQueryStation(final String content, boolean isTransBus, boolean isParkBus) {
        // The page size is fixed at 20 and sent as the string "20".
        BaseElecRequest request = new FuzzyQueryRequest(content, String.valueOf(20), isTransBus, isParkBus);
        return Api.getBusService().fuzzyQuery(request.toMap());
    }

    /**
     * 从某站点上查询指定线路公交车进站时间
     */
    public Observable<ListLineBusResponse> getLineRealTimeBus(final String stationId, final String lineID,
                                                              final String direction) {
        BaseElecRequest request = new ListLineBusRequest(direction, lineID, stationId);
        return Api.getBusService().listLineBus(request.toMap());
    }

    /**
     * Delegates with radius "1000" and both bus flags false.
     */
    public Observable<SearchNearbyStationResponse> getNearByStation(final double origionLat, final double origionLng) {
        return getNearByStation(origionLat, origionLng, "1000", false, false);
    }

    /**
     * For each line, finds the station nearest the origin and asks for real-time info at that
     * station. Lines with no stations are skipped, and so are all lines when the origin is null or
     * both of its coordinates are -1. Because && binds tighter than ||, an origin of (-1, 22.5) is
     * not skipped.
     */
    public Observable<ListRealTimeInfoResponse> getRealTimeInfo(final List<BusLineDetail> lineList, final LatLng origion) {
        List<RequestParamsLine> lines = new ArrayList<>();
        for (BusLineDetail detail : lineList) {
            if (ValidateUtils.isEmptyList(detail.busStations) || origion == null || origion.latitude == -1 && origion.longitude == -1)
                continue;
            BusStation station = null;
            // A distance of -1 means no station has been picked yet, so the first station is
            // always taken. A later station replaces it only when strictly closer. For distances
            // 300, 120, 120, the second station wins.
            double distance = -1;
            for (BusStation s : detail.busStations) {
                double temp = NaviUtil.getDistance(origion.latitude, origion.longitude, s.lat, s.lng);
                if (temp < distance || distance == -1) {
                    station = s;
                    distance = temp;
                }
            }
            if (station == null)
                continue;//过滤到无站点的乘车线路
            RequestParamsLine line = new RequestParamsLine();
            line.direction = detail.direction;
            line.lineID = detail.lineId;
            line.waitStationId = station.stationdId;
            lines.add(line);
        }
        // An empty list is still sent when no line qualifies.
        BaseElecRequest request = new RealTimeBusRequest(lines);
        return Api.getBusService().getRealTimeInfo(request.toMap());
    }

    /**
     * 查询路线规划结果中公交段的实时信息
     */
    public Observable<ListRealTimeInfoResponse> getRouteDesignRealTime(final RouteDesignResult result) {
        // Only segments whose type is "1" and that have a start station id, a line id and a
        // direction produce an entry. Writing "1".equals keeps a null type from throwing. result
        // and its designDetails must be non-null.
        List<RequestParamsLine> line = new ArrayList<>();
        for (RouteDesignDetail detail : result.designDetails) {
            if ("1".equals(detail.type)
                    && detail.startPoint != null
                    && ValidateUtils.isNotEmptyText(detail.startPoint.stationdId)
                    && ValidateUtils.isNotEmptyText(detail.lineId)
                    && ValidateUtils.isNotEmptyText(detail.direction)
            ) {
                RequestParamsLine info = new RequestParamsLine();
                info.waitStationId = detail.startPoint.stationdId;
                info.lineID = detail.lineId;
                info.direction = detail.direction;
                line.add(info);
            }
        }
        BaseElecRequest request = new RealTimeBusRequest(line);
        return Api.getBusService().getRealTimeInfo(request.toMap());
    }

    /**
     * 用户收藏站点列表
     */
    public Observable<LikeStationResponse> loadLikedStation(BusStation station, boolean isTrans) {
        // station must be non-null; both its id and its name go into the request.
        BaseElecRequest request = new LikeStationRequest(station.stationdId, station.stationName, isTrans);
        return Api.getBusService().getLikeStations(request.toMap());
    }

    /**
     * 查询乘车线路的是否已经关注
     */
    public List<BusLineDetail> queryFavoriteType(List<BusLineDetail> busLineDetails) {
        // A null list returns a new empty list without touching the database.
        if (busLineDetails == null) {
            return new ArrayList<>();
        }
        return BusDbDao.getInstance().queryLocalThroughList(busLineDetails);
    }

    /**
     * 根据关注线路查询实时信息
     */
    public Observable<ListRealTimeInfoResponse> queryRealTimeByStation(final List<BusLineDetail> lineList, final BusStation waitStation) {
        // Every line is paired with the one waiting station's id, so waitStation must be non-null
        // whenever the list has entries.
        List<RequestParamsLine> lines = new ArrayList<>();
        for (BusLineDetail detail : lineList) {
            RequestParamsLine line = new RequestParamsLine();
            line.direction = detail.direction;
            line.lineID = detail.lineId;
            line.waitStationId = waitStation.stationdId;
            lines.add(line);
        }
        BaseElecRequest request = new RealTimeBusRequest(lines);
        return Api.getBusService().getRealTimeInfo(request.toMap());
    }

    /**
     * Same as the five-argument version with the radius fixed at "1000".
     */
    public Observable<SearchNearbyStationResponse> getNearByStation(final double origionLat, final double origionLng, boolean isTransBus, boolean isParkBus) {
        return getNearByStation(origionLat, origionLng, "1000", isTransBus, isParkBus);
    }

    public Observable<ListLineBusResponse> getLineRealTimeBus(final String stationId, final String lineID,
                                                              final String direction, boolean isTransBus, boolean isParkBus) {
        // Same as the three-argument version, but passes the two bus flags to the request
        // constructor.
        BaseElecRequest request = new ListLineBusRequest(direction, lineID, stationId, isTransBus, isParkBus);
        return Api.getBusService().listLineBus(request.toMap());
    }

    public Observable<SearchNearbyStationResponse> getNearByStation(final double origionLat, final double origionLng,
                                                                    final String radius, final boolean isTransBus, final boolean isParkBus) {
        // Latitude and longitude are sent as decimal strings, and the coordinate kind is given as
        // "gcj".
        SearchNearbyStationRequest request = new SearchNearbyStationRequest();
        request.setLat(String.valueOf(origionLat));
        request.setLng(String.valueOf(origionLng));
        request.setCoordinateKind("gcj");
        // radius is already a String, so this returns it unchanged; a null radius becomes the text
        // "null".
        request.setRadius(String.valueOf(radius));
        request.setTransBus(isTransBus);
        request.setParkBus(isParkBus);
        return Api.getBusService().searchNearbyStation(request.toMap());
    }

    public Observable<ListRealTimeInfoResponse> queryRealTimeByStation(final List<BusLineDetail> lineList, final BusStation waitStation, boolean isTransBus, boolean isParkBus) {
        List<RequestParamsLine> lines = new ArrayList<>();
        for (BusLineDetail detail : lineList) {
            RequestParamsLine line = new RequestParamsLine();
            line.direction = detail.direction;
            line.lineID = detail.lineId;
            line.waitStationId = waitStation.stationdId;
            lines.add(line);
        }

        // The flags are set as fields after construction, which is why the variable keeps the
        // RealTimeBusRequest type.
        RealTimeBusRequest request = new RealTimeBusRequest(lines);
        request.isTransBus = isTransBus;
        request.isParkBus = isParkBus;
        return Api.getBusService().getRealTimeInfo(request.toMap());
    }


    /**
     * Sets no bus flags, so the request keeps its own default values for them.
     */
    public Observable<SearchNearbyStationResponse> getNearByStation(final double origionLat, final double origionLng,
                                                                    final String radius) {
        SearchNearbyStationRequest request = new SearchNearbyStationRequest();
        request.setLat(String.valueOf(origionLat));
        request.setLng(String.valueOf(origionLng));
        request.setCoordinateKind("gcj");
        request.setRadius(String.valueOf(radius));
        return Api.getBusService().searchNearbyStation(request.toMap());
    }

    /**
     * 查询路线规划结果中公交段的实时信息
     */
    public Observable<ListRealTimeInfoResponse> getRouteDesignRealTime(final RouteDesignResult routeDesignResult, boolean isTransBus) {
        // Uses the same segment filter as the one-argument version. Only isTransBus is set here;
        // isParkBus keeps the request's default.
        List<RequestParamsLine> line = new ArrayList<>();
        for (RouteDesignDetail detail : routeDesignResult.designDetails) {
            if ("1".equals(detail.type)
                    && detail.startPoint != null
                    && ValidateUtils.isNotEmptyText(detail.startPoint.stationdId)
                    && ValidateUtils.isNotEmptyText(detail.lineId)
                    && ValidateUtils.isNotEmptyText(detail.direction)
            ) {
                RequestParamsLine info = new RequestParamsLine();
                info.waitStationId = detail.startPoint.stationdId;
                info.lineID = detail.lineId;
                info.direction = detail.direction;
                line.add(info);
            }
        }

        RealTimeBusRequest request = new RealTimeBusRequest(line);
        request.isTransBus = isTransBus;
        return Api.getBusService().getRealTimeInfo(request.toMap());
    }

    /**
     * 根据关注线路查询实时信息
     */
    public Observable<ListRealTimeInfoResponse> queryRealTimeByStation(final List<BusLineDetail> lineList, boolean isTransBus, boolean isParkBus) {
        // The waiting station is chosen per line. For a transfer bus it is nearStationId.
        // Otherwise it is the id of the waitStation object, or, when that is null, the id parsed
        // from the JSON in waitStationStr.
        List<RequestParamsLine> lines = new ArrayList<>();
        for (BusLineDetail detail : lineList) {
            RequestParamsLine line = new RequestParamsLine();
            line.direction = detail.direction;
            line.lineID = detail.lineId;
            if (isTransBus) {
                line.waitStationId = detail.nearStationId;
            } else {
                BusStation station = detail.waitStation;
                if (station != null) {
                    line.waitStationId = detail.waitStation.stationdId;
                } else {
                    try {
                        // waitStationStr holds bytes that are decoded as UTF-8 text and then
                        // parsed into a BusStation. The checked UnsupportedEncodingException must
                        // be caught, although every Java platform supports UTF-8.
                        line.waitStationId = GsonUtils.fromJson(new String(detail.waitStationStr, "utf-8"), BusStation.class).stationdId;
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
            lines.add(line);
        }
        // Both flags are set, unlike the route-design overload, which sets only isTransBus.
        RealTimeBusRequest request = new RealTimeBusRequest(lines);
        request.isTransBus = isTransBus;
        request.isParkBus = isParkBus;
        return Api.getBusService().getRealTimeInfo(request.toMap());
    }

}
