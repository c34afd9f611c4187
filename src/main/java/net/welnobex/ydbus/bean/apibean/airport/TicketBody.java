package net.welnobex.ydbus.bean.apibean.airport;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 机场 登录的车票实体
 */

public class TicketBody extends BaseModel {

    public String code;//验票码
    public String codeBase64;//验票码Base64
    public LinePlan linePlan;//机场航班班次信息
    public double price;//价格
    public String ticketDate;//出票时间
    public String ticketPrintId;//出票单id
    public int openStatus;//站点开通状态，0：不开通 1：开通
    public String operateDesc;//操作描述
    /**
     * status and openStatus differ in type: status is a string code (0, 1, 4, 99), openStatus an
     * int 0/1.
     */
    public String status;//状态：0：未签收，1：验票成功 	,4:签收失败 ,99:已取消
    public String onStation;//上车站点id
    public String offStation;//下车站点id
    public String onStationName;//上车站点名称
    public String offStationName;//下车站点名称
    /**
     * operateTime is a text timestamp; parse it with yyyy-MM-dd HH:mm:ss.
     */
    public String operateTime;//操作时间, 格式:yyyy-MM-dd HH:mm:ss
    public OrderInfo orderInfo;

    public static class OrderInfo extends BaseModel {
        public String buyTicketTime;//购票时间	班次日期
        public String orderId;//订单ID	字符串
        public String paymentType;//支付类型	 0无需支付（零元购买时） ,1微信支付APP支付,2 支付宝支付,3微信支付公众号支付

    }
}
