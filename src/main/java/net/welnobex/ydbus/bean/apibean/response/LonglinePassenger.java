/*
 * Passenger contact record tied to a line, rider and user by string ids, with a purchase count in
 * buyTimes; isDel arrives as an integer, and isSelected starts false until set.
 */
package net.welnobex.ydbus.bean.apibean.response;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class LonglinePassenger  extends BaseModel{

    public String id;
    public String riderId;
    public String lineId;
    public String contactName;
    public String contactIdNo;
    public String lineplanId;
    public String userId;
    public String contactId;
    public String lable;
    public int buyTimes;
    public String idType;
    public String ticketPrintId;

    public int isDel;
    public boolean isSelected;
}
