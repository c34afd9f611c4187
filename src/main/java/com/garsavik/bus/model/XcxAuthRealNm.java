/*
 * Model whose request carries an iv string, empty by default, and whose reply holds a single
 * authAppid filled by parseResponseParams.
 */
package com.garsavik.bus.model;

import com.garsavik.bus.base.RequestResponse;

import org.json.JSONObject;

public class XcxAuthRealNm extends RequestResponse<XcxAuthRealNm.Request, XcxAuthRealNm.Response> {

    public class Request {
        public String iv = "";
    }

    public class Response {
        public String authAppid;// 被授权的小程序appId

        public void parseResponseParams(JSONObject json) {
            // optString gives an empty string when the key is missing.
            authAppid = json.optString("authAppid");
        }

    }

    public XcxAuthRealNm() {
        request = new Request();
        response = new Response();
    }

}
