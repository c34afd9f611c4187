/*
 * Describes one user coupon: discount values, validity window, usage condition and status. As a
 * MultipleEntity it reports itemType through getItemType, and setItemType can change that value.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import com.mdroid.lib.recyclerview.MultipleEntity;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class UserCoupon extends BaseBean implements MultipleEntity {
    /**
     * These three constants mirror status codes 1 to 3; isAvalibale is a separate 0/1 flag.
     */
    public static final int STATE_VALID = 1;
    public static final int STATE_INVALID = 2;
    public static final int STATE_OTHER = 3;

    /**
     * discount : 5
     * fixedPrice : 0
     * indateTimeEnd :
     * indateTimeStart :
     * name : 折扣券
     * randomPrice : 0
     * randomPriceMax : 0
     * status:1,失效：2,   3:不可用
     * type:1, 1折扣券，2固定金额，3一口价，4随机金额
     * useCity :emnu
     * useConditionDisplay
     * useConditionType:1 最小订单额
     * useConditionValue:60
     */
    public int productType = 1;//我的优惠券 用以区分 校车优惠券跟学生卡优惠券
    public double discount;
    public double fixedPrice;
    public String indateTimeEnd;
    public String indateTimeStart;
    public String name;
    public String description;
    public double randomPrice;
    public double randomPriceMax;
    public int status;
    public String statusDisplay;
    public int type;
    public String useCity;
    public String useConditionDisplay;
    public int useConditionType;
    public double useConditionValue;
    public int userCouponId;
    public int isAvalibale;//是否可用 0:不可用 1:可用
    /**
     * Starts at 1 and is the value getItemType returns.
     */
    public int itemType = 1;//列表类型  只列表显示使用

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
