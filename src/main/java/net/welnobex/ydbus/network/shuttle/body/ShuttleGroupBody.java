/*
 * Holds a line group id and an int type code as public fields.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class ShuttleGroupBody extends BaseBody {
    public int lineGroupId;
    public int type;
}
