/*
 * Models a charter order or charter intent for list display, read from JSON through Gson. status
 * holds one of the STATUS_ strings below. getItemType always returns 2, against 1 for
 * CharterLinePlan, so a list mixing both kinds of row can tell them apart. isCompleted checks that
 * the address, contact, time and count fields are all filled, and test builds random sample rows.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 包车信息，包括正式包车、包车意向，用于列表显示
 */
public class Charter extends BaseModel implements MultipleEntity {

    // 班次状态

    /**
     * 待核验
     */
    public static final String STATUS_CHECKING = "checking";

    /**
     * 无需预付款待付款：预估金额达到800触发
     */
    public static final String STATUS_UNPREPAID = "unprepaid";

    /**
     * 无需预付款已付款：预付款支付成功逻辑触发
     */
    public static final String STATUS_PAID = "paid";

    /**
     * 无需预付款核算中：尾款支付成功逻辑触发
     */
    public static final String STATUS_PROCESSING = "processing";

    /**
     * 需要预付款待付款：包车金额小于800时触发
     */
    public static final String STATUS_UNPAID = "unpaid";

    /**
     * 核验不通过
     */
    public static final String STATUS_CHECK_FAIL = "check_fail";

    /**
     * 已完成
     */
    public static final String STATUS_COMPLETE = "complete";

    /**
     * 已取消
     */
    public static final String STATUS_CANCEL = "cancel";

    /**
     * 包车类型
     */
    public static final String CHARTER_TYPE_DAY = "day",
            CHARTER_TYPE_TRIP = "trip";
    /**
     * 服务日期
     */
    @Expose
    public int serviceDays;

    /**
     * 包车id
     */
    @Expose
    @SerializedName("charterOrderId")
    public String charterId;

    /**
     * 企业用户分享代码
     */
    @Expose
    @SerializedName("shareCode")
    public String shareCode;

    /**
     * 状态
     */
    @Expose
    public String status;

    /**
     * 是否可以使用企业服务
     */
    @Expose
    @SerializedName("isEnterpriseUser")
    public Boolean canUseEnterprise;

    /**
     * 企业付款状态
     */
    @Expose
    @SerializedName("paymentStatus")
    public String enterPriseStatus;

    /**
     * 包车类型
     */
    @Expose
    public String charterType = CHARTER_TYPE_TRIP;
    /**
     * 乘车时间
     */
    @Expose
    public String startTime;
    /**
     * 开始位置的地名（反地址编码）
     */
    @Expose
    @SerializedName("startAddress")
    public String startAddress;
    /**
     * 结束位置的地名（反地址编码）
     */
    @Expose
    @SerializedName("endAddress")
    public String endAddress;

    @Expose
    public String contactName;

    @Expose
    public String contactPhone;

    @Expose
    public String desc;

    @Expose
    public String extraInfo;

    /**
     * 开始位置的经度
     */
    @Expose
    public double startPointLng;
    /**
     * 开始位置的纬度
     */
    @Expose
    public double startPointLat;
    /**
     * 结束位置的经度
     */
    @Expose
    public double endPointLng;
    /**
     * 结束位置的纬度
     */
    @Expose
    public double endPointLat;

    /**
     * 预估的每天供应的大车数量
     */
    @Expose
    public int busNum;

    /**
     * 预估的乘客数量
     */
    @Expose
    public int peopleNum;

    /**
     * Amount fields are plain doubles read as sent; no method here combines them.
     */
    @Expose
    public double totalAmount;

    @Expose
    public double additionalAmount;

    @Expose
    public double baseAmount;

    @Expose
    public double prepaidAmount;
    @Expose
    public double couponAmount;

    @Expose
    public double actualPaidAmount;

    @Expose
    public double finalPaidAmount;

    /**
     * 创建时间
     */
    @Expose
    public String createDate;

    @Expose
    public Invoice invoice;

    /**
     * 司机个人信息
     */
    @Expose
    public List<DriverEntity> busDriverList;


    /**
     * 测试
     */
    public static List<Charter> test(int count) {
        // Builds count charters with a random type, serviceDays from 0 to 9 and one of seven
        // statuses. All of them start now and share fixed addresses; a count of 0 or below gives
        // an empty list.
        List<Charter> list = new ArrayList<>();
        // These seven strings are the STATUS_ values except STATUS_CANCEL, so random rows never
        // show the cancelled state.
        String[] status = new String[]{"check_fail", "checking", "complete", "paid", "processing", "unpaid", "unprepaid"};

        String[] type = new String[]{"trip", "day"};

        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < count; i++) {
            Charter charter = new Charter();
            // nextInt(n) returns 0 to n-1, which keeps the indexes inside the two-entry and
            // seven-entry arrays.
            charter.charterType = type[random.nextInt(2)];
            charter.serviceDays = random.nextInt(10);
            charter.status = status[random.nextInt(7)];
            charter.startTime = DateTimeUtils.formatStandardTime(System.currentTimeMillis());
            charter.startAddress = "中南海";
            charter.endAddress = "人民大大大会堂";
            list.add(charter);
        }
        return list;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    public boolean isCompleted() {
        // Requires five non-empty text fields and two positive counts; desc, extraInfo and the
        // coordinates are not checked. For example, all text filled with peopleNum 30 but busNum 0
        // returns false.
        return !ValidateUtils.isEmptyText(startAddress)
                && !ValidateUtils.isEmptyText(endAddress)
                && !ValidateUtils.isEmptyText(contactName)
                && !ValidateUtils.isEmptyText(contactPhone)
                && !ValidateUtils.isEmptyText(startTime)
                && peopleNum > 0
                && busNum > 0;
    }
}
