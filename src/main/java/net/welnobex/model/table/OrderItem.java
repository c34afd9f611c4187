/*
 * One order entry as the server sends it, filled by Gson through @Expose and @SerializedName. Most
 * fields are raw strings copied as they arrive. The three getters read the nested ticket and fall
 * back to a current-time calendar or "" when no ticket was sent, so a view can call them without
 * checking for null first.
 */
package net.welnobex.model.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.welnobex.model.BaseModel;
import net.welnobex.model.entity.Ticket;

/**
 * 用来表示订单详情里面的每一项订单
 */
public class OrderItem extends BaseModel {
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_APPLYREFUND = "applyrefund";
    public static final String STATUS_REFUNDING = "refunding";
    public static final String STATUS_REFUNDED = "refunded";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_UNPAID = "unpaid";
    @Expose
    public String orderId;
    @Expose
    public String serialNum;
    /**
     * The JSON key "id" lands here, which keeps it apart from orderId and ticketId.
     */
    @Expose
    @SerializedName("id")
    public String orderItemId;
    @Expose
    public String userId;
    @Expose
    public String price;
    @Expose
    public Ticket ticket;
    @Expose
    public String ticketId;
    @Expose
    public String status;
    @Expose
    public String refundStatus;
    @Expose
    public String startStationId;
    @Expose
    public String startStationName;
    @Expose
    public String endStationId;
    @Expose
    public String endStationName;

    /**
     * Parses ticket.ticketTime as "yyyy-MM-dd HH:mm:ss", for example "2020-03-01 08:30:00". With
     * no ticket the calendar keeps the current time.
     */
    public Calendar getDayCalendar() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        if (ticket == null) return calendar;
        // A ticketTime that does not match the pattern throws ParseException, which is swallowed,
        // so the caller gets the current time with no error. A new SimpleDateFormat is made on
        // each call, so no formatter is shared between callers.
        try {
            Date date = simpleDateFormat.parse(ticket.ticketTime);
            calendar.setTime(date);
        } catch (ParseException e) {
        }
        return calendar;
    }

    /**
     * Both delegating getters return "" rather than null when ticket is absent. Any value comes
     * from Ticket unchanged.
     */
    public String getTicketDeadline() {
        if (ticket != null) {
            return ticket.getTicketDeadline();
        }
        return "";
    }

    public String getTicketTypeCn() {
        if (ticket != null) {
            return ticket.getTicketTypeCn();
        }
        return "";
    }
}
