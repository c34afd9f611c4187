/*
 * Models a reply whose data object lists monthly bill detail items.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.api.BaseResponse;

public class ListOrderStorageItemResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Read under the key orderStorageItemList into MonthBillDetail entries.
         */
        @Expose
        public List<MonthBillDetail> orderStorageItemList;
    }
}
