/*
 * Models a reply whose data object lists monthly bills.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.MonthBill;
import net.welnobex.ydbus.api.BaseResponse;

public class ListOrderStorageResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Read under the key orderStorageList into MonthBill entries.
         */
        @Expose
        public List<MonthBill> orderStorageList;
    }
}
