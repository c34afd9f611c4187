package net.welnobex.ydbus.module.user.presenter;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.view.AddressChooseView;

/**
 * 选择地址: 城市内按关键字搜索, 或取地图中心附近的地点
 */
public class AddressChoosePresenter extends BasePresenter<AddressChooseView>
        implements OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
    private PoiSearch poiSearch;
    private GeoCoder geoCoder;

    public LocationClient configLocationClient(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        return client;
    }

    public BaiduMap configMap(Context context, BaiduMap map) {
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
        return map;
    }

    public void searchPoi(String key, String city) {
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(this);
        }
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(0).pageCapacity(20));
    }

    public void reverseGeocode(LatLng location) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (hasView() && result.error == SearchResult.ERRORNO.NO_ERROR) {
            getView().showSearchResults(result.getAllPoi());
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (hasView() && result.error == SearchResult.ERRORNO.NO_ERROR) {
            getView().showSearchResults(result.getPoiList());
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (poiSearch != null) poiSearch.destroy();
        if (geoCoder != null) geoCoder.destroy();
    }
}
