/*
 * Gson target mapping data.userCouponList to a list of coupons held by the user.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.api.BaseResponse;

public class UserCouponsResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    public UserCouponInfo data;

    public class UserCouponInfo {
        /**
         * The Java name differs from the JSON key, so the field can be renamed freely, but the
         * annotation value must keep matching the server.
         */
        @SerializedName("userCouponList")
        @Expose
        public List<UserCoupon> mUserCoupons;
    }
}
