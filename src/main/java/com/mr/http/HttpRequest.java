package com.mr.http;

import com.android.volley.NetworkResponse;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.error.ServerTimeoutError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * A POST request to one url: its form parameters and headers, how its reply is parsed and where
 * the result goes. RequestQueueManager sends it through Volley.
 */
public abstract class HttpRequest {

    private final String url;
    private final Response.ErrorListener errorListener;
    public boolean shouldCache;

    public HttpRequest(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() throws ServerTimeoutError {
        return Collections.emptyMap();
    }

    public Map<String, String> getHeaders() throws ServerTimeoutError {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() throws ServerTimeoutError {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract Response<?> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(Object response, String url);

    public void deliverError(MR_VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error, url);
        }
    }
}
