/*
 * Wraps a single prompt string the server sends about ticket transfer.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShuttleTicketMsg extends BaseModel {
    /**
     * 转赠提示语
     */
    public String adjustInfo;
}
