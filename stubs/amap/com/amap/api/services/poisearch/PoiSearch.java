// Stand-in for AMap's POI search: keyword and nearby search over the stand-in's place data, answered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword, category, city;
        int pageSize = 20, pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Places matching the keyword and the category (within the bound if one is set, nearest first), the query's city first. */
    public void searchPOIAsyn() {
        Query q = query;
        double lat = bound == null ? Double.NaN : bound.center.getLatitude(), lng = bound == null ? Double.NaN : bound.center.getLongitude();
        List<Places.Place> found = Places.search(q.keyword, null, lat, lng, bound == null ? 0 : bound.radius);
        Places.City city = Places.city(q.city);
        List<Places.Place> ordered = new ArrayList<>();
        for (Places.Place p : found) if (p.city == city) ordered.add(p);
        for (Places.Place p : found) if (p.city != city) ordered.add(p);
        if (q.category != null && !q.category.isEmpty()) {
            ordered.removeIf(p -> {
                for (String c : q.category.split("\\|")) if (p.type.contains(c)) return false;
                return true;
            });
        }
        int size = Math.max(1, q.pageSize), from = (Math.max(1, q.pageNum) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < Math.min(ordered.size(), from + size); i++) {
            Places.Place p = ordered.get(i);
            page.add(new PoiItem(p, bound == null ? -1 : (int) Math.round(Places.distance(lat, lng, p.lat, p.lng))));
        }
        PoiResult result = new PoiResult(page);
        handler.post(() -> {
            if (listener != null) listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
