package com.mr.http.json;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mr.http.HttpRequest;
import com.mr.http.Response;
import com.mr.http.Response.ErrorListener;
import com.mr.http.Response.Listener;
import com.mr.http.error.NetworkError;
import com.mr.http.error.ServerTimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads files, each as a part under one name, together with text parameters, and reads a
 * {@link JSONObject} reply.
 */
public final class MultipartRequest extends HttpRequest {

    private static final String BOUNDARY = "----MultipartRequestBoundary";
    private final Listener<JSONObject> listener;
    private final String partName;
    private final List<File> files;
    private final Map<String, String> params;

    public MultipartRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener,
                            String partName, List<File> files, Map<String, String> params) {
        super(url, errorListener);
        this.listener = listener;
        this.partName = partName;
        this.files = files;
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() throws ServerTimeoutError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws ServerTimeoutError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            for (File file : files) {
                write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + partName
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                try (FileInputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        body.write(buffer, 0, n);
                    }
                }
                write(body, "\r\n");
            }
            write(body, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            throw new ServerTimeoutError(e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new NetworkError(e));
        }
    }

    @Override
    public void deliverResponse(Object response, String url) {
        listener.onResponse((JSONObject) response, url);
    }
}
