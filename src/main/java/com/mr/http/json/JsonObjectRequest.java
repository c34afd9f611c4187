/*
 * Sends a request whose parameters are the shared extra headers merged with the caller's map, and
 * turns the response body into a JSONObject for the listener. Parsing also updates the shared
 * session in RequestQueueManager: it stores a JSESSIONID cookie and the msg_cd and msg_dat fields.
 * getHeaders then sends that cookie back on each request of this type.
 */
package com.mr.http.json;

import com.mr.http.HttpRequest;
import com.android.volley.NetworkResponse;
import com.mr.http.Response;
import com.mr.http.Response.ErrorListener;
import com.mr.http.Response.Listener;
import com.mr.http.core.RequestQueueManager;
import com.mr.http.error.NetworkError;
import com.mr.http.error.ServerTimeoutError;
import com.mr.http.log.LogUtils;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mr.http.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL,
 * sending the given parameters together with the shared extra headers.
 */
public final class JsonObjectRequest extends HttpRequest{

	private Map<String, String> params;
	private Listener<JSONObject> listener;
	/**
	 * Static, so one map is shared by every instance; entries are only added or overwritten, never
	 * removed.
	 */
	private static Map<String, String> headers = new HashMap<String, String>();


	public JsonObjectRequest(String url, Listener<JSONObject> listener,
			ErrorListener errorListener, Map<String, String> params) {
		super(url, errorListener);
		this.listener = listener;
		this.params = params;

	}

	@Override
	public final Map<String, String> getParams() throws ServerTimeoutError {
		// Insertion order keeps the extra headers first, and a key that is also in params takes
		// the caller's value because params is copied second. If params is null, the second putAll
		// throws, the exception is printed, and only the extra headers are returned.
		Map<String, String> combineParams = new LinkedHashMap<String, String>();;
		try {
			combineParams.putAll(RequestQueueManager.extraHeaders);
			combineParams.putAll(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (JsonUtils.toJson(combineParams).contains("null")) {
			LogUtils.log(JsonUtils.toJson(combineParams));
		}
		return combineParams;
	}

	@Override
	public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Only a Set-Cookie value containing JSESSIONID replaces the stored cookie; any other
			// cookie leaves it unchanged.
			String sessionId = response.headers.get("Set-Cookie");
			if (sessionId != null) {
				if (sessionId.contains("JSESSIONID")) {
					RequestQueueManager.session.cookie = sessionId;
				}
			}
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			JSONObject jsonObj = new JSONObject(jsonString);
			// optString yields an empty string when a field is absent, so earlier values are
			// cleared rather than kept.
			RequestQueueManager.session.msgCd = jsonObj.optString("msg_cd");
			RequestQueueManager.session.msgDat = jsonObj.optString("msg_dat");
			return Response.success(jsonObj,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new NetworkError(e));
		} catch (JSONException je) {
			return Response.error(new NetworkError(je));
		}
	}

	@Override
	public final Map<String, String> getHeaders() throws ServerTimeoutError {
		headers.put("Cookie", RequestQueueManager.session.cookie);
		for (Map.Entry<String, String> entry : RequestQueueManager.extraHeaders.entrySet()) {
			headers.put(entry.getKey(), entry.getValue());
		}
		return headers;
	}
	@Override
	public final void deliverResponse(Object response, String url) {
		listener.onResponse((JSONObject) response, url);
	}
}
