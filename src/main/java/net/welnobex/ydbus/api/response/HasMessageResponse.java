/*
 * Models a reply whose data object reports whether unread messages exist.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import net.welnobex.ydbus.api.BaseResponse;

public class HasMessageResponse extends BaseResponse {
    @Expose
    public Data data;

    public static class Data {
        /**
         * Defaults to false when the key is absent.
         */
        @Expose
        public boolean whetherUnRead;
    }
}
