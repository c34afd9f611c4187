/*
 * Maps order status strings to display text and colors through two static switches over the same
 * three constants.
 */
package net.welnobex.ydbus.bean.apibean;

import android.graphics.Color;

public class SZTOrder extends BaseModel {
    public final static String VERFING = "verifying";
    public final static String FAILED = "verifyFail";
    public final static String RESERVED = "preordain";

    public String lineNo;
    public String orderId;
    public String status;
    public String ticketPrintId;
    public String ticketTime;

    /**
     * A status other than the three constants gets an empty label; status must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    public static String getStatusDesc(String status) {
        switch (status) {
            case VERFING:
                return "验证中";
            case FAILED:
                return "验证失败";
            case RESERVED:
                return "未乘坐";
            default:
                return "";
        }
    }

    /**
     * An unknown status gets the default color; parseColor reads each six-digit hex string as
     * fully opaque.
     */
    public static int getStatusColor(String status) {
        switch (status) {
            case VERFING:
                return Color.parseColor("#f2bf82");
            case FAILED:
                return Color.parseColor("#FF5C32");
            case RESERVED:
                return Color.parseColor("#1B6FFF");
            default:
                return Color.parseColor("#b1b1b1");
        }
    }
}
