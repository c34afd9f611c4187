/*
 * Holds one bus order as read from JSON, together with string constants for order, payment, refund
 * and enterprise payment values, and helpers that turn the raw fields into display text. The
 * @Expose and @SerializedName annotations tie the fields to JSON keys for Gson. The status checks
 * compare orderStatus or paymentType against the constants with the constant first, so a null
 * field yields false instead of throwing. The price and time helpers format doubles with
 * DecimalFormat or parse time strings. On a parse failure they fall back to an empty string, or to
 * the current date for the month. Several helpers look only at the first OrderItem and its ticket.
 */
package net.welnobex.model.table;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.RefundDetailInfo;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.entity.Ticket;
import net.welnobex.ydbus.R;

/**
 * 描述  订单表的对象模型
 */
public class UserOrder extends BaseModel implements MultipleEntity {
    //已支付
    public static final String PAY_STATE_PAID_STR = "paid";
    //已取消
    public static final String PAY_STATE_CANCLE_STR = "cancel";
    //未支付
    public static final String PAY_STATE_UNPAID_STR = "unpaid";

    public static final String PAY_STATE_IN_SERVICE = "inservice";
    public static final String PAY_STATE_COMPLETED = "completed";

    //已实付
    public static final String PAY_STATE_PAID_CN = "实付";
    //取消支付
    public static final String PAY_STATE_CANCEL_CN = "已取消";
    //未支付
    public static final String PAY_STATE_UNPAID_CN = "未支付";
    //支付失败
    public static final String PAY_STATE_PAY_FAILURE_CN = "已取消";

    public static final String REASONTYPE_OVERDATE = "over_date";
    public static final String REASONTYPE_DEALING = "dealing";
    public static final String REASONTYPE_OUTOFRANGE = "out_of_range";
    public static final String REASONTYPE_PREORDAINTOOMUCH = "preordain_too_much";
    public static final String REASONTYPE_UNBIND = "unbind";
    public static final String REASONTYPE_PREORDAIN_ONLY_ONCE = "preordain_only_once";

    public static final String NOT_ALLOW_BUY_MULTI = "not_allow_buy_multi";

    public static final String REASONTYPE_LINE_COMPLETED = "line_plan_completed";

    //企业支付状态
    public static final String ENTERPRISE_STATUS_YES = "yes";
    public static final String ENTERPRISE_STATUS_BALANCE_NOT_ENOUGH = "enterprise_balance_not_enough";
    public static final String ENTERPRISE_STATUS_QUOTA_NOT_ENOUGH = "enterprise_quota_not_enough";
    public static final String ENTERPRISE_PAYMENT_STATUS_UNKNOW = "unknow";

    //付款方式
    public static final String PAYMENT_TYPE_WECHAT = "wechat";
    public static final String PAYMENT_TYPE_ALIPAY = "alipay";
    public static final String PAYMENT_TYPE_NONE = "none";
    public static final String PAYMENT_TYPE_ENTERPRISE = "enterprise";
    public static final String PAYMENT_TYPE_SZT = "szt";
    public static final String PAYMENT_TYPE_FACE = "facePay";

    //订单状态
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_REFUNDED = "refunded";
    public static final String STATUS_APPLYREFUND = "applyrefund";
    public static final String STATUS_REFUNDING = "refunding";

    //退款状态：全部退款
    public static final String HAS_REFUND_STATE_ALL = "all";
    //退款状态：退款中
    public static final String HAS_REFUND_STATE_GOING = "going";
    //退款状态：部分退款
    public static final String HAS_REFUND_STATE_PART = "part";

