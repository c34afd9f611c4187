/*
 * Gson target that reads the user's order list from data.orderList.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.BaseResponse;

public class UserOrdersResponse extends BaseResponse {
    @Expose
    public UserOrderListInfo data;

    public class UserOrderListInfo {
        @Expose
        public List<UserOrder> orderList;
    }
}
