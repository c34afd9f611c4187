package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

/**
 * 检测是否可以开通车票的结果
 */

public class CanOpenTicketResult extends BaseModel{

    /**
     * 是否可以开通
     */
    public boolean canOpenTicket;
    /**
     * 可以开通的时间
     */
    public String openTime;


}
