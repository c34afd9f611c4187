// Stand-in for Baidu search's POI search: keyword search in a city over the stand-in's place data, answered on the
// main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<Places.Place> found = Places.search(option.keyword, option.city, Double.NaN, Double.NaN, 0);
        List<PoiInfo> page = new ArrayList<>();
        int size = Math.max(1, option.pageCapacity);
        for (int i = option.pageNum * size; i < Math.min(found.size(), (option.pageNum + 1) * size); i++) page.add(new PoiInfo(found.get(i)));
        PoiResult result = new PoiResult(page);
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
