/*
 * Request and response model that sends an image's imgUrl and imgTag and reads back faceColFlg;
 * the constructor fills both halves.
 */
package com.garsavik.bus.model;

import com.garsavik.bus.base.RequestResponse;

public class FaceimgReg extends RequestResponse<FaceimgReg.Request, FaceimgReg.Response>{
    public class Response {
        public String faceColFlg;//人脸库中怕没有此用户图片 Y-已有 N-没有
    }

    public class Request {
        public String imgUrl;
        public String imgTag;
    }

    public FaceimgReg() {
        request = new Request();
        response = new Response();
    }



}
