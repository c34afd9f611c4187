/*
 * Carries the state the on-demand home screen starts from: whether unpaid or unverified orders
 * exist, plus banners, menus, adverts, enterprise info, a ticket and a created order, which the
 * field notes tie to status values 1, 2 and 3.
 */
package net.welnobex.ydbus.bean.apibean.appoint;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMenuInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.localbean.BaseBean;

public class AppointInit extends BaseBean {
    public boolean hasUnpaidOrder;//是否有未支付订单，true展示底部未支付订单提示窗，false不展示
    public String orderId;//非空则跳转支付页，可不传
    public ArrayList<ShuttleBannerInfo> bannerInfoList;//status为1（暂无企业信息），isActive=0，顶部banner
    public ArrayList<ShuttleMenuInfo> menuInfoList;//status为1
    public ArrayList<ShuttleEvent> advertiseVos;//status为1
    public boolean hasUnVerifyOrder;// 是否有未验证的订单 true 则解析下面两个字段  展示验票界面
    public ShuttleEnterprise enterpriseInfo;//status为1
    public ShuttleTicket ticket;//status为2，优先展示该字段
    /**
     * Read only when hasUnVerifyOrder is true, together with unVerifyOrderId.
     */
    public String unVerifyTripId;
    public String unVerifyOrderId;
    public ShuttleOrder createOrderRes;//status为3，showFlag=0直接跳确认下单页，传orderId查询下单状态


}
