/*
 * Model of one scheduled run (line plan) of a bus line, with inventory, price and status. Identity
 * in equals and hashCode rests only on linePlanId. Two helpers turn linePlanTime (yyyy-MM-dd
 * HH:mm:ss) into the midnight timestamp of that day or the HH:mm departure text.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.google.gson.annotations.Expose;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class LinePlan extends BaseModel {
    @Expose
    @Deprecated
    public boolean isAlterTicket;
    @Expose
    public String linePlanId;
    @Expose
    public String ticketId;
    /**
     * inventory is the count of tickets that can still be bought, while inventoryStatus takes one
     * of the INVENTORY_ constants below.
     */
    @Expose
    public int inventory; // 可买票数
    @Expose
    public String inventoryStatus;  // buy 买票；enough 票足够；shortage 票不足
    @Expose
    public String lineId;
    @Expose
    public String linePlanTime;
    @Expose
    public double price;
    @Expose
    public String status;
    @Expose
    public String type;

    public double ticketPrice;// 票价

    public static final String INVENTORY_ENOUGH = "enough";
    public static final String INVENTORY_BUY = "buy";
    public static final String INVENTORY_SHORTAGE = "shortage";

    /**
     * Equal only when both ids are non-null and match; a plan whose id is null equals no plan, not
     * even itself, which keeps it from matching in collections.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LinePlan))
            return false;
        String oLinePlanId = ((LinePlan) o).linePlanId;
        if (oLinePlanId != null && this.linePlanId != null) {
            return oLinePlanId.equals(this.linePlanId);
        }
        return false;
    }

    /**
     * Matches equals: plans with the same id share a hash, and plans with a null id all hash to 0.
     */
    @Override
    public int hashCode() {
        if (this.linePlanId != null) {
            return this.linePlanId.hashCode();
        }
        return 0;
    }

    /**
     * 线路班次日期（当天零点的毫秒数）
     * @return
     */
    public long getlinePlanTimeMills() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(linePlanTime);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = dateFormat.parse(dateFormat.format(date));
        } catch (ParseException e) {
        }
        if (date != null) {
            return date.getTime();
        } else {
            return System.currentTimeMillis();
        }
    }
    /**
     * 线路班次发车时间
     * @return
     */
    public String getlinePlanStartTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        if (linePlanTime == null) {
            return "";
        }
        try {
            date = dateFormat.parse(linePlanTime);
            dateFormat = new SimpleDateFormat("HH:mm");
        } catch (ParseException e) {
        }
        return date != null ? dateFormat.format(date) : "";
    }
}
