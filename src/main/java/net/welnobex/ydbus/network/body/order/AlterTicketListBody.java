/*
 * Holds AlterTicketBody entries in a list that starts empty rather than null, so callers can add
 * to it directly.
 */
package net.welnobex.ydbus.network.body.order;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.network.body.BaseBody;

public class AlterTicketListBody extends BaseBody {
    /**
     * 要付款的票
     */
    public List<AlterTicketBody> alterTicektInfoList = new ArrayList<>();
}
