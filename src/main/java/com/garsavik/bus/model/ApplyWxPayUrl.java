/*
 * Request and response model for applying a wxPayUrl: the request carries userNo, applyOpenType
 * and thd_app_id, and parseResponseParams fills the reply.
 */
package com.garsavik.bus.model;

import android.annotation.SuppressLint;

import com.garsavik.bus.base.RequestResponse;

import org.json.JSONObject;

@Deprecated
@SuppressLint("ParcelCreator")
public class ApplyWxPayUrl extends RequestResponse<ApplyWxPayUrl.Request, ApplyWxPayUrl.Response> {

    private final String TAG = "ApplyWxPayUrl";

    public class Request {
        public String userNo;
        public String applyOpenType;
        public String thd_app_id = "YOUR_THD_APP_ID";
    }

    public class Response {
        public String wxPayUrl;
        public String wxArgNo;

        /**
         * optString gives an empty string, not null, for a key missing from the JSON.
         */
        public void parseResponseParams(JSONObject json) {
            wxPayUrl = json.optString("wxPayUrl");
            wxArgNo = json.optString("wxArgNo");
        }

    }

    /**
     * Fills both halves at once, so callers can set request fields without null checks.
     */
    public ApplyWxPayUrl() {
        request = new Request();
        response = new Response();
    }

}
