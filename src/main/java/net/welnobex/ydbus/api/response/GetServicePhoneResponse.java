/*
 * Models a reply whose data object carries the hotline number as a single string.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取客服电话的响应
 */
public class GetServicePhoneResponse extends BaseResponse {
    /**
     * Stays null when the JSON lacks a data key.
     */
    @Expose
    public Data data;

    public class Data {
        /**
         * 客服电话
         */
        @Expose
        public String consumerHotline;
    }
}
