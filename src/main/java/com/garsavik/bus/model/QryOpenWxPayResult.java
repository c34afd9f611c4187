/*
 * Model that queries an open result by wxArgNo, userNo and applyOpenType.
 */
package com.garsavik.bus.model;

import android.text.TextUtils;

import com.garsavik.bus.base.RequestResponse;

public class QryOpenWxPayResult extends RequestResponse<QryOpenWxPayResult.Request, QryOpenWxPayResult.Response> {

    public class Request {
        public String wxArgNo;
        public String userNo;
        public String applyOpenType;
    }

    public class Response {
        public String openResult;

        /**
         * Only the exact string "1" counts as open; null or any other value gives false.
         */
        public boolean isOpen() {
            return TextUtils.equals(openResult, "1");
        }

    }

    public QryOpenWxPayResult() {
        request = new Request();
        response = new Response();
    }

}
