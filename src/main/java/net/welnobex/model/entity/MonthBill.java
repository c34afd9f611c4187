/*
 * Summarizes one month's spending per service mode, with every amount kept as a server-supplied
 * string.
 */
package net.welnobex.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.welnobex.model.BaseModel;

public class MonthBill extends BaseModel {
    @Expose
    public String date;//日期
    @Expose
    public String shuttleAmount;//市内支线消费金额
    @Expose
    public String expressAmount;//快穿消费金额
    @Expose
    public String qualityAmount;//优品消费金额
    @Expose
    @SerializedName("ALLAmount")
    public String totalBill;//金额统计
    @Expose
    public String userId;//用户Id

    /**
     * 获取月份
     * 格式应该是201607 这样的 前面4位是年 后面两位月份
     */
    public int getMonthFlag() {
        // Reads the digits after the four-digit year, e.g. "201607" gives 7; empty or null gives
        // -1, while a date of four or fewer characters or a non-numeric one throws.
        if (TextUtils.isEmpty(date)) return -1;
        return Integer.parseInt(date.substring(4));
    }
}
