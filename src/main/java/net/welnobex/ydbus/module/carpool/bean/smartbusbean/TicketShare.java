/*
 * Holds the title, description and link used when sharing a ticket invitation.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import net.welnobex.ydbus.module.carpool.bean.localbean.BaseModel;

/**
 * 邀请车票
 */
public class TicketShare extends BaseModel {

    public String title;
    public String desc;
    public String url;
}
