package com.mr.http.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.mr.http.HttpRequest;
import com.mr.http.Response;
import com.mr.http.error.MR_VolleyError;
import com.mr.http.error.NetworkError;
import com.mr.http.error.NoConnectionError;
import com.mr.http.error.NoNetworkError;
import com.mr.http.error.ServerConnectError;
import com.mr.http.error.ServerTimeoutError;
import com.mr.http.error.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one Volley queue of the app: sends each HttpRequest under a tag, keeps the session cookie and
 * the extra headers sent with every request.
 */
public final class RequestQueueManager {

    public static final class Session {
        public String cookie;
        public String msgCd;
        public String msgDat;
    }

    public static Map<String, String> extraHeaders = new HashMap<>();
    public static final Session session = new Session();
    private static Context context;
    private static RequestQueue queue;

    private RequestQueueManager() {
    }

    public static synchronized void init(Application application, Map<String, String> headers) {
        context = application;
        extraHeaders = headers;
        init();
    }

    public static synchronized void init() {
        if (queue == null && context != null) {
            queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "mr_http")), new UrlConnectionNetwork());
            queue.start();
        }
    }

    public static synchronized void addRequest(final HttpRequest request, String tag) {
        if (queue == null) {
            throw new IllegalStateException("RequestQueueManager.init(Application, Map) has not run");
        }
        if (!isNetworkAvailable()) {
            request.deliverError(new NoNetworkError());
            return;
        }
        Request<Object> volleyRequest = new Request<Object>(Request.Method.POST, request.getUrl(), null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                try {
                    for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            headers.put(entry.getKey(), entry.getValue());
                        }
                    }
                } catch (ServerTimeoutError e) {
                    throw new AuthFailureError(e.getMessage(), e);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return request.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return request.getBody();
                } catch (ServerTimeoutError e) {
                    throw new AuthFailureError(e.getMessage(), e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected com.android.volley.Response<Object> parseNetworkResponse(NetworkResponse response) {
                Response<Object> parsed = (Response<Object>) request.parseNetworkResponse(response);
                return parsed.isSuccess() ? com.android.volley.Response.success(parsed.result, parsed.cacheEntry)
                        : com.android.volley.Response.<Object>error(parsed.error);
            }

            @Override
            protected void deliverResponse(Object response) {
                request.deliverResponse(response, request.getUrl());
            }

            @Override
            public void deliverError(VolleyError error) {
                request.deliverError(toRequestError(error));
            }
        };
        volleyRequest.setShouldCache(request.shouldCache);
        volleyRequest.setTag(tag);
        queue.add(volleyRequest);
    }

    public static synchronized void cancelRequests(String tag) {
        if (queue != null && tag != null) {
            queue.cancelAll(tag);
        }
    }

    private static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static MR_VolleyError toRequestError(VolleyError error) {
        if (error instanceof MR_VolleyError) {
            return (MR_VolleyError) error;
        }
        if (error.getCause() instanceof ServerTimeoutError) {
            return (ServerTimeoutError) error.getCause();
        }
        if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError(error);
        }
        if (error instanceof com.android.volley.NoConnectionError) {
            return new NoConnectionError(error);
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            return new ServerConnectError(error.networkResponse);
        }
        return error.networkResponse != null ? new NetworkError(error.networkResponse) : new NetworkError(error);
    }

    /**
     * Sends a Volley request over HttpURLConnection (Volley's own stacks also need the Apache HTTP
     * classes, which this host lacks).
     */
    private static final class UrlConnectionNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                connection.setRequestMethod("POST");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int status = connection.getResponseCode();
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            headers.add(new Header(entry.getKey(), value));
                        }
                    }
                }
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[8192];
                        for (int n = stream.read(buffer); n > 0; n = stream.read(buffer)) {
                            data.write(buffer, 0, n);
                        }
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data.toByteArray(), false,
                        System.currentTimeMillis() - start, headers);
                if (status < 200 || status > 299) {
                    throw status == 401 || status == 403 ? new AuthFailureError(response) : new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new com.android.volley.TimeoutError();
            } catch (IOException e) {
                throw new com.android.volley.NoConnectionError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
