/*
 * Holds a long ticket id, an int type code and two free-text strings, reason and remark.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class RefundResultBody extends BaseBody {
    public long ticketId;
    public int type;
    public String reason;
    public String remark;
}
