/*
 * Model whose request carries two preset values, imgExtTag "YDBS" and codeType "7", and whose
 * reply returns the stored imgUrl and imgTag.
 */
package com.garsavik.bus.model;

import com.garsavik.bus.base.RequestResponse;

public class UploadYdbusPic extends RequestResponse<UploadYdbusPic.Request, UploadYdbusPic.Response> {
    public class Request {
        public String imgExtTag = "YDBS";
        public String codeType = "7";
    }

    public class Response {
        public String imgUrl;
        public String imgTag;
    }

    public UploadYdbusPic() {
        request = new Request();
        response = new Response();
    }
}
