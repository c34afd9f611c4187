/*
 * Request parameters for the shuttle home page calls, held in public fields. Callers fill only the
 * fields a given request needs. channel starts at 1000 and platform at "android" unless a caller
 * overwrites them.
 */
package net.welnobex.ydbus.module.shuttle.bus.main;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class ShuttleBusCondition extends BaseCondition {
    public String centerUid;//用户uid
    public String centerToken;//用户token
    public String lineId;//线路id
    public long lineGroupId;//线路分组id
    public int lineAssembleId;//线路集合区域id
    public long ticketId;//票据信息id
    public double lat;  //用户当前位置纬度
    public double lng; //用户当前位置经度
    public int cityId; //城市id
    public String deviceId;//用户手机的唯一码
    public String orderId;//订单id
    public String unVerifyOrderId;//未验证订单id
    public String unVerifyTripId;//未验证行程订单号
    public int channel = 1000;//渠道
    public String platform = "android";//平台
    public ShuttleTicket ticket;//票据信息请求bean
    public ShuttleEnterprise enterprise; //企业信息bean

}
