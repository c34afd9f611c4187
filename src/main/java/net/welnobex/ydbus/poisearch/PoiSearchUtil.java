/*
 * Asks a map server for recommended points near a coordinate and turns the JSON reply into
 * PoiAddress objects. searchPoiByKey builds the URL and enqueues a GET on a shared OkHttp client.
 * onResponse hands the body text to parseResponseSafely, which checks the status and data array
 * and calls parsePoiListFromJson. Every outcome, including network and parse errors, is posted to
 * the main thread as success, empty or failed. When no callback is given, private handlers that
 * only log take its place.
 */
package net.welnobex.ydbus.poisearch;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiSearchUtil {

    private static final String HOST_FACTORY = "https://data-mapserver.transit.example/mapserver/";
    /**
     * Shared by every instance and created on the first request, with 30-second connect, read and
     * write timeouts.
     */
    private static OkHttpClient okHttpClient;

    /**
     * 构建请求URL
     */
    @SuppressLint("DefaultLocale")
    private String buildUrl(double lat, double lng, int limit, int distance) {
        // %s prints the doubles via Double.toString, so lat 31.23, lng 121.47, limit 10, distance
        // 500 gives the host followed by
        // getRecommendPoint?lat=31.23&lng=121.47&limit=10&distance=500.
        return String.format("%sgetRecommendPoint?lat=%s&lng=%s&limit=%d&distance=%d",
                HOST_FACTORY, lat, lng, limit, distance);
    }

    /**
     * 获取OkHttpClient实例
     */
    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * 回调接口
     */
    public interface PoiSearchCallback {
        /**
         * All three are invoked on the main thread; onEmpty means the status was success but data
         * was missing or an empty array.
         */
        void onSuccess(List<PoiAddress> poiList);
        void onFailed(String errorMsg);
        void onEmpty();
    }

    /**
     * 查询成功时的默认处理
     */
    private void onPoiSearchSuccess(List<PoiAddress> poiList) {
        // Fallback used when searchPoiByKey received no callback; it only logs the count and each
        // entry's toString.
        Log.d("PoiSearch", "搜索到 " + poiList.size() + " 个POI");
        for (PoiAddress poi : poiList) {
            Log.d("PoiSearch", "POI: " + poi.toString());
        }
    }

    /**
     * 查询失败时的默认处理
     */
    private void onPoiSearchFailed(String errorMsg) {
        Log.e("PoiSearch", "POI搜索失败: " + errorMsg);
    }

    /**
     * 查询返回空数据时的默认处理
     */
    private void onPoiSearchEmpty() {
        Log.d("PoiSearch", "未搜索到POI数据");
    }

    /**
     * 从JSONArray解析POI列表
     */
    private List<PoiAddress> parsePoiListFromJson(JSONArray dataArray) {
        List<PoiAddress> poiList = new ArrayList<>();

        try {
            // A non-object element makes getJSONObject throw, and the outer catch absorbs it, so
            // the returned list holds only the entries parsed before that element.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);

                PoiAddress poiAddress = new PoiAddress();
                // Missing keys fall back to defaults instead of throwing; displayname uses the
                // same placeholder that PoiAddress starts with.
                poiAddress.displayname = item.optString("displayname", "未知");
                poiAddress.address = item.optString("address", "");
                poiAddress.addressall = item.optString("addressall", "");
                poiAddress.lat = item.optString("lat", "");
                poiAddress.lng = item.optString("lng", "");
                poiAddress.city_name = item.optString("city_name", "");

                try {
                    // optDouble returns 0 when distance is absent or not numeric, so a missing
                    // distance reads as 0.0 rather than an error.
                    poiAddress.distance = item.optDouble("distance", 0);
                } catch (Exception e) {
                    poiAddress.distance = 0.0;
                }

                poiList.add(poiAddress);

                Log.d("PoiSearch", String.format("POI[%d]: %s, lat=%s, lng=%s, distance=%.2f",
                        i, poiAddress.displayname, poiAddress.lat, poiAddress.lng, poiAddress.distance));
            }
        } catch (Exception e) {
            Log.e("PoiSearch", "解析POI列表失败", e);
        }

        return poiList;
    }

    /**
     * 安全解析响应数据
     */
    private void parseResponseSafely(String responseBody, PoiSearchCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);

            String status = jsonObject.optString("status", "");
            Log.d("PoiSearch", "API状态: " + status);

            // The match is exact and case-sensitive. A missing status becomes an empty string and
            // takes the failure branch, giving a message with nothing after the colon.
            if ("success".equals(status)) {
                JSONArray dataArray = jsonObject.optJSONArray("data");

                // A null or zero-length data array goes to onEmpty. A non-empty array whose items
                // all fail to parse still goes to onSuccess, with an empty list.
                if (dataArray != null && dataArray.length() > 0) {
                    List<PoiAddress> poiList = parsePoiListFromJson(dataArray);
                    Log.d("PoiSearch", "成功解析 " + poiList.size() + " 个POI");

                    if (callback != null) {
                        runOnMainThread(() -> callback.onSuccess(poiList));
                    } else {
                        runOnMainThread(() -> onPoiSearchSuccess(poiList));
                    }
                } else {
                    Log.d("PoiSearch", "没有找到POI数据");

                    if (callback != null) {
                        runOnMainThread(() -> callback.onEmpty());
                    } else {
                        runOnMainThread(() -> onPoiSearchEmpty());
                    }
                }
            } else {
                String errorMsg = "API返回失败状态: " + status;
                Log.e("PoiSearch", errorMsg);

                if (callback != null) {
                    runOnMainThread(() -> callback.onFailed(errorMsg));
                } else {
                    runOnMainThread(() -> onPoiSearchFailed(errorMsg));
                }
            }

        } catch (Exception e) {
            // Catches malformed JSON from the JSONObject constructor and reports it as a failure
            // carrying the parser's message.
            Log.e("PoiSearch", "JSON解析异常", e);

            if (callback != null) {
                runOnMainThread(() -> callback.onFailed("JSON解析失败: " + e.getMessage()));
            } else {
                runOnMainThread(() -> onPoiSearchFailed("JSON解析失败: " + e.getMessage()));
            }
        }
    }

    /**
     * 在主线程执行操作
     */
    private void runOnMainThread(Runnable runnable) {
        // OkHttp runs its callbacks on a background thread, so every result is posted to the main
        // looper before any callback or UI code touches it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * 根据经纬度查询POI数据（带回调）
     */
    @SuppressLint("CheckResult")
    public void searchPoiByKey(double lat, double lng, int limit, int distance, PoiSearchCallback callback) {
        // Returns as soon as the call is enqueued; the result arrives later through the callback
        // or the logging fallbacks.
        String url = buildUrl(lat, lng, limit, distance);
        Log.d("PoiSearch", "请求URL: " + url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellations arrive here as an IOException, and
                // its message is passed on as the error text.
                Log.e("PoiSearch", "网络请求失败", e);
                if (callback != null) {
                    runOnMainThread(() -> callback.onFailed(e.getMessage()));
                } else {
                    runOnMainThread(() -> onPoiSearchFailed(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any status outside 200-299 is a failure with the code, e.g. a 404 gives a
                    // message ending in 404; the response is closed here because its body is never
                    // read.
                    if (!response.isSuccessful()) {
                        String errorMsg = "HTTP错误: " + response.code();
                        Log.e("PoiSearch", errorMsg);

                        if (callback != null) {
                            runOnMainThread(() -> callback.onFailed(errorMsg));
                        } else {
                            runOnMainThread(() -> onPoiSearchFailed(errorMsg));
                        }
                        response.close();
                        return;
                    }

                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() reads the whole body into memory and closes it, so this path
                        // needs no separate close.
                        String responseStr = responseBody.string();
                        Log.d("PoiSearch", "原始响应: " + responseStr);

                        parseResponseSafely(responseStr, callback);
                    } else {
                        String errorMsg = "响应体为空";
                        Log.e("PoiSearch", errorMsg);

                        if (callback != null) {
                            runOnMainThread(() -> callback.onFailed(errorMsg));
                        } else {
                            runOnMainThread(() -> onPoiSearchFailed(errorMsg));
                        }
                    }
                } catch (Exception e) {
                    // Catches failures while reading the body, such as an IOException from
                    // string(), and reports them as a failure.
                    Log.e("PoiSearch", "响应处理异常", e);

                    if (callback != null) {
                        runOnMainThread(() -> callback.onFailed("响应处理失败: " + e.getMessage()));
                    } else {
                        runOnMainThread(() -> onPoiSearchFailed("响应处理失败: " + e.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * 根据经纬度查询POI数据（使用默认处理）
     */
    @SuppressLint("CheckResult")
    public void searchPoiByKey(double lat, double lng, int limit, int distance) {
        // Passing null routes every outcome to the private logging handlers.
        searchPoiByKey(lat, lng, limit, distance, null);
    }
}
