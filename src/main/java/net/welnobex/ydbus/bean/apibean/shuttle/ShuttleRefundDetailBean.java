/*
 * One refund rule: a fee rate that applies between a start offset and an end offset before
 * departure. Getters format each part and the fee in Chinese, and getTime joins them into the
 * range label.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleRefundDetailBean extends BaseBean {

    public long ctime;
    public String lineId;
    public float feeRate;
    public Integer endDay;//退款规则距离发车开始天数最大值
    public Integer endHour;//退款规则距离发车开始小时最大值
    public Integer endMinute;//退款规则距离发车开始分钟最大值
    public Integer startDay;//退款规则距离发车开始天数最小值
    public Integer startHour;//退款规则距离发车开始小时最小值
    public Integer startMinute;//退款规则距离发车开始分钟最小值

    public boolean isCheck;

    public String getEndDay() {
        // Null and 0 both yield "", so a zero day is hidden.
        return endDay == null ? "" : endDay == 0 ? "" : endDay + "天";
    }

    public String getEndHour() {
        // A zero hour is hidden only when there are no days, so endDay=1 and endHour=0 gives
        // "0小时", not "".
        return endHour == null ? "" : (endDay == null || endDay == 0) && endHour == 0 ? "" : endHour + "小时";
    }

    public String getEndMinute() {
        return endMinute == null ? "" : endMinute == 0 ? "" : endMinute + "分钟";
    }

    public String getFeeRate() {
        // Casting to int truncates, so a rate of 12.5 shows as "票价12%".
        return feeRate == 0 ? "免费" : "票价" + (int)feeRate + "%";
    }

    /**
     *
     * @param price 票价
     */
    public double getPriceFee(int price){
        // feeRate is a percentage, so a rate of 20 and a price of 500 give 100.0, computed in
        // float.
        return feeRate / 100 * price;
    }

    public String getStartDay() {
        return startDay == null ? "" : startDay == 0 ? "" : startDay + "天";
    }

    public String getStartHour() {
        return startHour == null ? "" : (startDay == null || startDay == 0) && startHour == 0 ? "" :startHour + "小时";
    }

    public String getStartMinute() {
        return startMinute == null ? "" : startMinute == 0 ? "" : startMinute + "分钟";
    }

    public String getTime() {

        // Unboxes the three start fields, so each must be non-null here or a NullPointerException
        // is thrown. A rule that starts at departure (all zero) is shown as an upper bound only,
        // whatever its fee. For example, endHour=2 with the other end fields 0 gives "2小时以内".
        if (startDay.intValue() == 0 && startHour.intValue() == 0 && startMinute.intValue() == 0) {
            return getEndDay()+getEndHour()+getEndMinute()+"以内";
        }

        // A free rule that does not start at zero is shown as an open lower bound.
        if (feeRate == 0f) {
            return getStartDay()+getStartHour()+getStartMinute()+"以上";
        }

        // Otherwise a range. For example, startDay=1, endDay=2, feeRate=10 and all other parts 0
        // give "1天0小时-2天0小时".
        return getStartDay() + getStartHour() + getStartMinute() + "-" + getEndDay() + getEndHour() + getEndMinute();
    }
}
