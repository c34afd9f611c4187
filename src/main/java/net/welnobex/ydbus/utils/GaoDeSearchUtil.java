package net.welnobex.ydbus.utils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * AMap POI search: places by keyword (reported to a {@link PoiSearchLisent}) and the bus stops
 * near a point (reported to a {@link StationSearchLisent}). A failed search reports an empty list.
 */
public class GaoDeSearchUtil {

    private static final String CATEGORY_BUS_STOP = "公交车站";
    private static final int NEARBY_RADIUS = 1000;
    private static final int CITY_RADIUS = 50000;
    private static final int DEFAULT_PAGE_SIZE = 20;

    public interface PoiSearchLisent {
        void onPoiSearched(List<Address> poiResult);
    }

    public interface StationSearchLisent {
        void onPoiSearched(List<Station> poiResult);
    }

    private PoiSearchLisent mPoiLisent;
    private StationSearchLisent mStationLisent;

    public void setLisent(PoiSearchLisent lisent) {
        mPoiLisent = lisent;
    }

    public void setLisent(StationSearchLisent lisent) {
        mStationLisent = lisent;
    }

    /**
     * Places in the city whose name or address hold the keyword.
     */
    public void searchPoiByKey(String keyword, String city) {
        search(new PoiSearch.Query(keyword, "", city), DEFAULT_PAGE_SIZE, null, false);
    }

    /**
     * Places in the city whose name or address hold the keyword, nearest to lat/lng first.
     */
    public void searchPoiByKey(String keyword, String city, double lat, double lng, int pageSize) {
        search(new PoiSearch.Query(keyword, "", city), pageSize,
                new PoiSearch.SearchBound(new LatLonPoint(lat, lng), CITY_RADIUS), false);
    }

    /**
     * The bus stops within 1 km of lat/lng, nearest first.
     */
    public void searchPoiByKey(String city, double lat, double lng, int pageSize) {
        search(new PoiSearch.Query("", CATEGORY_BUS_STOP, city), pageSize,
                new PoiSearch.SearchBound(new LatLonPoint(lat, lng), NEARBY_RADIUS), true);
    }

    private void search(PoiSearch.Query query, int pageSize, PoiSearch.SearchBound bound, final boolean stations) {
        query.setPageSize(pageSize);
        query.setPageNum(1);
        try {
            PoiSearch poiSearch = new PoiSearch(App.Instance(), query);
            if (bound != null) {
                poiSearch.setBound(bound);
            }
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    List<PoiItem> items = code == AMapException.CODE_AMAP_SUCCESS && result != null
                            ? result.getPois() : new ArrayList<PoiItem>();
                    if (stations) {
                        deliverStations(items);
                    } else {
                        deliverAddresses(items);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int code) {
                }
            });
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            if (stations) {
                deliverStations(new ArrayList<PoiItem>());
            } else {
                deliverAddresses(new ArrayList<PoiItem>());
            }
        }
    }

    private void deliverAddresses(List<PoiItem> items) {
        if (mPoiLisent == null) {
            return;
        }
        List<Address> addresses = new ArrayList<>();
        for (PoiItem item : items) {
            Address address = new Address();
            address.name = item.getTitle();
            address.district = item.getSnippet();
            address.lat = item.getLatLonPoint().getLatitude();
            address.lng = item.getLatLonPoint().getLongitude();
            address.cityName = item.getCityName();
            address.distance = Math.max(item.getDistance(), 0);
            addresses.add(address);
        }
        mPoiLisent.onPoiSearched(addresses);
    }

    private void deliverStations(List<PoiItem> items) {
        if (mStationLisent == null) {
            return;
        }
        List<Station> stationList = new ArrayList<>();
        for (PoiItem item : items) {
            Station station = new Station();
            station.name = item.getTitle();
            station.stationName = item.getTitle();
            station.address = item.getSnippet();
            station.lat = item.getLatLonPoint().getLatitude();
            station.lng = item.getLatLonPoint().getLongitude();
            station.cityName = item.getCityName();
            station.pName = item.getProvinceName();
            station.adName = item.getAdName();
            station.district = item.getAdName();
            station.distance = Math.max(item.getDistance(), 0);
            stationList.add(station);
        }
        mStationLisent.onPoiSearched(stationList);
    }
}
