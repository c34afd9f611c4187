/*
 * User coupon record filled by Gson, with most string fields defaulting to "" so that
 * concatenating getters do not print "null" when a key is missing. Amounts are kept as doubles and
 * turned into text through one shared DecimalFormat. The limit type comes from the line and route
 * ids and from limitPrice. isInvalid treats every state except "unused" as unusable. getItemType
 * and setItemType share the private type field, which selects the list layout.
 */
package net.welnobex.model.table;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.DecimalFormat;

import net.welnobex.model.BaseModel;

/**
 * @ Description 用户优惠券实体
 */
public class UserCoupon extends BaseModel implements MultipleEntity {

    public static final int STATE_OTHER = 3;
    public static final int STATE_INVALID = 0;
    public static final int STATE_VALID = 1;

    public static final int TYPE_CASH_SUB = 0;
    public static final int TYPE_CASH_DISCOUNT = 1;
    public static final int TYPE_CASH_FIXED = 2;

    public static final String TYPE_CASH = "1";
    public static final String TYPE_DISCOUNT = "2";

    public static final String STATE_UNUSED = "unused";
    public static final String STATE_USED = "used";
    public static final String STATE_NOT_START = "notstart";
    public static final String STATE_OVERDUE = "overdue";

    public static final String COL_UC_COUPON_ID = "uc_coupon_id";
    public static final String COL_UC_ID = "uc_id";
    public static final String COL_UC_USER_ID = "uc_user_id";
    public static final String COL_UC_NAME = "uc_coupon_name";
    public static final String COL_UC_STATE = "cu_state";
    public static final String COL_UC_TYPE = "uc_coupon_type";
    public static final String COL_UC_VALUE = "cu_sum";
    public static final String COL_UC_CREATE_TIME = "cu_create_time";
    public static final String COL_UC_EXPIRED_TIME = "cu_expired_time";
    public static final String COL_UC_ROUTE_ID = "cu_route_id";

    /**
     * "#.##" keeps up to two fraction digits and drops trailing zeros: 5.0 gives "5" and 3.456
     * gives "3.46". Each instance has its own formatter.
     */
    private final DecimalFormat mFormat = new DecimalFormat("#.##");


    @Expose
    public int couponType;
    @Expose
    public double couponPrice;
    @Expose
    public double maxCouponPrice;//打折类时 最多优惠
    @Expose
    public double limitPrice;
    /**
     * 0 means no layout was set; getItemType reports 1 in that case.
     */
    private int type = 0;
    @Expose
    public String couponId = "";
    @Expose
    public String userId = "";
    @Expose
    public String userCouponId = "";
    @Expose
    public String couponName = "";
    @Expose
    @SerializedName("workTime")
    public String createTime = "";
    public String startTime = "";
    public String lineNo = "";
    public String regexMsg = "";
    @Expose
    public String expiredTime = "";
    @Expose
    public String routeId = "";
    @Expose
    @SerializedName("status")
    public String state = "";
    @Expose
    public String startStation = "";
    @Expose
    public String endStation = "";
    @Expose
    public String lineId = "";
    @Expose
    public String operateUserId = "";
    public boolean isSelected = false;


    public String getCouponPrice() {
        return mFormat.format(couponPrice);
    }

    @Override
    public int getItemType() {
        // An unset type of 0 is reported as 1, so setItemType(0) cannot select 0. Any other value,
        // e.g. 2, passes through.
        return type == 0 ? 1 : type;
    }

    public String getCouponValue() {
        return getCouponPrice();
    }

    /** 0: limited to a line, 1: limited by the order's price, 2: no limit. */
    public int getCouponLimitType() {
        // Line binding takes precedence: a non-empty lineId or routeId returns 0 even when
        // limitPrice is set. Otherwise limitPrice 20.0 gives 1 and 0.0 gives 2.
        if (!TextUtils.isEmpty(lineId) || !TextUtils.isEmpty(routeId)) {
            return 0;
        }
        return limitPrice > 0 ? 1 : 2;
    }

    public String getLimitPrice() {
        return mFormat.format(limitPrice);
    }

    public String getMaxCounponPrice() {
        return mFormat.format(maxCouponPrice);
    }

    public void setItemType(int type) {
        this.type = type;
    }

    public String getValidTime() {
        // createTime holds the JSON "workTime" value. With both fields left at their "" default
        // the result is just "-".
        return createTime + "-" + expiredTime;
    }

    public boolean isInvalid() {
        // The default "" and any unknown status also count as invalid, not only used, notstart or
        // overdue.
        return !STATE_UNUSED.equals(state);
    }
}
