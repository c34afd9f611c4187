/*
 * Models a reply listing a user's coupons with a count, filled by Gson from the data object.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.api.BaseResponse;

public class GetUserCouponsResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        @Expose
        public int size;
        /**
         * Bound to the JSON key userCouponList.
         */
        @Expose
        @SerializedName("userCouponList")
        public List<UserCoupon> userCoupons;
    }
}
