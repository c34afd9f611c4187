/*
 * Registration model that sends mbl_no and reads back regFlg.
 */
package com.garsavik.bus.model;

import android.text.TextUtils;

import com.garsavik.bus.base.RequestResponse;

public class UsrRegister extends RequestResponse<UsrRegister.Request, UsrRegister.Response> {

    public class Request {
        public String mbl_no;
    }

    public class Response {
        public String regFlg;


        /**
         * Null-safe and true only for "Y", so a missing flag counts as not registered.
         */
        public boolean getRegFlg() {
            return TextUtils.equals(this.regFlg, "Y");
        }

    }

    public UsrRegister() {
        request = new Request();
        response = new Response();
    }

}
