/*
 * Models an order detail reply: the order plus the payment types offered for it.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.table.PaymentType;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.BaseResponse;

/**
 * 查询订单详情
 */
public class OrderDetailResponse extends BaseResponse {
    /**
     * Bound to the JSON key data, despite the Java name mUserOrderDetail.
     */
    @Expose
    @SerializedName("data")
    public UserOrderDetail mUserOrderDetail;

    public class UserOrderDetail extends BaseModel {
        @Expose
        public UserOrder order;
        public List<PaymentType> paymentTypeList;
    }
}
