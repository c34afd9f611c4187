/*
 * Request and response model whose request carries applyOpenType and thd_app_id and whose reply is
 * a flat set of string fields such as plan_id, contract_code, mch_id, sign, notify_url and
 * wxArgNo; unlike ApplyWxPayUrl it has no userNo and no parser method.
 */
package com.garsavik.bus.model;

import android.annotation.SuppressLint;

import com.garsavik.bus.base.RequestResponse;

/**
 * Suppresses the lint check that asks Parcelable classes to declare a CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class ApplyWxPayUrlNew extends RequestResponse<ApplyWxPayUrlNew.Request, ApplyWxPayUrlNew.Response> {

    private final String TAG = "ApplyWxPayUrl";

    public class Request {
        public String applyOpenType;
        public String thd_app_id = "YOUR_THD_APP_ID";
    }

    public class Response {
        public String plan_id;

        public String contract_code;
        public String request_serial;
        public String mch_id;
        public String appid;

        public String timestamp;
        public String sign;
        public String notify_url;
        public String version;
        public String contract_display_account;
        public String return_app;
        public String wxArgNo;

    }

    public ApplyWxPayUrlNew() {
        request = new Request();
        response = new Response();
    }

}
