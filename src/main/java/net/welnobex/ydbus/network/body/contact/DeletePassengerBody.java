/*
 * Request body whose single string field names the rider ids to delete.
 */
package net.welnobex.ydbus.network.body.contact;

import net.welnobex.ydbus.network.body.BaseBody;

public class DeletePassengerBody extends BaseBody {
    public String riderIds;

    public DeletePassengerBody(String riderIds) {
        this.riderIds = riderIds;
    }
}
