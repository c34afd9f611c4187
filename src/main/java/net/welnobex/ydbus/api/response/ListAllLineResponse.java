/*
 * Models a reply whose data object lists routes under the key lineList.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 获取所有路线信息的响应
 */
public class ListAllLineResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Null when the key is missing from the data object.
         */
        @Expose
        public List<Route> lineList;
    }
}
