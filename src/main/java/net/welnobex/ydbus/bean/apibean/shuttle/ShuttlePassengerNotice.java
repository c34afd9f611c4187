/*
 * Says whether to show a passenger notice, and gives its text.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShuttlePassengerNotice extends BaseModel {
    public int showPassengerNotice;
    public String passengerNotice;
}
