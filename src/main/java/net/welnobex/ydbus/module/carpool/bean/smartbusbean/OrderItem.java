/*
 * JSON model of one item in an order, linking a ticket, an order and a user with status, refund
 * status, price and stations. Time and ticket-type helpers read the nested Ticket and fall back to
 * now or an empty string when it is missing.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

public class OrderItem extends BaseModel {

    /**
     * The JSON key id is mapped to orderItemId.
     */
    @Expose
    @SerializedName("id")
    public String orderItemId;
    @Expose
    public String ticketId;
    @Expose
    public String orderId;
    @Expose
    public String userId;
    @Expose
    public String status;
    @Expose
    public String refundStatus;
    @Expose
    public String price;
    @Expose
    public String startStationId;
    @Expose
    public String startStationName;
    @Expose
    public String endStationId;
    @Expose
    public String endStationName;
    @Expose
    public String serialNum;
    @Expose
    public Ticket ticket;

    /**
     * Starts from the current time and only replaces it with the ticket's ticketTime when a ticket
     * exists and the text parses, so a missing ticket or bad time yields now.
     */
    public Calendar getDayCalendar() {
        // 显示行程时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar myBeforeCal = Calendar.getInstance();
        try {
            if (ticket != null) {
                myBeforeCal.setTime(df.parse(ticket.ticketTime));
            }

        } catch (ParseException e) {
        }
        return myBeforeCal;
    }

    /**
     * 车票截止时间
     *
     * @return
     */
    public String getTicketDeadline() {
        // Both helpers delegate to the nested Ticket and give an empty string when there is none.
        return ticket != null ? ticket.getTicketDeadline() : "";
    }

    // 获取票种
    public String getTicketTypeCn(){
        return ticket != null ? ticket.getTicketTypeCn() : "";
    }


    /**
     * status values.
     */
    public static final String STATUS_UNPAID = "unpaid";
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_REFUNDING = "refunding";
    public static final String STATUS_REFUNDED = "refunded";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_APPLYREFUND = "applyrefund";
    public static final String STATUS_CANCEL = "cancel";

}
