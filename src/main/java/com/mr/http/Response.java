package com.mr.http;

import com.android.volley.Cache;
import com.mr.http.error.MR_VolleyError;

/**
 * The parsed result of a request, or the error that stopped it; the listeners get the request url
 * as their tag.
 */
public final class Response<T> {

    public interface Listener<T> {
        void onResponse(T response, String tag);
    }

    public interface ErrorListener {
        void onErrorResponse(MR_VolleyError error, String tag);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final MR_VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, MR_VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(MR_VolleyError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
