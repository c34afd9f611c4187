/*
 * Request body carrying one line id, which is set by direct field assignment.
 */
package net.welnobex.ydbus.network.body.appoint;

import net.welnobex.ydbus.network.body.BaseBody;

public class AppontLineBody extends BaseBody {
    public String lineId;
}
