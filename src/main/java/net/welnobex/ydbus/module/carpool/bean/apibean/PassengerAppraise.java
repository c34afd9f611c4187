/*
 * Holds a passenger's appraisal: its type, a service score, detail text and comma-separated
 * labels.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 乘客评价
 */
public class PassengerAppraise extends BaseBean {
    public int appraiseType;  //0好评，1中评，2差评
    public int serviceScore;//服务分结束才有
    public String detail;
    public String appraiseLabel;//评价标签，多选，以","分隔
}
