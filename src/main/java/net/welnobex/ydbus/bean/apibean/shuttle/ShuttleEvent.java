/*
 * Holds one advertisement event: its ID, title, content, picture, trigger condition code, web link
 * and target client code.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleEvent extends BaseBean {
    public int advertiseId;//广告事件Id,
    public String name;//广告标题,
    public String content;//广告内容,
    public String advertisePic;//广告图片,
    public int triggerCondition ;//触发窗口条件：1.打开APP;2.下单成功;3.支付进入待处理订单页面;4.支付进入已出行待评价订单,多个以;隔开,
    public String webUrl;//点击查看跳转H5 路径,
    public int putInClient ;//投放端口（1-司机；2-乘客）,
}
