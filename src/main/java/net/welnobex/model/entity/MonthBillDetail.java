/*
 * Records one monthly bill entry, an order payment or a refund, with its amount, payment type and
 * line, and formats its kind and time for display.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.table.Route;

public class MonthBillDetail extends BaseModel {
    @Expose
    public String date;
    @Expose
    public String type;
    @Expose
    public String amount;
    @Expose
    public String paymentType;
    @Expose
    public Route line;//线路

    /**
     * 订单类型
     */
    public String getBillType() {
        // Matches type against the constants at the end of the class; any other value, including
        // null, yields an empty string.
        if (MONTH_BILL_DETAIL_TYPE_PAY.equals(type)) return "订单";
        else if (MONTH_BILL_DETAIL_TYPE_REFUND.equals(type))return "退款";
        return "";
    }

    /**
     * 格式化时间为 MM月dd日 HH:mm
     */
    public String getHandlerTime() {
        // DateTimeUtils turns the date field into milliseconds; the local variable then shadows
        // that field for the rest of the method.
        long timeL = DateTimeUtils.formatyyyyMMddHHmm2Time(date);
        Date date = new Date(timeL);
        SimpleDateFormat f = new SimpleDateFormat("MM月dd日 HH:mm");
        String strDate =f.format(date);
        return strDate;
    }

    public static final String  MONTH_BILL_DETAIL_TYPE_PAY= "order";
    public static final String  MONTH_BILL_DETAIL_TYPE_REFUND= "refund";
}
