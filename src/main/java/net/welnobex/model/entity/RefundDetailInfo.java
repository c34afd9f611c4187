package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;

import net.welnobex.model.BaseModel;

/**
 * 退款详情
 * 会传一个list过来
 */
public class RefundDetailInfo extends BaseModel {

    /**申请退款*/
    public static final String STATUS_APPLYREFUND = "applyrefund";
    /**检票申请失败*/
    public static final String STATUE_CHECK_FAILURE = "checkfailure";
    /**退款中*/
    public static final String STATUS_REFUNDING = "refunding";
    /**已退款成功*/
    public static final String STATUS_REFUNDED = "refunded";
    /**退款失败*/
    public static final String STATUS_REFUNDFAILURE = "refundfailure";

    /**退款张数(整型数)
     * 说明：到了退款流程中，就算是以前的票退款，也是整张退，并不是退拼卡的票的一部分
     */
    @Expose
    public String itemSize;

    /**申请时间(String类型)
     * */
    @Expose
    public String createDate;

    /**状态
     * 申请状态（applyrefund） 检票失败（checkfailure） 退款中（refunding）已退款（refunded）
     * 退款失败（refundfailure）
     */
    @Expose
    public String status;
}