    @Expose
    @SerializedName("id")
    public String orderId;//多条子订单集合id: 123
    @Expose
    public String orderNo;//订单号: 100000
    @Expose
    @SerializedName("totalPrice")
    public double orderPrice;//订单总售价(保留小数点后2位):12.0
    @Expose
    @SerializedName("lineId")
    public String routeId;//线路id: 1
    @Expose
    private String lineLabel;  // 快线
    @Expose
    public String lineLabelColor;  //线路标签颜色
    @Expose
    public String lineNo; // 线路编号 609
    @Expose
    public String startCity; // 开始城市 深圳
    @Expose
    public String endCity;//目的城市: 深圳
    @Expose
    public List<OrderItem> facetOrderItemList;
    @Expose
    public List<OrderItem> orderItemList; //订单项集合
    @Expose
    public String paymentType;//订单支付方式
    @Expose
    public double couponPrice;//优惠价格
    @Expose
    public String couponId;
    @Expose
    public String couponName;
    @Expose
    public String couponMoney;
    @Expose
    public String startTime;//区间车开班时间: 2016-08-21 23:42:43
    @Expose
    public String runTime;//区间车运行时间: 37 分钟
    @Expose
    public String orderStatus;//订单支付的返回状态码 eg: paid
    @Expose
    public String createDate;//订单生成时间 2016-10-18 00:00:00
    @Expose
    public String mileage;//里程
    @Expose
    public String startStationName;//线路始发站名称
    @Expose
    public String endStationName;//线路终点站名称
    @Expose
    public String paymentTime;//支付时间: 2016-11-08 22:08:08
    @Expose
    public String lineType;//线路类型
    @Expose
    public String orderTime;//乘车日期: 2016-10-21 00:00:00  乘车日期
    @Expose
    public List<RefundDetailInfo> refundOrderList;//退款列表
    @Expose
    public String hasContact; // 判断是否联系人
    @Expose
    public String userId;
    @Expose
    @SerializedName("paymentStatus")
    public String enterPriseStatus; //企业支付状态
    @Expose
    public String hasRefundOrder;// 退款状态
    @Expose
    public String lineMode;//线路模式
    @Expose
    public int shroffAccount;
    @Expose
    public double realPrice;
    /**
     * This is a boxed Boolean, so it stays null when the key is missing from the JSON, while the
     * primitive flags default to false.
     */
    @Expose
    @SerializedName("isRefundTicket")
    public Boolean canRefundTicket;
    @Expose
    @SerializedName("isAlterTicket")
    public Boolean canAlterTicket;
    @Expose
    @SerializedName("isEnterpriseUser")
    public Boolean canUseEnterprise;
    @Expose
    public String arriveTime;//预计到达时间: 2016-11-08 22:08
    @Expose
    public boolean isSupportableSZT;

    @Expose
    public int ticketNum;

    @Expose
    public boolean isOpenSZT;
    @Expose
    public boolean canUseSZT;
    @Expose
    public String reasonType;
    @Expose
    public String refundPrice; //退款金额


    public boolean isSztOrder;
    public RouteStation onStation;
    public RouteStation offStation;
    public boolean facePayOrder;
    //单程重购
    public boolean isRepurchase;

    /*** 订单状态的中文描述 */
    public static String getOrderStatusCn(String status) {
        // status must be non-null, because a switch on a String throws NullPointerException for
        // null; any value other than the three pay states maps to an empty string.
        switch (status) {
            case PAY_STATE_CANCLE_STR:
                return "已取消";
            case PAY_STATE_PAID_STR:
                return "实付";
            case PAY_STATE_UNPAID_STR:
                return "未支付";
            default:
                return "";
        }
    }

    /**
     * The literals match the PAYMENT_TYPE_ constants. Only the none, enterprise and szt branches
     * read localized strings through mContext; an unknown or null pay returns an empty string.
     */
    public static String getPaymentTypeCN(Context mContext, String pay) {
        // 支付方式说明
        if ("wechat".equals(pay)) {
            return "微信支付";
        } else if ("alipay".equals(pay)) {
            return "支付宝支付";
        } else if ("none".equals(pay)) {
            return mContext.getString(R.string.coupon);
        } else if ("enterprise".equals(pay)) {
            return mContext.getString(R.string.payment_type_enterprise);
        } else if ("szt".equals(pay)) {
            return mContext.getString(R.string.szt_card);
        } else if ("facePay".equals(pay)) {
            return "深圳通人脸支付";
        } else {
            return "";
        }
    }

    public boolean canUseSZT(){
        return canUseSZT;
    }

    public String getCannotUseSZTReason(){
        return reasonType;
    }


    public String getCouponPrice() {
        // The pattern drops trailing zeros and keeps at most two decimals: 12.0 gives "12" and
        // 3.456 gives "3.46".
        return new DecimalFormat("#.##").format(couponPrice);
    }

    public String getEndNameWithCloseCurly() {
        // Pairs with getStartNameWithOpenCurly so the two names print as "(start" and "end)"; a
        // null name gives an empty string, which drops its bracket too.
        return endStationName != null ? endStationName + ")" : "";
    }

    public String getFormatOrderPrice() {
        Double price = 0d;
        try {
            price = orderPrice;
        } catch (Exception e) {
        }
        // The result always has two decimals and at least one integer digit: 12.0 gives "12.00"
        // and 0.5 gives "0.50".
        return new DecimalFormat("#0.00").format(price);
    }

    @Override
    public int getItemType() {
        // Every order reports item type 0, so all orders share one item type.
        return 0;
    }

    public String getLineNoStr() {
        return lineNo != null ? "" + lineNo : "";
    }

    public String getLineTypeStr() {
        return lineType != null ? lineLabel : "";
    }

    public String getMonthOfYear() {
        DateFormat orderPayFormat = new SimpleDateFormat("yyyy-MM");
        DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date payDate = new Date();
        try {
            // If createDate does not match the server pattern, payDate keeps the current time, so
            // the current month is returned; a matching value of the form yyyy-MM-dd HH:mm:ss is
            // cut down to yyyy-MM.
            payDate = serverFormat.parse(createDate);
        } catch (ParseException ignore) {
        }
        return orderPayFormat.format(payDate);
    }

