/*
 * Model for one audit query: the request carries an attempt number and an optional timeout marker,
 * and the reply returns faceColFlg and img_nm.
 */
package com.garsavik.bus.model;

import com.garsavik.bus.base.RequestResponse;

public class QeyAudResult extends RequestResponse<QeyAudResult.Request, QeyAudResult.Response> {

    public class Request {
        public String timeout;
        public int times;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(timeout);
            sb.append("    ");
            sb.append(times);
            return sb.toString();
        }
    }


    public class Response {
        public String faceColFlg = "";
        public String img_nm = "";
    }

    public QeyAudResult() {
        request = new Request();
        response = new Response();
    }

}
