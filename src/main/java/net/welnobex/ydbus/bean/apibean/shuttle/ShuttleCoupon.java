/*
 * Describes one coupon offered at checkout: its type and state codes, amounts, validity times and
 * selection flag. It gives a multi-type list its row type and formats two amounts. Both formatters
 * share one DecimalFormat that keeps at most two decimals and drops trailing zeros.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.DecimalFormat;
import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 可用的优惠券
 */

public class ShuttleCoupon extends BaseBean implements MultipleEntity {
    public static final int TYPE_CASH_SUB = 1;          //现金满减(-满100减15)
    public static final int TYPE_CASH_DISCOUNT = 2;     //折扣券(如：*95折)
    public static final int TYPE_CASH_FIXED = 3;        //定额券(如：-20元)
    public static final int TYPE_CASH_RANDOM = 4;       //现金随机（如：随机立减0-5元）
    public static final int STATE_VALID = 1;            //当前券能用
    public static final int STATE_OTHER = 3;            //其他是限制不能使用
    public int userCouponId;
    public int centerCouponId;
    public int couponType;
    public String couponTypeDesc;
    public double discount;//优惠券金额，与折扣率对应
    public double couponPrice;
    public double experience;//获得的经验值
    public long passengerNumLimit;
    public int productType;//（1-日线系列 2-机场 3-周/时租）
    public String productTypeDesc;//（日线系列、机场、周/时租）
    public int status;//  1-可使用 2-不可使用
    public String statusDesc;
    public long endTime;
    public long startTime;
    public String expiredTime;
    public String name; // "新人券(首单)",
    public boolean isSelected;
    public String cityId;
    public double randomPrice;//（增加定额券预计随机范围）
    public String workTime;
    public boolean isFirst = false;
    /**
     * Shared by getDiscount and getPrice; "#.##" prints 9.50 as "9.5" and 9.00 as "9".
     */
    private final DecimalFormat mFormat = new DecimalFormat("#.##");
    public double limitPrice;
    public double disCount;
    public double discountPrice;
    public List<String> useRules;
    public  int canused = 0;
    /**
     * Overrides the row type returned by getItemType.
     */
    public void setItemType(int type) {
        this.type = type;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * Formats the disCount field, not discount, so a value set only in discount prints as "0".
     */
    public String getDiscount() {
        return mFormat.format(disCount);
    }
    /**
     * Divides the amount by 100 before formatting, so 1550 gives "15.5" and 1500 gives "15".
     */
    public String getPrice(double price){
        return mFormat.format(price * 1.0 / 100);
    }
    /**
     * Starts at 1 and changes only through setItemType.
     */
    private int type = 1;

    @Override
    public int getItemType() {
        return type;
    }
}
