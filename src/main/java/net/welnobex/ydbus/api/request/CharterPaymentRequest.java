/*
 * Payment request for a charter order whose eight string fields are filled one by one through
 * setters; any field that is not set stays null.
 */
package net.welnobex.ydbus.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.ydbus.api.BaseRequest;

public class CharterPaymentRequest extends BaseRequest{

    @Expose
    @SerializedName("charter_order_id")
    public String charterId;

    @Expose
    @SerializedName("user_coupon_id")
    public String couponId;

    @Expose
    @SerializedName("create_ip")
    public String createIp;

    @Expose
    @SerializedName("system")
    public String os;

    /**
     * Two type fields exist: payType goes out as charter_pay_type and paypemtType as payment_type,
     * so the two setters feed different keys.
     */
    @Expose
    @SerializedName("charter_pay_type")
    public String payType;

    @Expose
    @SerializedName("payment_type")
    public String paypemtType;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("version")
    public String version;

    public void setCharterId(String charterId) {
        this.charterId = charterId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * setCreateId writes the createIp field, which is sent as create_ip; there is no setter named
     * setCreateIp.
     */
    public void setCreateId(String createIp) {
        this.createIp = createIp;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaypemtType(String paypemtType) {
        this.paypemtType = paypemtType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike ApplyOrderPaymentRequest, this class does not fix the version, so the caller must set
     * it.
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