    public String getOrderPrice() {
        // Gives one decimal place plus the currency suffix: 12.0 gives "12.0 元".
        return new DecimalFormat("##0.0").format(orderPrice) + " 元";
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderType() {
        // No items or several items count as daily, and only exactly one item counts as monthly: 3
        // items give "daily" and 1 item gives "monthly".
        if (orderItemList == null || orderItemList.size() == 0) {
            return "daily";
        }

        if (orderItemList.size() > 1) {
            return "daily";
        } else {
            return "monthly";
        }
    }

    public String getRealPriceStr() {
        return new DecimalFormat("#0.00").format(realPrice);
    }

    public String getSZTOrderStatus(){
        if(orderItemList == null || orderItemList.size() == 0){
            return null;
        }

        // Only the first item's ticket decides the status; null comes back when the list is empty
        // or when that item or its ticket is null.
        OrderItem orderItem = orderItemList.get(0);
        if(orderItem != null){
            Ticket ticket = orderItem.ticket;
            if(ticket != null){
                return ticket.status;
            }
        }

        return null;
    }

    public String getShuttleRunTime() {

        try {
            //开车时间
            long startTime = DateTimeUtils.formatyyyyMMddHHmm2Time(this.startTime);
            //结束时间 = 开车时间 + 预计时间
            long endTime = Integer.parseInt(runTime) * 60 * 1000L + startTime;

            return DateTimeUtils.formatTime2HHMM(startTime) + "-" + DateTimeUtils.formatTime2HHMM(endTime);
        } catch (Exception e) {
            return "";
        }
    }

    public String getStartNameWithOpenCurly() {
        return startStationName != null ? "(" + startStationName : "";
    }

    public String getStartTime() {
        // Turns startTime into epoch milliseconds and then prints it as HH:mm; any exception while
        // parsing gives an empty string.
        SimpleDateFormat orderPayFormat = new SimpleDateFormat("HH:mm");

        try {
            long startTime = DateTimeUtils.formatyyyyMMddHHmm2Time(this.startTime);
            Date date = new Date(startTime);
            return orderPayFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public String getTotalDays() {

        if(orderItemList != null){
            // The loop counts the items, so the result equals the list size: an empty list gives
            // "0" and a null list gives an empty string.
            int count = 0;
            for(OrderItem item : orderItemList){
                count++;
            }
            return String.valueOf(count);
        }

        return "";
    }

    public boolean hasOpenSZT(){
        return isOpenSZT;
    }

    public boolean isFacePayOrder() {
        return PAYMENT_TYPE_FACE.equals(paymentType);
    }

    public boolean isMonthTicket() {
        // The short-circuit stops get(0) from running on a null or empty list; only the first
        // item's ticket is checked.
        return !(orderItemList == null || orderItemList.size() == 0)
                && orderItemList.get(0).ticket.isMonthTicket();
    }

    public boolean isMonthTicketHasRefund() {
        if (!isMonthTicket()) {
            return false;
        }

        // A month ticket counts as refunded when the refund is applied for, in progress or done,
        // so orderStatus refunded, applyrefund or refunding gives true; any other status,
        // including cancel, gives false.
        boolean refund = STATUS_REFUNDED.equals(orderStatus);

        if (STATUS_APPLYREFUND.equals(orderStatus)) {
            refund = true;
        }

        if (STATUS_REFUNDING.equals(orderStatus)) {
            refund = true;
        }

        return refund;
    }

    public boolean isPaid() {
        return PAY_STATE_PAID_STR.equals(orderStatus);
    }

    public boolean isPayCancel() {
        return PAY_STATE_CANCLE_STR.equals(orderStatus);
    }

    public boolean isSZTOrder(){
        return PAYMENT_TYPE_SZT.equals(paymentType);
    }

    public boolean isUnpaid() {
        return PAY_STATE_UNPAID_STR.equals(orderStatus);
    }

    public String getTotalPrice() {

        if(orderItemList != null){
            // Adds up each item's ticket price. String.valueOf on a double keeps at least one
            // decimal, so prices of 6 and 6 give "12.0". An empty list gives "0.0" and a null list
            // gives an empty string.
            double sum = 0d;
            for(OrderItem i : orderItemList){
                sum += i.ticket.ticketPrice;
            }

            return String.valueOf(sum);
        }

        return "";
    }


    /**
     * Formats the argument, not the couponPrice field, with two fixed decimals: 3.5 gives "3.50".
     */
    public String getCouponPrice(double couponPrice) {
        return new DecimalFormat("#0.00").format(couponPrice);
    }
}
