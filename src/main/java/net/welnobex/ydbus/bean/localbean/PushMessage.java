/*
 * Serializable push payload. Each constant is a fixed type string, and the fields hold the ids,
 * url, thumbnail, title and content that come with a push. toString prints every field.
 */
package net.welnobex.ydbus.bean.localbean;

public class PushMessage extends BaseBean {

    /**
     * The constants are String objects, so comparisons with them must use equals, not ==.
     */
    public final static String PUSH_TYPE_LINE_PLAN = "linePlan";
    public final static String PUSH_TYPE_LINE_DETAIL = "lineDetail";
    public final static String PUSH_TYPE_COUPON_LIST = "couponList";
    public final static String PUSH_TYPE_MSG_LIST = "msgList";
    public final static String PUSH_TYPE_TICKET_DETAIL = "shuttleBus_tickets_detail";
    public final static String PUSH_TYPE_TICKET_SMALLBUS_DETAIL = "uplus_ticket_detail";
    public static final String PUSH_TYPE_APPOINT_TICKET_DETAIL = "appointment_tickets_detail";
    public final static String PUSH_TYPE_WEB = "web";

    public boolean needEncrypt;
    public String thumbnail;
    public String lineId;
    public String url;
    public String pushType;
    public String linePlanId;
    public String ticketPrintId;
    /**
     * ticketId here is a long, while ticketPrintId is a String. In AlterTicket both ids are
     * Strings.
     */
    public long ticketId;
    public String title;
    public String content;

    /**
     * String fields are wrapped in single quotes, so a null field shows as 'null'. The boolean and
     * the long are printed bare.
     */
    @Override
    public String toString() {
        return "PushMessage{" +
                "needEncrypt=" + needEncrypt +
                ", thumbnail='" + thumbnail + '\'' +
                ", lineId='" + lineId + '\'' +
                ", url='" + url + '\'' +
                ", pushType='" + pushType + '\'' +
                ", linePlanId='" + linePlanId + '\'' +
                ", ticketPrintId='" + ticketPrintId + '\'' +
                ", ticketId=" + ticketId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
