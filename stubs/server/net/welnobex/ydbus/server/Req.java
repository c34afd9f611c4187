/*
 * Backend stand-in: one request as a handler sees it (query, JSON or form body, the caller's session),
 * and the envelopes the app's clients read: bean.apibean.ApiResult and api.BaseResponse (status, msg,
 * time, data), the carpool ApiResult (meta{code, desc, errInfo}, data).
 */
package net.welnobex.ydbus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

public final class Req {
    public final RecordedRequest raw;
    public final HttpUrl url;
    public final State state;
    private String text;
    private JsonObject body;

    Req(RecordedRequest raw, HttpUrl url, State state) {
        this.raw = raw;
        this.url = url;
        this.state = state;
    }

    public String method() {
        return raw.getMethod();
    }

    public String header(String name) {
        return raw.getHeader(name);
    }

    public String text() {
        if (text == null) {
            text = raw.getBody().readUtf8();
        }
        return text;
    }

    /** The JSON object body, or the form fields as one; empty when there is none. */
    public JsonObject body() {
        if (body == null) {
            String text = text();
            String type = String.valueOf(raw.getHeader("Content-Type"));
            body = new JsonObject();
            if (text.trim().startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else if (type.contains("form")) {
                HttpUrl form = HttpUrl.get("http://form/?" + text);
                for (String name : form.queryParameterNames()) {
                    body.addProperty(name, form.queryParameter(name));
                }
            }
        }
        return body;
    }

    /** A query parameter, else a body field. */
    public String param(String name) {
        String value = url.queryParameter(name);
        if (value == null) {
            JsonElement e = body().get(name);
            value = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return value;
    }

    public int intParam(String name, int def) {
        String value = param(name);
        return value == null || value.isEmpty() ? def : (int) Double.parseDouble(value);
    }

    public double doubleParam(String name, double def) {
        String value = param(name);
        return value == null || value.isEmpty() ? def : Double.parseDouble(value);
    }

    /** The session token: the "token" header, else the "token" parameter. */
    public String token() {
        String token = header("token");
        return token != null && !token.isEmpty() ? token : param("token");
    }

    /** The logged-in caller's row in "users", or null. */
    public JsonObject user() {
        return state.userByToken(token());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** status / msg / time / data envelope; OK is 200 (0 for the analytics server). */
    public static JsonObject result(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.addProperty("time", now());
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    public static JsonObject ok(JsonElement data) {
        return result(200, "成功", data);
    }

    public static JsonObject fail(int status, String msg) {
        return result(status, msg, null);
    }

    /** The rows from index from (inclusive) to index to (exclusive) that exist. */
    public static <T> java.util.List<T> slice(java.util.List<T> rows, int from, int to) {
        return rows.subList(Math.min(from, rows.size()), Math.min(to, rows.size()));
    }

    /** Carpool envelope: meta{code, desc, errInfo}, data; OK is 1. */
    public static JsonObject meta(int code, String desc, JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("desc", desc);
        meta.addProperty("errInfo", code == 1 ? null : desc);
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }
}
