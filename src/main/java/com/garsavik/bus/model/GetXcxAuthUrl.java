/*
 * Model with an empty request whose reply carries authAppid, authParam, expiresIn, usrNm and
 * returnUrl.
 */
package com.garsavik.bus.model;

import com.garsavik.bus.base.RequestResponse;

import org.json.JSONObject;

public class GetXcxAuthUrl extends RequestResponse<GetXcxAuthUrl.Request, GetXcxAuthUrl.Response> {

    public class Request { }

    public class Response {
        public String authAppid;
        public String authParam;
        public String expiresIn;
        public String usrNm;
        public String returnUrl;

        /**
         * Every field is read with optString, so a key missing from the JSON leaves an empty
         * string rather than null; expiresIn stays a string.
         */
        public void parseResponseParams(JSONObject json) {
            authAppid = json.optString("authAppid");
            authParam = json.optString("authParam");
            expiresIn = json.optString("expiresIn");
            usrNm = json.optString("usrNm");
            returnUrl = json.optString("returnUrl");
        }
    }

    public GetXcxAuthUrl() {
        request = new Request();
        response = new Response();
    }
}
