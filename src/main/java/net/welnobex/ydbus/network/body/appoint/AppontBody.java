/*
 * Request body with stop and line ids, which stay null until assigned directly.
 */
package net.welnobex.ydbus.network.body.appoint;

import net.welnobex.ydbus.network.body.BaseBody;

public class AppontBody extends BaseBody {
    public String stopId;
    public String sysLineId;
}
