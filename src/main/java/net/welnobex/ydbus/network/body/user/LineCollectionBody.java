/*
 * Sends the ids of lines to collect as one string field, lineIdStr.
 */
package net.welnobex.ydbus.network.body.user;

import net.welnobex.ydbus.network.body.BaseBody;

public class LineCollectionBody extends BaseBody {
    /**
     * 要收藏的线路id
     */
    public String lineIdStr;
}
