/*
 * Result of calling a bus. It tells whether the call completed, or failed with a message and code,
 * and carries the order, its prices and the payment parameters: an Alipay string, a WeChat prepay
 * id and signature, and a pay-center signature. The private fields are reached only through the
 * getters and setters below, and the other fields are read directly. finalCashPayPrice and orderNo
 * are public and also have accessors, so both paths read and write the same value.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 讯享巴士呼叫返回对象
 */
public class CallBusRes extends BaseBean {
    /**完成呼叫*/
    private boolean completed;
    /**呼叫失败的提示信息*/
    private String errInfo;
    /**
     * The earliest and latest choosable times are kept as raw strings; no format is checked here.
     */
    public String chooseEarliestTime;//vip订单最小选择时间
    public String chooseLatestTime;//vip订单最大选择时间
    /**
     * orderAppointment is an int flag, not a boolean; this class gives no meaning to its values.
     */
    public int orderAppointment;//是否预约订单
    public boolean swithH5Pay;
    public String orderId;
    /**
     * finalCashPayPrice is a double, while realPrice below is an int, so a fractional discounted
     * price cannot be kept there.
     */
    public double finalCashPayPrice;//价格
    private int busNum;
    private int estimateArrivalLevel;//乘客预计到站时间
    private boolean hasPaid;
    public String orderNo;
    private double originlPrice;//折扣前原价
    private String outTradeNo;//商户号
    /**
     * The ride price is the single ticket price times this count, so 2 riders at a ticketPrice of
     * 3.5 come to 7.0; the multiplication itself is not done in this class, and the field starts
     * at 0.
     */
    private int passengerNum;//乘车人数 默认为1 乘车人数=单人票价 * 乘车人数
    private String payStr;//支付宝支付参数
    /**
     * The documented codes are 1 for Alipay and 1050 for WeChat Pay; no other value is checked or
     * mapped here.
     */
    private int paymentType; //支付方式 1支付宝 1050 微信支付'
    private String prepayId;
    private int requestId;
    private String sign; //微信支付签名
    public int realPrice;//城巴返回折扣价格
    private int ticketId;
    private double ticketPrice; //单人车票票价
    private String timeStamp;
    private String tips; //友好提示

    /**
     * The pay-center fields, together with companyId, bizType and cityId, are public and have no
     * accessors.
     */
    public String payCenterSign;
    public String body;
    public int companyId;
    public int bizType;
    public int cityId;
    public int isOldPay;


    /**
     * Numeric result code beside completed and errInfo; this class does not tie its values to
     * success or failure.
     */
    private int code;

    /**
     * The getters return the stored fields as they are, with no defaults added; an unset String
     * comes back null and an unset number 0.
     */
    public int getBusNum() {
        return busNum;
    }

    public int getCode() {
        return code;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public int getEstimateArrivalLevel() {
        return estimateArrivalLevel;
    }

    public double getFinalCashPayPrice() {
        return finalCashPayPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getOriginlPrice() {
        return originlPrice;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public String getPayStr() {
        return payStr;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }

    public int getTicketId() {
        return ticketId;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTips() {
        return tips;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isHasPaid() {
        return hasPaid;
    }

    /**
     * The setters store their argument without any check; for example, setPaymentType accepts
     * codes other than 1 and 1050.
     */
    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public void setEstimateArrivalLevel(int estimateArrivalLevel) {
        this.estimateArrivalLevel = estimateArrivalLevel;
    }

    public void setFinalCashPayPrice(double finalCashPayPrice) {
        this.finalCashPayPrice = finalCashPayPrice;
    }

    public void setHasPaid(boolean hasPaid) {
        this.hasPaid = hasPaid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOriginlPrice(double originlPrice) {
        this.originlPrice = originlPrice;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Prints every field except errInfo, so the failure message must be read through getErrInfo.
     * The output includes the payment signatures and the pay string.
     */
    @Override
    public String toString() {
        return "CallBusRes{" +
                "completed=" + completed +
                ", finalCashPayPrice=" + finalCashPayPrice +
                ", busNum=" + busNum +
                ", estimateArrivalLevel=" + estimateArrivalLevel +
                ", hasPaid=" + hasPaid +
                ", orderNo='" + orderNo + '\'' +
                ", originlPrice=" + originlPrice +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", passengerNum=" + passengerNum +
                ", payStr='" + payStr + '\'' +
                ", paymentType=" + paymentType +
                ", prepayId='" + prepayId + '\'' +
                ", requestId=" + requestId +
                ", sign='" + sign + '\'' +
                ", ticketId=" + ticketId +
                ", ticketPrice=" + ticketPrice +
                ", timeStamp='" + timeStamp + '\'' +
                ", tips='" + tips + '\'' +
                ", code=" + code +
                ", companyId=" + companyId +
                ", bizType=" + bizType +
                ", cityId=" + cityId +
                ", isOldPay=" + isOldPay +
                ", orderId='" + orderId + '\'' +
                ", realPrice=" + realPrice +
                ", payCenterSign='" + payCenterSign + '\'' +
                ", body='" + body + '\'' +
                ", chooseEarliestTime='" + chooseEarliestTime + '\'' +
                ", chooseLatestTime='" + chooseLatestTime + '\'' +
                ", orderAppointment=" + orderAppointment +
                ", swithH5Pay=" + swithH5Pay +
                '}';
    }
}
