/*
 * Startup data for the shuttle home screen. It holds unpaid and unreviewed order markers with
 * their IDs, the booked ticket, banner, menu and advertisement lists, the verified enterprise and
 * an unpaid order.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleInit extends BaseBean {

    public boolean hasUnVerifyOrder;
    public String unVerifyTripId;//未评价行程ID
    public String unVerifyOrderId;//未评价的订单号
    public boolean hasUnpaidOrder; //是否有未支付订单
    public String orderId; //未支付订单号
    public ShuttleTicket ticket;//车票信息 没有预定行程则为null

    public ArrayList<ShuttleBannerInfo> bannerInfoList;//广告信息
    public ArrayList<ShuttleMenuInfo> menuInfoList;//菜单信息
    public ArrayList<ShuttleEvent> advertiseVos;//广告信息

    public ShuttleEnterprise enterpriseInfo;//已认证企业信息

    public ShuttleOrder createOrderRes;//未支付班车订单
}
