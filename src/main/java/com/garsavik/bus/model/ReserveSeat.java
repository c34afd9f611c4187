/*
 * Model that sends a base64 image with its type and reads back faceColFlg; the request class is
 * named Requeset, and the constructor fills both halves.
 */
package com.garsavik.bus.model;

import com.garsavik.bus.base.RequestResponse;

public class ReserveSeat extends RequestResponse<ReserveSeat.Requeset, ReserveSeat.Response> {
    public class Requeset {
        public String imgbase64;
        public String imgtype;
    }

    public class Response {
        public String faceColFlg;//人脸库中没有此用户图片 Y-已有 N-没有
    }


    public ReserveSeat() {
        request = new Requeset();
        response = new Response();
    }
}
